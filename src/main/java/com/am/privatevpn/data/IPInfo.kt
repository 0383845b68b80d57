/*
 * Plain class pairing an integer status with a Data payload.
 */
package com.am.privatevpn.data

class IPInfo(
    val data: Data,
    val status: Int
)
