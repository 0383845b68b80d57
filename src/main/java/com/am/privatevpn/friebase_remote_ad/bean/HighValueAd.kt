/*
 * Holds one ad record, in which only conn_request can change after construction.
 */
package com.am.privatevpn.friebase_remote_ad.bean

data class HighValueAd(
    val ad_id: String,
    val ad_name: String,
    val ad_scene: String,
    val ad_type: String,
    var conn_request: Int,
)
