/*
 * Bundles a loaded ad with its placement data; uid is required, while currIpAddress and isConn
 * stay mutable.
 */
package com.am.privatevpn.ad

data class InsertOrOpen(
    val weight: Int,
    val place: String,
    val adsid: String,
    val ad: Any,
    var currIpAddress: String = "",
    var isConn: Boolean = false,
    val uid: Long,
    val adPlaceName: String,
    val endTime: Long = 0L
)
