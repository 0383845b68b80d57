/*
 * Wraps a local time string that DeviceInfo nests as its data field.
 */
package com.am.privatevpn.data

data class DataTime(
    val localTime: String,
)
