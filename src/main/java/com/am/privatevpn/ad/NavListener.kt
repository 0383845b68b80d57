/*
 * Listens to a native ad's lifecycle and only reports it; unlike the banner listener, it never
 * queues the ad. Clicks are logged and also counted in the persisted "clicknv" preference.
 * Impressions are logged and reported through AdCallBack. A failed load goes to
 * MyAdLoader.afterLoadFail. A successful load logs the time since the start time selected by
 * index.
 */
package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.app_page_native
import com.am.privatevpn.utils.Constant
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Parameter order differs from the banner and interstitial callbacks: config and startIndex come
 * before index and the start times.
 */
internal class NavListener(
 val config: Adconfig,
 val startIndex: Int,
 val index: Int,
 val startTime1: Long,
 val startTime2: Long,
 val startTime3: Long,
 val startTime4: Long,
 val startTime5: Long,
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()

        PrivateApp.analytics.logEvent("V501_AD_CLICK_NATIVE", Bundle().apply {
            putString("value", AD_CLICK_NATIVE)
        })
        // The counter is read with a default of 0, so the first click stores 1.
        SharedPreferencesUtils.putInt("clicknv", SharedPreferencesUtils.getInt("clicknv", 0) + 1)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        PrivateApp.analytics.logEvent("V501_AD_REQUEST_NATIVE", Bundle().apply {
            putString(
                "value", "failed"
            )
        })

        // The failure, with this listener's index, is handed to MyAdLoader.afterLoadFail.
        MyAdLoader.afterLoadFail(config, error, index)
    }

    override fun onAdImpression() {
        // Impression message; built but not used
        ("开始展示" + config.place + "位置的广告Native adwt:" + config.adplace?.get(startIndex)?.adwt)
        super.onAdImpression()
        PrivateApp.analytics.logEvent("V501_AD_IMP_NATIVE", Bundle().apply {
            putString("value", AD_IMP_NATIVE)
        })

        // Reports the native page placement as shown through AdCallBack.
        AdCallBack.scenAdvertisingDisplayReport(app_page_native, Constant.SHOWED)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        PrivateApp.analytics.logEvent("V501_AD_REQUEST_NATIVE", Bundle().apply {
            putString("value", "success")
        })

        val endTime: Long = System.currentTimeMillis()
        var startTime: Long

        // Indexes 0..4 map to startTime1..startTime5; any other index reuses startTime5.
        when (index) {
            0 -> startTime = startTime1
            1 -> startTime = startTime2
            2 -> startTime = startTime3
            3 -> startTime = startTime4
            4 -> startTime = startTime5
            else -> startTime = startTime5
        }
        PrivateApp.analytics.logEvent(
            MyAdLoader.isOpenVpServer(
                "V501_AD_NATIVE_SERVER_COST", "V501_AD_NATIVE_LOCAL_COST"
            ), Bundle().apply {
                // Tenths of a second, truncated; for example, 999 ms logs 9.
                putInt("value", ((endTime - startTime) / 100).toInt())
            })

    }

    override fun onAdOpened() {
        super.onAdOpened()
    }
}
