/*
 * Top-level shape that parseAppAdDetail deserializes the ad config JSON into.
 */
package com.am.privatevpn.friebase_remote_ad

data class APP_AD_CTRL_DETAIL(
    val ad_ctrl: AdCtrl,
    val ad_detail: AdDetail
)
