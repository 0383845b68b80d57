/*
 * Same fields as HighValueAd, and equality and hashing include the mutable conn_request.
 */
package com.am.privatevpn.friebase_remote_ad.bean

data class LowValueAd(
    val ad_id: String,
    val ad_name: String,
    val ad_scene: String,
    val ad_type: String,
    var conn_request: Int,
)
