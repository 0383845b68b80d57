/*
 * Handles the result of loading one interstitial ad. Both outcomes log a request event. A failure
 * is passed to MyAdLoader.afterLoadFail with index. A success also logs the load time, then asks
 * MyAdLoader.afterLoadSuccess for a connection status. With that status it stores the IP on the
 * adplace entry at startIndex. It then wraps the interstitial in an InsertOrOpen and adds it to
 * NewAdFactory.insertAd. Next it calls connedLoad, and it notifies mConnVpListener when the weight
 * is high enough.
 */
package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.utils.Tools
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InsertCallback(
 val index: Int,
 val startTime1: Long,
 val startTime2: Long,
 val startTime3: Long,
 val startTime4: Long,
 val startTime5: Long,
 val config: Adconfig,
 val startIndex: Int,
 val connedLoad: () -> Unit,
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                putString("value", "failed")
            })
        MyAdLoader.afterLoadFail(config, error, index)
    }

    override fun onAdLoaded(interstitial: InterstitialAd) {
        super.onAdLoaded(interstitial)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                // The logged value comes from MyAdLoader.isAdorNull(interstitial) rather than a
                // fixed success string.
                putString("value", MyAdLoader.isAdorNull(interstitial))
            })
        val endTime = System.currentTimeMillis()
        var startTime: Long
        // Picks the start time of this attempt by index; any index outside 0..4 uses startTime5.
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
                "V501_AD_INTER_SERVER_COST", "V501_AD_INTER_LOCAL_COST"
            ), Bundle().apply {
                // Integer tenths of a second; for example, 3,480 ms logs 34.
                putInt("value", ((endTime - startTime) / 100).toInt())
            })
        MyAdLoader.afterLoadSuccess(
            config,
            index,
        ) {
            Tools.loge("loadInsert afterLoadSuccess:$it")
            config.adplace?.get(startIndex)?.currIpAddress = it.ip
            // Nothing is queued and connedLoad is not called unless the entry has both an adwt and
            // an adsid.
            config.adplace?.get(startIndex)?.adwt?.let { adwt ->
                val adsid = config.adplace!![startIndex].adsid
                if (adsid != null) {
                    val nativeADAdapter = InsertOrOpen(
                        weight = adwt.toInt(),
                        place = config.place ?: "INTERSTITIAL",
                        adsid = adsid,
                        ad = interstitial,
                        currIpAddress = it.ip,
                        isConn = it.isConn,
                        uid = it.uid,
                        adPlaceName = config.adplace!![startIndex].adPlaceName,
                        endTime = endTime
                    )
                    NewAdFactory.insertAd.add(nativeADAdapter)
                    // connedLoad runs only after the ad is already in insertAd.
                    connedLoad.invoke()
                    // Only weights strictly above high_level_ad (200) notify the listener; a weight
                    // of exactly 200 does not.
                    if (nativeADAdapter.weight > AdDataUtil.high_level_ad) {
                        MyAdLoader.mConnVpListener?.homeAdLoadSuccess()
                    }
                }
            }
        }
        interstitial.setOnPaidEventListener {
        }
    }

}
