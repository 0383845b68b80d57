/*
 * Listens to one banner AdView's lifecycle and reports each stage to analytics: clicks,
 * impressions, load success or failure, and load time. On a successful load it asks
 * MyAdLoader.afterLoadSuccess for a connection status. With that status it records the IP on the
 * placement entry at startIndex. If that entry has a weight, it wraps the AdView in an
 * InsertOrOpen and queues it in NewAdFactory.nativeAd. A failed load is passed to
 * MyAdLoader.afterLoadFail together with index.
 */
package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.AD_CLICK_BANNER
import com.am.privatevpn.AD_IMP_BANNER
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.app_page_banner
import com.am.privatevpn.utils.Constant
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * index selects the start time and is passed to MyAdLoader, while startIndex addresses the entry
 * in config.adplace; the two can differ.
 */
internal class BanAdListener(
 val index: Int,
 val startTime1: Long,
 val startTime2: Long,
 val startTime3: Long,
 val startTime4: Long,
 val startTime5: Long,
 val config: Adconfig,
 val startIndex: Int,
 val adView: AdView,
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        PrivateApp.analytics.logEvent("V501_AD_CLICK_BANNER", Bundle().apply {
            putString("value", AD_CLICK_BANNER)
        })
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        PrivateApp.analytics.logEvent("V501_AD_REQUEST_BANNER", Bundle().apply {
            putString(
                "value", "failed"
            )
        })

        // Whatever follows a failure is decided by MyAdLoader.afterLoadFail, which gets this
        // listener's index.
        MyAdLoader.afterLoadFail(config, error, index)

    }

    override fun onAdImpression() {
        super.onAdImpression()
        PrivateApp.analytics.logEvent("V501_AD_IMP_BANNER", Bundle().apply {
            putString("value", AD_IMP_BANNER)
        })
        AdCallBack.scenAdvertisingDisplayReport(app_page_banner, Constant.SHOWED)
        // Impression message; built but not used
        ("开始展示" + config.place + "位置的广告Ban id " + config.adplace?.get(startIndex)?.adwt)

    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        PrivateApp.analytics.logEvent("V501_AD_REQUEST_BANNER", Bundle().apply {
            putString("value", "success")
        })
        val endTime = System.currentTimeMillis()
        var startTime: Long
        // index picks the start time of this load attempt; any index outside 0..4 falls back to
        // startTime5.
        when (index) {
            0 -> startTime = startTime1
            1 -> startTime = startTime2
            2 -> startTime = startTime3
            3 -> startTime = startTime4
            4 -> startTime = startTime5
            else -> startTime = startTime5
        }
        // MyAdLoader.isOpenVpServer chooses between the server and local cost event names.
        PrivateApp.analytics.logEvent(
            MyAdLoader.isOpenVpServer(
                "V501_AD_BANNER_SERVER_COST", "V501_AD_BANNER_LOCAL_COST"
            ), Bundle().apply {
                // The cost is logged in tenths of a second, truncated by integer division; for
                // example, 1,250 ms gives 12.
                putInt("value", ((endTime - startTime) / 100).toInt())
            })
        MyAdLoader.afterLoadSuccess(config, index) {
            // The IP is stored on the placement entry that loaded, at startIndex.
            config.adplace?.get(startIndex)?.currIpAddress = it.ip
            // If adplace is null or the entry has no adwt, the IP may still be set, but the banner
            // is not queued.
            config.adplace?.get(startIndex)?.apply {
                adwt?.let { weight ->
                    val nativeADAdapter = InsertOrOpen(
                        weight = weight.toInt(),
                        place = config.place ?: "BANNER",
                        adsid = adsid,
                        ad = adView,
                        currIpAddress = it.ip,
                        isConn = it.isConn,
                        uid = it.uid,
                        adPlaceName = adPlaceName,
                        endTime = endTime
                    )
                    // NavNativeLoadedAction also adds to NewAdFactory.nativeAd, so this list holds
                    // both banner and native wrappers.
                    NewAdFactory.nativeAd.add(nativeADAdapter)
                }
            }
        }
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

}
