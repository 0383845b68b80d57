/*
 * Pairs an IP with connection state; uid defaults to creation-time milliseconds.
 */
package com.am.privatevpn.ad

data class Connstatus(
    val ip: String = "",
    val isConn: Boolean = false,
    val uid: Long = System.currentTimeMillis()
)
