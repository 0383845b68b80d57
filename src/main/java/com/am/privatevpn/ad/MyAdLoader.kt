/*
 * Loads AdMob banner, native, interstitial and app-open ads for the places listed in an Adconfig,
 * and keeps shared state that stops one place from being requested twice at once. loadType walks
 * the places, skips those that need a VPN connection while disconnected, checks each type's
 * display preference and hands off to a per-type loader. Each loader records a start time by index
 * and skips places whose ad unit is already cached in NewAdFactory or whose name is already in
 * loadingPlace. Otherwise it adds the name and starts the SDK request; afterLoadSuccess and
 * afterLoadFail take the name back out. isAdAvailable removes cached ads older than three hours.
 */
package com.am.privatevpn.ad

import android.content.Context
import android.os.Bundle

import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.adSwitch
import com.am.privatevpn.mConnected
import com.am.privatevpn.mFirebaseRemoteConfigEnd
import com.am.privatevpn.mIsColdStart
import com.am.privatevpn.interfaces.ConnVpListener
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.ui.splash.mIsPlashActivity
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.util.Date
import java.util.Vector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton, so loadingPlace and the other fields below are shared by every caller and every
 * load pass.
 */
internal object MyAdLoader {
    /**
     * Set to true by coldStart once a cold start is detected, whether or not the app-open ad is
     * then shown.
     */
    var mColdOpenAdLoad = false

    val TAG = "MyAdLoader"
    /**
     * Names of places whose request is in flight. Each loader adds the name before starting the
     * SDK request, and afterLoadSuccess or afterLoadFail removes it, so the place stays blocked
     * until one of them runs.
     */
    var loadingPlace: Vector<String> = Vector()
    /**
     * Emptied at the start of every loadType pass.
     */
    var faileOpenAdLists: Vector<String> = Vector()
    var isColdStartShowAD = false

    /**
     * Compared with the current time in wasLoadTimeLessThanNHoursAgo. While it stays 0 the
     * difference is the whole epoch time, so that check reports false.
     */
    var loadTime: Long = 0

    /**
     * Only frees the place for a later request; the error is not inspected here.
     */
    fun afterLoadFail(config: Adconfig, error: LoadAdError, index: Int) {
        loadingPlace.remove(config.adplace?.get(index)?.adPlaceName ?: "")
    }


    /**
     * Frees the place, then builds the status handed to insert: the saved ip_address only while
     * the VPN is connected, otherwise an empty string, plus bIsConn. loadNav passes a
     * NavNativeLoadedAction as insert.
     */
    fun afterLoadSuccess(config: Adconfig, index: Int, insert: (Connstatus) -> Unit) {
        loadingPlace.remove(config.adplace?.get(index)?.adPlaceName ?: "")
        currentConnectionIPAddress =
            if (mConnected) SharedPreferencesUtils.getString("ip_address") else ""
        Tools.loge("Connstatus....}")
        insert.invoke(
            Connstatus(currentConnectionIPAddress, bIsConn())
        )
    }


    /**
     * True only when the VPN is connected and the request_ad_via_server preference is on; the
     * value is logged before it is returned.
     */
    private fun bIsConn(): Boolean {
        return (mConnected && SharedPreferencesUtils.getBoolean("request_ad_via_server")).apply {
            Tools.loge("bIsConn:${this}")
        }
    }


    /**
     * Runs block only for a place that is neither cached nor loading, and marks the place as
     * loading first.
     */
    private fun beforeLoad(
        index: Int,
        config: Adconfig,
        isRetry: Boolean,
        isNav: Boolean = false,
        place: String?,
        block: () -> Unit
    ) {
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        // Once the stored clicknv count reaches maxClicktime (default 3), a native place is
        // removed from the shared list and the remaining places are reloaded. For example, clicknv
        // 3 with maxClicktime 3 drops the place at index.
        if (SharedPreferencesUtils.getInt("clicknv", 0) >= SharedPreferencesUtils.getInt(
                "maxClicktime", 3
            ) && isNav
        ) {
            (config.adplace as ArrayList).remove(config.adplace!![index])
            if (!config.adplace!!.isEmpty()) {
                loadType(config, false)
            }
            return
        }

        // An interstitial or app-open unit already cached in insertAd is not requested again;
        // banner and native requests fall through to the native check.
        if (checkIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype != "TYPE_BANNER" && !isNav) {
            return
        } else if (checkNavIsLoaded(config.adplace?.get(index))) {
            if (isNav || config.adplace?.get(index)?.adtype == "TYPE_BANNER") {
                return
            }
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        // The place is marked before block runs, so a second call made before the result arrives
        // stops at the loading check.
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        block.invoke()
    }

    /**
     * Matches on ad unit id, so two places that share one adsid both count as loaded once either
     * is cached.
     */
    private fun checkIsLoaded(config: Adplace?): Boolean {
        NewAdFactory.insertAd.forEach {
            if (it.adsid == config?.adsid) {
                return true
            }
        }
        return false
    }

    /**
     * Callers pass the place name, not an ad unit id, so this compares against the names stored in
     * loadingPlace.
     */
    private fun checkIsLoading(adSid: String): Boolean {
        if (loadingPlace.contains(adSid)) {
            return true
        }
        return false
    }


    /**
     * Same scan as checkIsLoaded but over the cached native ads, and a null place never matches.
     */
    private fun checkNavIsLoaded(config: Adplace?): Boolean {
        NewAdFactory.nativeAd.forEach {
            if (config != null && it.adsid == config.adsid) {
                return true
            }
        }
        return false
    }


    /**
     * index is not used. On a cold start the flag is always set, but the app-open ad is shown only
     * when the splash activity is registered and has finished its data init, mIsPlashActivity is
     * true and remote config has finished; MainActivity is passed on with an empty Bundle.
     */
    fun coldStart(index: Int) {
        if (mIsColdStart) {
            mColdOpenAdLoad = true
            mSplashActivity?.let {
                if (mSplashActivity?.initDataSuccess == true && mIsPlashActivity && mFirebaseRemoteConfigEnd) {
                    NewAdFactory.showInsertOrOpen(
                        "APP_OPEN", mSplashActivity!!
                        , MainActivity::class.java, Bundle(), ColdStartNoop
                    )
                }
            }
        }
    }

     /**
      * Maps an ad object to the status text no_ad when it is null and success otherwise.
      */
     fun isAdorNull(ad: Any?): String {
        return if (ad == null) {
            "no_ad"
        } else {
            "success"
        }
    }

    /**
     * Picks severValue only when the request_ad_via_server preference is on and the VPN is
     * connected. For example, with the preference off the result is localValue even while
     * connected.
     */
    fun isOpenVpServer(severValue: String, localValue: String): String {
        if (!SharedPreferencesUtils.getBoolean("request_ad_via_server")) return localValue
        return if (mConnected) {
            severValue
        } else {
            localValue
        }
    }

     /**
      * Entry point that loads every place in adconfig. Nothing loads while adSwitch is true, and
      * connedLoad is forwarded only to interstitial loads.
      */
     fun loadType(
        adconfig: Adconfig,
        isRetry: Boolean,
        connedLoad: () -> Unit = {
        }
    ) {
        if (adSwitch) return
        faileOpenAdLists.clear()
        // Walks a copy: a click cap below drops places from adconfig.adplace while this runs.
        adconfig.adplace?.toList()?.forEach { adplace ->
            val index = adconfig.adplace!!.indexOfFirst { it === adplace }
            // An index of -1 means the place was removed during this pass; places that require a
            // connection are skipped while disconnected.
            if (index < 0 || !mConnected && adplace.mConnReq) {
                return@forEach
            }
            // Banner, native and interstitial loads can be turned off by display preferences that
            // default to on. App-open has no preference check, and unknown types are ignored.
            when (adplace.adtype) {
                "TYPE_BANNER" -> {
                    if (SharedPreferencesUtils.getBoolean(
                            "display_banner_ad", true
                        )
                    ) {
                        loadBan(PrivateApp.app, adconfig, index, isRetry)
                    }
                }

                "TYPE_NATIVE" -> {
                    if (SharedPreferencesUtils.getBoolean(
                            "display_native_ad", true
                        )
                    ) {
                        loadNav(
                            PrivateApp.app,
                            adconfig,
                            index,
                            isRetry,
                        )
                    }
                }

                "TYPE_INTERSTITIAL" -> {
                    if (SharedPreferencesUtils.getBoolean("display_inter_ad", true)) {
                        loadInsert(
                            PrivateApp.app,
                            adconfig,
                            index,
                            isRetry,
                            connedLoad
                        )
                    }
                }

                "TYPE_APP_OPEN" -> {
                    loadOpen(PrivateApp.app, adconfig, isRetry, index)
                }

                "SPECIFIC_TYPE_INTERSTITIAL" -> {
                    // Loads if either the connect or the disconnect report interstitial is
                    // enabled.
                    if (SharedPreferencesUtils.getBoolean(
                            "display_conn_report_back_inter_ad", true
                        ) || SharedPreferencesUtils.getBoolean(
                            "display_disconn_report_back_inter_ad", true
                        )
                    ) {
                        loadSpecificInsert(PrivateApp.app, adconfig, index, isRetry)
                    }
                }
            }
        }
    }


    /**
     * Same gating as loadInsert, but with a single start time that is set only for the first place
     * and left at 0 for the others.
     */
    private fun loadSpecificInsert(context: Context, config: Adconfig, index: Int, isRetry: Boolean) {
        val adRequest = AdRequest.Builder().build()
        val endTime = System.currentTimeMillis()
        var mStartTime: Long = 0
        when (index) {
            0 -> {
                mStartTime = endTime
            }
        }
        // The callback is built before the checks, so it is discarded when a check returns early.
        val callback = MyAdLoaderLoadSpecificInsertCallback(
            index, mStartTime, config, index
        )
        // the place must be set
        config.place!!
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        // Unlike beforeLoad there is no click cap here, and a cached native unit blocks only
        // banner-typed places.
        if (checkIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype != "TYPE_BANNER") {
            return
        } else if (checkNavIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype == "TYPE_BANNER") {
            return
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        // Marked as loading before the request, so a repeated loadType pass skips this place until
        // the result arrives.
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        InterstitialAd.load(
            context,
            config.adplace?.get(index)?.adsid ?: "",
            adRequest,
            callback
        )

        // Logged only for requests actually sent; the early returns above log nothing.
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                putString("value", "start")
            })
    }

    /**
     * Loads an interstitial for the place at index and passes connedLoad to InsertCallback
     * together with the start times.
     */
    fun loadInsert(
        context: Context,
        config: Adconfig,
        index: Int,
        isRetry: Boolean,
        connedLoad: () -> Unit = { }) {
        val adRequest = AdRequest.Builder().build()
        val endTime = System.currentTimeMillis()
        var mStartTime0: Long = 0
        var mStartTime1: Long = 0
        var mStartTime2: Long = 0
        var mStartTime3: Long = 0
        var mStartTime4: Long = 0
        // The start time goes into the slot for this index and the other slots stay 0. Indices 4
        // and above share slot 4, so index 6 sets only mStartTime4.
        when (index) {
            0 -> {
                mStartTime0 = endTime
            }

            1 -> {
                mStartTime1 = endTime
            }

            2 -> {
                mStartTime2 = endTime
            }

            3 -> {
                mStartTime3 = endTime
            }

            4 -> {
                mStartTime4 = endTime
            }

            else -> {
                mStartTime4 = endTime
            }
        }
        val callback = InsertCallback(
            index,
            mStartTime0,
            mStartTime1,
            mStartTime2,
            mStartTime3,
            mStartTime4,
            config,
            index,
            connedLoad
        )
        // the place must be set
        config.place!!
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        if (checkIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype != "TYPE_BANNER") {
            return
        } else if (checkNavIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype == "TYPE_BANNER") {
            return
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        InterstitialAd.load(
            context,
            config.adplace?.get(index)?.adsid ?: "",
            adRequest,
            callback
        )

        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_INTER", Bundle().apply {
                putString("value", "start")
            })
    }


    /**
     * Same flow as loadInsert but for an app-open ad; the request time endTime is also passed to
     * the callback on its own.
     */
    fun loadOpen(context: Context, config: Adconfig, isRetry: Boolean, index: Int) {
        val adRequest = AdRequest.Builder().build()
        val endTime = System.currentTimeMillis()
        var mStartTime0: Long = 0
        var mStartTime1: Long = 0
        var mStartTime2: Long = 0
        var mStartTime3: Long = 0
        var mStartTime4: Long = 0
        when (index) {
            0 -> {
                mStartTime0 = endTime
            }

            1 -> {
                mStartTime1 = endTime
            }

            2 -> {
                mStartTime2 = endTime
            }

            3 -> {
                mStartTime3 = endTime
            }

            4 -> {
                mStartTime4 = endTime
            }

            else -> {
                mStartTime4 = endTime
            }
        }

        val callback = MyAdLoaderLoadOpenCallback(
            index,
            mStartTime0,
            mStartTime1,
            mStartTime2,
            mStartTime3,
            mStartTime4,
            endTime,
            config,
            index
        )
        // the place must be set
        config.place!!
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        if (checkIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype != "TYPE_BANNER") {
            return
        } else if (checkNavIsLoaded(config.adplace?.get(index)) && config.adplace?.get(index)?.adtype == "TYPE_BANNER") {
            return
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        AppOpenAd.load(
            context,
            config.adplace?.get(index)?.adsid ?: "", adRequest, 1, callback
        )
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_APP_OPEN", Bundle().apply {
                putString("value", "start")
            })
    }

    /**
     * The AdView is built and configured before the checks, so an early return leaves it unused.
     * Banners are also subject to the clicknv cap and skip only when their unit is cached in
     * nativeAd.
     */
    private fun loadBan(context: Context, config: Adconfig, index: Int, isRetry: Boolean) {
        val endTime = System.currentTimeMillis()
        var mStartTime0: Long = 0
        var mStartTime1: Long = 0
        var mStartTime2: Long = 0
        var mStartTime3: Long = 0
        var mStartTime4: Long = 0
        when (index) {
            0 -> {
                mStartTime0 = endTime
            }

            1 -> {
                mStartTime1 = endTime
            }

            2 -> {
                mStartTime2 = endTime
            }

            3 -> {
                mStartTime3 = endTime
            }

            4 -> {
                mStartTime4 = endTime
            }

            else -> {
                mStartTime4 = endTime
            }
        }
        val adView = AdView(context)
        adView.setAdSize(AdDataUtil.getAdSize(context))
        adView.setAdUnitId(config.adplace?.get(index)?.adsid ?: "")
        val listener = BanAdListener(
            index,
            mStartTime0,
            mStartTime1,
            mStartTime2,
            mStartTime3,
            mStartTime4,
            config,
            index,
            adView
        )
        adView.setAdListener(listener)
        // the place must be set
        config.place!!
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        // With clicknv at or above maxClicktime (default 3), the banner place is removed from the
        // shared list and the remaining places are reloaded at once. The list is cast to
        // ArrayList, so it must be one.
        if (SharedPreferencesUtils.getInt("clicknv", 0) >= SharedPreferencesUtils.getInt(
                "maxClicktime", 3
            )
        ) {
            (config.adplace as ArrayList).remove(config.adplace!![index])
            if (!config.adplace!!.isEmpty()) {
                loadType(config, false)
            }
            return
        }
        if (checkNavIsLoaded(config.adplace?.get(index))) {
            return
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        val adRequestBan = AdRequest.Builder().build()
        adView.loadAd(adRequestBan)
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_BANNER", Bundle().apply {
                putString("value", "start")
            })
    }


    /**
     * Loads a native ad. On success the loader calls afterLoadSuccess with a NavNativeLoadedAction
     * bound to this config and index, and NavListener receives the ad events.
     */
    fun loadNav(context: Context, config: Adconfig, index: Int, isRetry: Boolean) {
        val endTime = System.currentTimeMillis()
        var mStartTime0: Long = 0
        var mStartTime1: Long = 0
        var mStartTime2: Long = 0
        var mStartTime3: Long = 0
        var mStartTime4: Long = 0
        when (index) {
            0 -> {
                mStartTime0 = endTime
            }

            1 -> {
                mStartTime1 = endTime
            }

            2 -> {
                mStartTime2 = endTime
            }

            3 -> {
                mStartTime3 = endTime
            }

            4 -> {
                mStartTime4 = endTime
            }

            else -> {
                mStartTime4 = endTime
            }
        }
        val callbackNav = NavListener(
            config,
            index,
            index,
            mStartTime0,
            mStartTime1,
            mStartTime2,
            mStartTime3,
            mStartTime4
        )

        // The AdLoader is built before the checks, so it is dropped unused on an early return.
        // index is captured here and reused when the ad arrives.
        val builder = AdLoader.Builder(context, config.adplace?.get(index)?.adsid ?: "")
        val adLoaderNav = builder.forNativeAd { nativeAd ->
            afterLoadSuccess(
                config,
                index, NavNativeLoadedAction(config, index, nativeAd)
            )
        }
            .withAdListener(
                callbackNav
            ).build()
        // the place must be set
        config.place!!
        if ((config.adplace?.size ?: 0) == 0) {
            return
        }
        // The same clicknv cap as in loadBan applies to native places.
        if (SharedPreferencesUtils.getInt("clicknv", 0) >= SharedPreferencesUtils.getInt(
                "maxClicktime", 3
            )
        ) {
            (config.adplace as ArrayList).remove(config.adplace!![index])
            if (!config.adplace!!.isEmpty()) {
                loadType(config, false)
            }
            return
        }
        if (checkNavIsLoaded(config.adplace?.get(index))) {
            return
        }

        if (checkIsLoading(config.adplace?.get(index)?.adPlaceName!!)) {
            return
        }
        loadingPlace.add(config.adplace!![index].adPlaceName ?: "")
        adLoaderNav.loadAd(AdRequest.Builder().build())
        PrivateApp.analytics.logEvent(
            "V501_AD_REQUEST_NATIVE", Bundle().apply {
                putString("value", "start")
            })

    }

    /**
     * Prunes cached ads older than three hours and reports whether loadTime is less than three
     * hours (10,800,000 ms) old.
     */
    suspend fun isAdAvailable(): Boolean {
        return wasLoadTimeLessThanNHoursAgo(3)
    }

    /**
     * Drops cached ads older than n hours and checks if the ad was loaded less than n hours ago.
     */
    private suspend fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Measured from loadTime before pruning, not from the cached ads' own times.
        val dateDifference: Long = Date().time - loadTime
        val mAdDaoDeleteList: Vector<InsertOrOpen> =
            Vector()
        val mAdOpenDeleteList: Vector<InsertOrOpen> =
            Vector()
        // An ad is dropped once more than numHours have passed since its endTime; with numHours 3
        // that is 10,800,000 ms.
        NewAdFactory.insertAd.forEachIndexed { index, item ->
            if (System.currentTimeMillis() - item.endTime > numHours * 60 * 60 * 1000) {
                mAdOpenDeleteList.add(item)
            }
        }
        // Removal happens after the scan, so the list is not changed while forEach walks it.
        NewAdFactory.insertAd.removeAll(mAdOpenDeleteList)

        NewAdFactory.nativeAd.forEach {
            if (System.currentTimeMillis() - it.endTime > numHours * 60 * 60 * 1000) {
                mAdDaoDeleteList.add(it)
            }

        }

        NewAdFactory.nativeAd.removeAll(mAdDaoDeleteList)
        withContext(Dispatchers.Main) {
        }
        val numMilliSecondsPerHour = (60 * 60 * 1000).toLong()
        // For example, a loadTime two hours ago gives 7,200,000 < 10,800,000, so the result is
        // true.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Stores the listener in mConnVpListener and replaces any earlier one; null clears it.
     */
    fun setHomeListener(listener: ConnVpListener?) {
        mConnVpListener = listener
    }

    /**
     * Stores the splash screen that coldStart checks before showing the app-open ad; null clears
     * it.
     */
    fun setActivity(splashActivity: SplashActivity?) {

        mSplashActivity = splashActivity
    }

    var mSplashActivity: SplashActivity? = null
    var mConnVpListener: ConnVpListener? = null
}
