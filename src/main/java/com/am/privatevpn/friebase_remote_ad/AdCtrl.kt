/*
 * Holds on/off switches for banner, native and per-scene interstitial ads, plus a report delay and
 * a server-request flag; property names must match the JSON keys exactly, since Moshi maps them by
 * name.
 */
package com.am.privatevpn.friebase_remote_ad

data class AdCtrl(
    val conn_clear_ad_cache: Boolean,
    val display_banner_ad: Boolean,
    val display_conn_report_back_inter_ad: Boolean,
    val display_disconn_inter_ad: Boolean,
    val display_disconn_report_back_inter_ad: Boolean,
    val display_inter_ad: Boolean,
    val display_loc_inter_ad: Boolean,
    val display_speed_test_inter_ad: Boolean,
    val display_native_ad: Boolean,
    val display_server_inter_ad: Boolean,
    val report_max_delay_time: Long,
    val request_ad_via_server: Boolean
)
