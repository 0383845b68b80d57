/*
 * Handles the result of one interstitial request for a specific placement. Both outcomes are
 * logged under V501_AD_REQUEST_INTER. A failure goes straight to MyAdLoader.afterLoadFail. A
 * success logs the latency and passes the ad through MyAdLoader.afterLoadSuccess, whose callback
 * stores the connection IP on the placement at startIndex and queues the ad in
 * NewAdFactory.insertAd.
 */
package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.utils.Tools
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class MyAdLoaderLoadSpecificInsertCallback(
    private val index: Int,
    private val startTime1: Long,
    private val config: Adconfig,
    private val startIndex: Int,
):InterstitialAdLoadCallback() {

    /**
     * A failure logs only the request outcome and no latency event.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER",
            Bundle().apply { putString("value", "failed") }
        )
        MyAdLoader.afterLoadFail(config, error, index)
    }

    override fun onAdLoaded(interstitial: InterstitialAd) {
        super.onAdLoaded(interstitial)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER",
            Bundle().apply { putString("value", MyAdLoader.isAdorNull(interstitial)) }
        )

//          统计广告的请求和缓存时长  BEGIN
        val endrequestTime = System.currentTimeMillis()
        // Only slot 0 has a recorded start time, startTime1.
        val cutinterrequestTime=when(index){
            0->{
                startTime1
            }
            else->1L
        }
        // Latency is logged as whole tenths of a second, so 1599 ms logs 15.
        PrivateApp.analytics.logEvent(
            MyAdLoader.isOpenVpServer(
                "V501_AD_INTER_SERVER_COST",
                "V501_AD_INTER_LOCAL_COST"
            ), Bundle().apply { putInt("value", ((endrequestTime - cutinterrequestTime) / 100).toInt()) })
//          统计广告的请求和缓存时长  END
        MyAdLoader.afterLoadSuccess(config, index) { connstatus ->
            Tools.loge("loadInsert afterLoadSuccess:$connstatus")
            // The placement that loaded, at startIndex, stores the connection IP.
            config.adplace?.get(startIndex)?.currIpAddress = connstatus.ip
            // Nothing is queued when the placement, its adwt or its adsid is null; the place falls
            // back to SPECIFIC_INTERSTITIAL when config.place is null.
            config.adplace?.get(startIndex)?.let { adplace ->
                adplace.adwt?.let { adwt ->
                    val insertOrOpen = adplace.adsid?.let {
                        InsertOrOpen(
                            adwt.toInt(), config.place ?:
                            "SPECIFIC_INTERSTITIAL", it,
                            interstitial, connstatus.ip, connstatus.isConn, connstatus.uid,
                            adplace.adPlaceName,
                            endrequestTime
                        )
                    }
                    if (insertOrOpen != null) {
                        NewAdFactory.insertAd.add(
                            insertOrOpen
                        )
                    }
                }
            }
        }
    }


}
