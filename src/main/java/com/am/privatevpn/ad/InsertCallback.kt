package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.utils.Tools
import g1.a_2
import g1.b_2
import kotlin.jvm.internal.Ref
import x0.j_2

/**
 * Callback for one interstitial request: index selects the start time for the cost report, and
 * startIndex selects the placement entry used to build the queued ad.
 */
private class InsertCallback(
 val index: Int,
 val startTime1: Ref.LongRef,
 val startTime2: Ref.LongRef,
 val startTime3: Ref.LongRef,
 val startTime4: Ref.LongRef,
 val startTime5: Ref.LongRef,
 val config: Adconfig,
 val startIndex: Int,
 val connedLoad: () -> Unit,
) : b_2() {
    override fun onAdFailedToLoad(error: j_2) {
        super.onAdFailedToLoad(error)
        PrivateApp.analytics.a(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                putString("value", "failed")
            })
        MyAdLoader.afterLoadFail(config, error, index)
    }

    override fun onAdLoaded(interstitial: a_2) {
        super.onAdLoaded(interstitial)
        PrivateApp.analytics.a(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                putString("value", MyAdLoader.isAdorNull(interstitial))
            })
        val endTime = Ref.LongRef()
        endTime.element = System.currentTimeMillis()
        var startTime: Long
        // Indexes above 4 reuse the fifth start time.
        when (index) {
            0 -> startTime = startTime1.element
            1 -> startTime = startTime2.element
            2 -> startTime = startTime3.element
            3 -> startTime = startTime4.element
            4 -> startTime = startTime5.element
            else -> startTime = startTime5.element
        }
        PrivateApp.analytics.a(
            MyAdLoader.isOpenVpServer(
                "V501_AD_INTER_SERVER_COST", "V501_AD_INTER_LOCAL_COST"
            ), Bundle().apply {
                // Tenths of a second, truncated: a load taking 1800 ms reports 18.
                putInt("value", ((endTime.element - startTime) / 100).toInt())
            })
        MyAdLoader.afterLoadSuccess(
            config,
            index,
        ) {
            Tools.loge("loadInsert afterLoadSuccess:$it")
            config.adplace?.firstOrNull()?.currIpAddress = it.ip
            config.adplace?.get(startIndex)?.adwt?.let { adwt ->
                val adsid = config.adplace!![startIndex].adsid
                // With no ad id, nothing is queued and connedLoad is not called.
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
                        time = endTime.element
                    )
                    NewAdFactory.insertAd.add(nativeADAdapter)
                    // Called only after the ad is in insertAd, so the callee already sees it.
                    connedLoad.invoke()
                    // Only weights strictly above 200 notify the listener; a weight of exactly 200
                    // does not.
                    if (nativeADAdapter.weight > 200) {
                        MyAdLoader.mConnVpListener?.homeAdLoadSuccess()
                    }
                }
            }
        }
        interstitial.setOnPaidEventListener {
        }
    }

}
