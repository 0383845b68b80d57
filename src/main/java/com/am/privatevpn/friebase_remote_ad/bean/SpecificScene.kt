/*
 * Ad record of four fixed strings plus one reassignable integer, conn_request.
 */
package com.am.privatevpn.friebase_remote_ad.bean

data class SpecificScene(
    val ad_id: String,
    val ad_name: String,
    val ad_scene: String,
    val ad_type: String,
    var conn_request: Int,
)
