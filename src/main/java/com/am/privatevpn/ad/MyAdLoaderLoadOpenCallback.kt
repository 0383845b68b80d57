/*
 * Receives the result of one app-open ad request and feeds it back into MyAdLoader and
 * NewAdFactory. On failure it records the placement's ad id, and when the failure count equals the
 * number of APP_OPEN entries in NewAdFactory.requestList it tells the splash screen the open ad
 * failed and ends the cold-start phase. On success it logs the request latency and hands the ad to
 * afterLoadSuccess, whose callback queues it in NewAdFactory.insertAd with the connection details,
 * and then runs coldStart. The constructor carries start times for five request slots plus a
 * fallback, picked by index.
 */
package com.am.privatevpn.ad

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.mIsColdStart
import com.am.privatevpn.utils.Tools
import java.util.Date
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class MyAdLoaderLoadOpenCallback(
    private val index: Int,
    private val startTime1: Long,
    private val startTime2: Long,
    private val startTime3: Long,
    private val startTime4: Long,
    private val startTime5: Long,
    private val startTime: Long,
    private val config: Adconfig,
    private val startIndex: Int,
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        // MyAdLoader.run makes faileOpenAdLists, mSplashActivity and afterLoadFail resolve against
        // MyAdLoader.
        MyAdLoader.run {
            if (mIsColdStart) {
                PrivateApp.analytics.logEvent("Cold_OpenAd_FailedToLoad", null)
            }
            // 添加广告ID到失败列表
            val adId = config.adplace?.get(index)?.adsid
            if (adId != null) {
                faileOpenAdLists.add(adId)
            }
            val faileAppOpenAdLists = NewAdFactory.requestList.filter { it.place == "APP_OPEN" }
            // 检查所有广告是否都失败了
            if (faileOpenAdLists.size == faileAppOpenAdLists.size) {
                mSplashActivity?.openAdFailed()
                mIsColdStart = false
            }
            PrivateApp.analytics.logEvent(
                "V501_AD_REQUEST_APP_OPEN",
                Bundle().apply { putString("value", "failed") }
            )
            afterLoadFail(config, loadAdError, index)
        }
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        super.onAdLoaded(appOpenAd)
        // 付费事件不做处理
        appOpenAd.setOnPaidEventListener { adValue ->
        }
        if (mIsColdStart) {
            PrivateApp.analytics.logEvent("Cold_OpenAd_onAdLoaded", null)
        }
        MyAdLoader.run {
            loadTime = Date().time
            PrivateApp.analytics.logEvent(
                "V501_AD_REQUEST_APP_OPEN",
                Bundle().apply { putString("value", isAdorNull(appOpenAd)) }
            )

//          统计广告的请求和缓存时长  BEGIN
            val endrequestTime = System.currentTimeMillis()
            // Slots 0 to 4 have their own start time, and any other index falls back to startTime.
            val currRequestTime = when (index) {
                0 -> {
                    startTime1
                }

                1 -> {
                    startTime2
                }

                2 -> {
                    startTime3
                }

                3 -> {
                    startTime4
                }

                4 -> {
                    startTime5
                }

                else -> {
                    startTime
                }
            }
            // Cost is logged in whole tenths of a second, so a request started at 10000 ms that
            // loads at 12350 ms logs 23.
            PrivateApp.analytics.logEvent(
                isOpenVpServer(
                    "V501_AD_APP_OPEN_SERVER_COST",
                    "V501_AD_APP_OPEN_LOCAL_COST"
                ), Bundle().apply { putInt("value", ((endrequestTime - currRequestTime) / 100).toInt()) }
            )
//          统计广告的请求和缓存时长  END

            afterLoadSuccess(config, index) { connstatus ->
                Tools.loge("loadOpen afterLoadSuccess:$connstatus")
                // The placement that loaded, at startIndex, stores the connection IP.
                config.adplace?.get(startIndex)?.currIpAddress = connstatus.ip
                // The ad is queued only when the placement has an adwt, which is converted to Int
                // as the first InsertOrOpen value; the place falls back to APP_OPEN when
                // config.place is null.
                config.adplace?.get(startIndex)?.let { adplace ->
                    adplace.adwt?.let { adwt ->
                        NewAdFactory.insertAd.add(
                            InsertOrOpen(
                                adwt.toInt(),
                                config.place ?: "APP_OPEN", adplace.adsid,
                                appOpenAd, connstatus.ip, connstatus.isConn, connstatus.uid,
                                adplace.adPlaceName,
                                endrequestTime

                            )
                        )
                    }
                }
            }
            // coldStart gets the loaded index after afterLoadSuccess has been invoked.
            coldStart(index)
        }
    }
}
