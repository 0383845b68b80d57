/*
 * Loads app-open, interstitial, native and banner ads through NewAdFactory only when the stored
 * is_first flag, which defaults to true, is false.
 */
package com.am.privatevpn.ad

import com.am.privatevpn.utils.SharedPreferencesUtils

fun reloadAdsIfNotFirstLaunch() {
    val isFirst = SharedPreferencesUtils.getBoolean("is_first", true)
    if (!isFirst) {
        NewAdFactory.load("APP_OPEN")
        NewAdFactory.load("INTERSTITIAL")
        NewAdFactory.load("NATIVE")
        NewAdFactory.load("BANNER")
    }
}
