/*
 * Turns the parsed remote ad configuration into lists of ad groups and adds a few helpers for ad
 * display and counters. getRule reads the parsed detail and copies its ad_ctrl switches into
 * SharedPreferences. It then expands the high-, mid- and low-value and specific-scene entries, in
 * that order, into Adconfig groups of numbered Adplace slots, each slot carrying a tier priority
 * value. initRequest drops closed groups and sorts slots and groups by adwt, highest first. The
 * remaining helpers fill a native ad view, reset a daily navigation click counter against a
 * next-midnight expiry stored in SharedPreferences, and read an asset file as text.
 */
package com.am.privatevpn.ad

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.databinding.AdmobNativeBinding
import com.am.privatevpn.friebase_remote_ad.AdCtrl
import com.am.privatevpn.friebase_remote_ad.ParseFriebaseConfig
import com.am.privatevpn.friebase_remote_ad.bean.HighValueAd
import com.am.privatevpn.friebase_remote_ad.bean.LowValueAd
import com.am.privatevpn.friebase_remote_ad.bean.MidValueAd
import com.am.privatevpn.friebase_remote_ad.bean.SpecificScene
import com.am.privatevpn.utils.SharedPreferencesUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd

object AdDataUtil {
    const val TAG = "AdDataUtil"
    /**
     * Base priority values per tier: high slots get 200 plus their index and mid slots 100 plus
     * their index, so with conn_request 2 high gives 201 and 202 and mid gives 101 and 102. Low
     * slots always get 1. High stays above mid until a mid entry asks for more than 100 slots.
     */
    const val high_level_ad = 200
    const val mid_level_ad = 100
    const val low_level_ad = 1
    /**
     * 获取 banner 当前 size
     */
    fun getAdSize(context: Context): AdSize {
        // The context is ignored, so the result is the standard banner size on every device.
        return AdSize.BANNER
    }

    /**
     * Returns the coming local midnight as Unix seconds, which resetNavTimes stores as the expiry
     * of the click counter.
     */
    fun getTimesnight(): Long {
        val cal = Calendar.getInstance()
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. For
        // example, 15:30 on one day becomes 00:00:00.000 on the following day.
        cal[Calendar.HOUR_OF_DAY] = 24// 24 小时
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.MILLISECOND] = 0
        // Divided by 1000 so it compares directly with the seconds timestamp built in
        // resetNavTimes.
        return cal.timeInMillis / 1000
    }

    /** 只保留开启的配置，并按 adwt 降序排序 */
    fun initRequest(adRule: List<Adconfig>?): java.util.ArrayList<Adconfig>? {
        // A group whose isopenad is null counts as closed and is dropped, and the survivors are
        // copied into a new ArrayList that can then be sorted.
        val newRule = adRule?.filterTo(ArrayList()) { config -> config.isopenad ?: false }
        // 每个配置内的广告位按 adwt 降序排序
        newRule?.forEach { adconfig-> adconfig.adplace.takeIf { it.isNullOrEmpty().not() }?.sortByDescending { it.adwt } }
        // 配置之间按第一个广告位的 adwt 降序排序
        newRule?.takeIf { it.isNotEmpty() && it.size > 1 }?.sortByDescending { if (it.adplace.isNullOrEmpty().not()) it.adplace?.get(0)?.adwt else 0 }
        // Returns null only when the input is null. An input with every group closed gives an
        // empty list.
        return newRule
    }

    /**
     * {"report_max_delay_time":1000,"display_inter_ad":true,"display_banner_ad":true,"display_native_ad":true}
     */
    private  fun parseAdCtrl(appAdCtrl: AdCtrl?) {
        // Does nothing when ad_ctrl is null, so values written by an earlier call stay in
        // SharedPreferences. Otherwise one long and eleven boolean keys are overwritten on every
        // getRule call.
        appAdCtrl?.let { ctrl->
            SharedPreferencesUtils.putLong("AD_LOADING_TIME", ctrl.report_max_delay_time)
            SharedPreferencesUtils.putBoolean("CONN_CLEAR_AD_CACHE", ctrl.conn_clear_ad_cache)
            SharedPreferencesUtils.putBoolean("request_ad_via_server", ctrl.request_ad_via_server)
            SharedPreferencesUtils.putBoolean("display_server_inter_ad", ctrl.display_server_inter_ad)
            SharedPreferencesUtils.putBoolean("display_disconn_inter_ad", ctrl.display_disconn_inter_ad)
            SharedPreferencesUtils.putBoolean("display_conn_report_back_inter_ad", ctrl.display_conn_report_back_inter_ad)
            SharedPreferencesUtils.putBoolean("display_disconn_report_back_inter_ad", ctrl.display_disconn_report_back_inter_ad)
            SharedPreferencesUtils.putBoolean("display_speed_test_inter_ad", ctrl.display_speed_test_inter_ad)
            SharedPreferencesUtils.putBoolean("display_loc_inter_ad", ctrl.display_loc_inter_ad)
            SharedPreferencesUtils.putBoolean("display_inter_ad", ctrl.display_inter_ad)
            SharedPreferencesUtils.putBoolean("display_banner_ad", ctrl.display_banner_ad)
            SharedPreferencesUtils.putBoolean("display_native_ad", ctrl.display_native_ad)
        }
    }

    /**
     * Rebuilds the whole rule from the remote config on each call and returns an empty list when
     * the detail or its ad_detail is missing. With enableConfigCount false, every tier except the
     * specific scene produces exactly one slot per entry.
     */
    fun getRule(enableConfigCount: Boolean = true): List<Adconfig> {
        val detail = ParseFriebaseConfig.parseAppAdDetail()
        // Runs before any group is built, so the ad_ctrl switches are stored even when ad_detail
        // turns out to be null.
        parseAdCtrl(detail?.ad_ctrl)
        Log.d(TAG, "getRule: $detail")
        val list = mutableListOf<Adconfig>()

        // Groups are appended tier by tier: all high, then mid, then low, then specific scene. Any
        // ordering by priority is left to initRequest.
        detail?.ad_detail?.let {
            // 1、高价值广告 处理
            it.high_value_ad?.let { highValueAdList -> buildHightValueAd(highValueAdList, list, enableConfigCount) }
            // 2、中价值广告 处理
            it.mid_value_ad?.let { midValueAdList -> buildMidValueAd(midValueAdList, list, enableConfigCount)  }
            // 3、低价值广告 处理
            it.low_value_ad?.let { lowValueAdList ->
                buildLowValueAd(lowValueAdList, list, enableConfigCount)
            }
            // 4、特定场景广告 处理
            it.specific_scene?.let { specificSceneAds-> buildBackValueAd(specificSceneAds, list) }
        }
        // Each entry yields at most one Adconfig, and every group built here is marked open.
        return list
    }

    /** 高价值广告处理 */
    private fun buildHightValueAd(
        highValueAdList: List<HighValueAd>?,
        list: MutableList<Adconfig>,
        enableConfigCount: Boolean
    ) {
        // Entries whose ad_type is not one of the four handled values are skipped silently and add
        // no group.
        highValueAdList?.forEach { adDetail ->
            when (adDetail.ad_type) {
                "NATIVE" -> {
                    val adplace = mutableListOf<Adplace>()
                    // This writes back into the parsed entry, so the object returned by
                    // parseAppAdDetail keeps 1 afterwards. A zero count, or counting disabled,
                    // gives a single slot.
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    // Slots are numbered from 1. With ad_name "home" and conn_request 3, the names
                    // are home1, home2 and home3, the weights 201, 202 and 203, and the final flag
                    // is false only for the first slot.
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_NATIVE", "${adDetail.ad_name}$i", null, "", high_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    // A negative conn_request makes the range empty, so a group with no slots is
                    // still added.
                    list.add(Adconfig(adplace, true, "NATIVE"))
                }
                "INTERSTITIAL" -> {
                    // The interstitial, banner and app-open branches repeat the native expansion
                    // and differ only in the type string stored on each slot and on the group.
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        adplace.add(Adplace(adDetail.ad_id, "TYPE_INTERSTITIAL", "${adDetail.ad_name}$i", null, "", high_level_ad+i, 0, 0, i != 1))
                    }
                    list.add(Adconfig(adplace, true, "INTERSTITIAL"))
                }
                "BANNER" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_BANNER", "${adDetail.ad_name}$i", null, "", high_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    list.add(Adconfig(adplace, true, "BANNER"))
                }
                "APP_OPEN" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1

                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_APP_OPEN", "${adDetail.ad_name}$i", null, "", high_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    list.add(Adconfig(adplace, true, "APP_OPEN"))
                }
            }
        }
    }
    /** 中价值广告处理 */
    private fun buildMidValueAd(
        midValueAdList: List<MidValueAd>?,
        list: MutableList<Adconfig>,
        enableConfigCount: Boolean
    ) {
        // Mirrors buildHightValueAd slot for slot, with the mid base value in place of the high
        // one.
        midValueAdList?.forEach { adDetail ->
            when (adDetail.ad_type) {
                "NATIVE" -> {
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        // With conn_request 2 the slots are weighted 101 and 102, both below every
                        // high slot built with fewer than 101 requests.
                        val place = Adplace(adDetail.ad_id, "TYPE_NATIVE", "${adDetail.ad_name}$i", null, "", mid_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    list.add(Adconfig(adplace, true, "NATIVE"))
                }
                "INTERSTITIAL" -> {
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        adplace.add(Adplace(adDetail.ad_id, "TYPE_INTERSTITIAL", "${adDetail.ad_name}$i", null, "", mid_level_ad+i, 0, 0, i != 1))
                    }
                    list.add(Adconfig(adplace, true, "INTERSTITIAL"))
                }
                "BANNER" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_BANNER", "${adDetail.ad_name}$i", null, "", mid_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    list.add(Adconfig(adplace, true, "BANNER"))
                }
                "APP_OPEN" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1

                    for (i in 1..adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_APP_OPEN", "${adDetail.ad_name}$i", null, "", mid_level_ad+i, 0, 0, i != 1)
                        adplace.add(place)
                    }
                    list.add(Adconfig(adplace, true, "APP_OPEN"))
                }
            }
        }
    }
    /** 低价值广告处理 */
    private fun buildLowValueAd(low_value_ad: List<LowValueAd>?, list: MutableList<Adconfig>, enableConfigCount: Boolean) {
        // Unlike the other tiers, numbering starts at 0 and every slot gets the same weight, so
        // initRequest cannot order the slots within a low group.
        low_value_ad?.forEach { adDetail ->
            Log.d(TAG, "buildLowValueAd: conn_request=${adDetail.conn_request}")
            when (adDetail.ad_type) {// 可以配置多个
                "NATIVE" -> {
                    val adplace = mutableListOf<Adplace>()
                    // After this line conn_request is at least 1 unless it was negative, in which
                    // case the loop below adds nothing.
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1
                    for (i in 0 until  adDetail.conn_request) {// 可以配置多个
                        // With ad_name "home" and conn_request 2, the slots are home0 and home1,
                        // both weighted 1, and only home0 has the flag false.
                        val place = Adplace(adDetail.ad_id, "TYPE_NATIVE", "${adDetail.ad_name}$i", null, "", low_level_ad, 0, 0, i != 0)
                        adplace.add(place)
                    }
                    if (adDetail.conn_request == 0) adplace.add(Adplace(adDetail.ad_id, "TYPE_NATIVE", adDetail.ad_name, null, "", low_level_ad, 0, 0, false))
                    list.add(Adconfig(adplace, true, "NATIVE"))
                }
                "INTERSTITIAL" -> {
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1

                    for (i in 0 until  adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_INTERSTITIAL", "${adDetail.ad_name}$i", null, "", low_level_ad, 0, 0, i != 0)
                        adplace.add(place)
                    }
                    if (adDetail.conn_request == 0) adplace.add(Adplace(adDetail.ad_id, "TYPE_INTERSTITIAL", adDetail.ad_name, null, "", low_level_ad, 0, 0, false))
                    list.add(Adconfig(adplace, true, "INTERSTITIAL"))
                }
                "BANNER" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1

                    for (i in 0 until  adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_BANNER", "${adDetail.ad_name}$i", null, "", low_level_ad, 0, 0, i != 0)
                        adplace.add(place)
                    }
                    if (adDetail.conn_request == 0) adplace.add(Adplace(adDetail.ad_id, "TYPE_BANNER", adDetail.ad_name, null, "", low_level_ad, 0, 0, false))
                    list.add(Adconfig(adplace, true, "BANNER"))
                }
                "APP_OPEN" ->{
                    val adplace = mutableListOf<Adplace>()
                    if (adDetail.conn_request == 0 || enableConfigCount.not()) adDetail.conn_request = 1

                    for (i in 0 until  adDetail.conn_request) {// 可以配置多个
                        val place = Adplace(adDetail.ad_id, "TYPE_APP_OPEN", "${adDetail.ad_name}$i", null, "", low_level_ad, 0, 0, i != 0)
                        adplace.add(place)
                    }
                    if (adDetail.conn_request == 0) adplace.add(Adplace(adDetail.ad_id, "TYPE_APP_OPEN", adDetail.ad_name, null, "", low_level_ad, 0, 0, false))
                    list.add(Adconfig(adplace, true, "APP_OPEN"))
                }
            }
        }
    }
    /** build 特定场景 ads */
    private fun buildBackValueAd(
        specificSceneAd: List<SpecificScene>?,
        list: MutableList<Adconfig>
    ) {
        // Only INTERSTITIAL entries are accepted, and the count here is never forced to 1 by
        // enableConfigCount.
        specificSceneAd?.forEach { adDetail->
            Log.d(TAG, "buildBackValueAd: conn_request=${adDetail.conn_request}")
            if (adDetail.ad_type == "INTERSTITIAL") {
                val adplace = mutableListOf<Adplace>()
                // A zero count gives one slot that keeps the bare ad_name and has weight 300,
                // which is above every high-tier slot with fewer than 100 requests.
                if (adDetail.conn_request == 0) {
                    adplace.add(Adplace(adDetail.ad_id, "SPECIFIC_TYPE_INTERSTITIAL", adDetail.ad_name, null, "", 300, 0, 0, false))
                } else {
                    // A positive count gives suffixed slots numbered from 0, all weighted 1, the
                    // same as low-tier slots.
                    for (i in 0 until adDetail.conn_request) {
                        val place = Adplace(adDetail.ad_id, "SPECIFIC_TYPE_INTERSTITIAL", "${adDetail.ad_name}$i", null, "", 1, 0, 0, i != 0)
                        adplace.add(place)
                    }
                }
                list.add(Adconfig(adplace, true, "SPECIFIC_INTERSTITIAL"))
            } else {
                // Any other ad type only shows a short toast on the application context and adds
                // no group.
                Toast.makeText(PrivateApp.app, "specific scene err", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 获取是否有插屏广告 */
    fun isHaveInsert(): Boolean {
        // The loop returns on its first element, so the result is true exactly when
        // NewAdFactory.insertAd yields at least one item.
        NewAdFactory.insertAd.forEach { open->
           return true
        }
        return false
    }
    /** 过期后重置导航点击次数，并记录下一个过期时间（次日零点） */
    fun resetNavTimes() {
        // Uses seconds, the same unit that getTimesnight stores under nav_expair.
        val times = System.currentTimeMillis() / 1000
        // Resets the counter only when an expiry has been stored and has passed. A stored 0 means
        // no expiry has been set yet, so the counter is left alone.
        if (times > SharedPreferencesUtils.getLong("nav_expair", 0L) && SharedPreferencesUtils.getLong("nav_expair", 0L) != 0L) {
            SharedPreferencesUtils.putInt("clicknv", 0)
        }
        // While the counter is 0, each call moves the expiry forward to the next midnight. Once
        // clicks have been counted, the expiry stays fixed until it passes and the counter is
        // reset.
        if (SharedPreferencesUtils.getInt("clicknv", 0) == 0) {
            SharedPreferencesUtils.putLong("nav_expair", getTimesnight())
        }
    }
    /**  Admob 大广告 展示 */
    fun populateNativeAdView(nativeAd: NativeAd, unifiedAdBinding: AdmobNativeBinding) {
        // Set the media view.
        unifiedAdBinding.root.mediaView = unifiedAdBinding.mediaView
        // Set other ad assets.
        unifiedAdBinding.root.headlineView = unifiedAdBinding.headlineView
        // Each asset view is registered on the root before setNativeAd, so the Mobile Ads SDK
        // knows which child views show which asset.
        unifiedAdBinding.root.bodyView = unifiedAdBinding.bodyView
        unifiedAdBinding.root.callToActionView = unifiedAdBinding.callToActionView
        unifiedAdBinding.root.iconView = unifiedAdBinding.appIconView
        unifiedAdBinding.root.priceView = unifiedAdBinding.priceView
        unifiedAdBinding.root.starRatingView = unifiedAdBinding.starRatingView
        unifiedAdBinding.root.storeView = unifiedAdBinding.storeView
        unifiedAdBinding.root.advertiserView = unifiedAdBinding.advertiserView

        // The headline and mediaContent are guaranteed to be in every NativeAd.
        unifiedAdBinding.headlineView.text = nativeAd.headline
        // When mediaContent is null, the media view is left without content.
        nativeAd.mediaContent?.let { unifiedAdBinding.mediaView.setMediaContent(it) }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the missing asset's space in the layout, so the other views do not
            // shift.
            unifiedAdBinding.bodyView.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.bodyView.visibility = View.VISIBLE
            unifiedAdBinding.bodyView.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            unifiedAdBinding.callToActionView.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.callToActionView.visibility = View.VISIBLE
            unifiedAdBinding.callToActionView.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // The icon alone uses GONE, so a missing icon frees its space in the layout.
            unifiedAdBinding.appIconView.visibility = View.GONE
        } else {
            unifiedAdBinding.appIconView.setImageDrawable(nativeAd.icon?.drawable)
            unifiedAdBinding.appIconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            unifiedAdBinding.priceView.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.priceView.visibility = View.VISIBLE
            unifiedAdBinding.priceView.text = nativeAd.price
        }

        if (nativeAd.store == null) {
            unifiedAdBinding.storeView.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.storeView.visibility = View.VISIBLE
            unifiedAdBinding.storeView.text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            unifiedAdBinding.starRatingView.visibility = View.INVISIBLE
        } else {
            // starRating is a Double and is narrowed to Float for the rating view.
            unifiedAdBinding.starRatingView.rating = nativeAd.starRating!!.toFloat()
            unifiedAdBinding.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            unifiedAdBinding.advertiserView.visibility = View.INVISIBLE
        } else {
            unifiedAdBinding.advertiserView.text = nativeAd.advertiser
            unifiedAdBinding.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        unifiedAdBinding.root.setNativeAd(nativeAd)

        // Read again after setNativeAd. Image-only ads and ads without a video controller return
        // here without a callback.
        val mediaContent = nativeAd.mediaContent
        val videoController = mediaContent?.videoController

        // 只有带视频内容时才注册视频回调
        if(videoController == null || mediaContent?.hasVideoContent() != true) return

        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                super.onVideoEnd()
            }
        })

    }
    /** 读取本地 json */
    fun readAdConfig(name: String): String {
        // Reads the named file from the application's assets and returns it as one string.
        val sb = StringBuilder()
        try {
            val assetManager = PrivateApp.app.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(name)
                )
            )
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                sb.append(line)
            }
            bf.close()

        } catch (e: IOException) {
            // On an IOException only the stack trace is printed. The text read so far, possibly
            // nothing, is still returned.
            e.printStackTrace()
        }
        // A missing asset does not throw to the caller, and the result is an empty string.
        return sb.toString()
    }
}
