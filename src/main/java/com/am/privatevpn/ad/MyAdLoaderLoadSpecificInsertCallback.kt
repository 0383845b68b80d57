package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.utils.Tools
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Load callback for a specific interstitial; only index 0 has a recorded start time.
 */
class MyAdLoaderLoadSpecificInsertCallback(
    private val index: Int,
    private val startTime1: Long,
    private val config: Adconfig,
    private val startIndex: Int,
):InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER",
            Bundle().apply { putString("value", "failed") }
        )
        MyAdLoader.afterLoadFail(config, p0, index)
    }

    override fun onAdLoaded(p0: InterstitialAd) {
        super.onAdLoaded(p0)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER",
            Bundle().apply { putString("value", MyAdLoader.isAdorNull(p0)) }
        )

//          统计广告的请求和缓存时长  BEGIN
        val endrequestTime = System.currentTimeMillis()
        val cutinterrequestTime=when(index){
            0->{
                startTime1
            }
            else->1L
        }
        // Cost is sent in tenths of a second: start 2000 ms, end 2950 ms sends 9.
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
            // The entry comes from startIndex. A null adwt or adsid queues nothing, and a null
            // place becomes SPECIFIC_INTERSTITIAL.
            config.adplace?.get(startIndex)?.let { adplace ->
                adplace.adwt?.let { adwt ->
                    val insertOrOpen = adplace.adsid?.let {
                        InsertOrOpen(
                            adwt.toInt(), config.place ?:
                            "SPECIFIC_INTERSTITIAL", it,
                            p0, connstatus.ip, connstatus.isConn, connstatus.uid,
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
