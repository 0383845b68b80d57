/*
 * Ad record whose hashCode changes whenever its var conn_request is reassigned.
 */
package com.am.privatevpn.friebase_remote_ad.bean

data class MidValueAd(
    val ad_id: String,
    val ad_name: String,
    val ad_scene: String,
    val ad_type: String,
    var conn_request: Int,
)
