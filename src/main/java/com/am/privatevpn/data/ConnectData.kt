/*
 * Pairs a local time string and a plmn value with a list of ConnectInfo entries.
 */
package com.am.privatevpn.data

data class ConnectData(
    val localTime: String,
    val plmn: String,
    val connectInfo: List<ConnectInfo>
)
