/*
 * Holds app-wide mutable state that other files read and write: ad and connection flags, traffic
 * and duration display text, and the labels sent as the "value" of ad impression and click events.
 */
package com.am.privatevpn

import com.am.privatevpn.data.DataCountry

var mIsAppOpenAdShowing: Boolean = false
var mIsBackstage: Boolean = false
var mConnected: Boolean = false
var vpnStart: Boolean = false
var mCountryFragmentNavigateUp: Boolean = false
var delays: MutableList<DataCountry> = mutableListOf();
var mImSelectAll: Boolean = false
var mUsetraffic: String = ""
var mbOrkb: String = "KB"
var mVpDuration: String = "00:00:00"
val CONNECTIONSTATE: String = "connectionState"

/**
 * AdCallBack overwrites the interstitial impression and click labels with "choose_server" whenever
 * isReportAdChooseServer is set.
 */
var AD_IMP_APP_OPEN: String = "splash"
var AD_IMP_INTER: String = "connect"
var AD_IMP_BANNER: String = "server_list"
var AD_IMP_NATIVE: String = "home"

var AD_CLICK_APP_OPEN: String = "splash"
var AD_CLICK_INTER: String = "connect"
var AD_CLICK_BANNER: String = "server_list"
var AD_CLICK_NATIVE: String = "home"

var app_page_inter: String = "V501_ACTION_FAILED_INTER"
var app_page_native: String = "V501_PAGE_HOME_NATIVE"
var app_page_banner: String = "V501_PAGE_SERVER_LIST_BANNER"

var isReportAdChooseServer = false
var isShownServerAd: Long = 0
var mFirebaseRemoteConfigEnd = false
var def_remote_config: String = ""
