/*
 * Keeps cached ads in two shared vectors, shows one for a requested place, and then reloads that
 * place. showInsertOrOpen and showBackInsert take an app-open or interstitial ad from insertAd,
 * attach a paid-event listener and a full-screen callback from AdCallBack, show the ad and drop it
 * from the vector. When no ad fits, they navigate straight to the target through
 * startActivityOrFragment. showBanOrNav does the same for banner and native ads from nativeAd,
 * placing the view in a given ViewGroup. Every paid event passes through addAdValue, which buffers
 * AdData records and sends them as one batch, while load refreshes rule and requestList before
 * MyAdLoader fetches ads.
 */
package com.am.privatevpn.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.mConnected
import com.am.privatevpn.mIsMainActivity
import com.am.privatevpn.data.AdData
import com.am.privatevpn.databinding.AdmobNativeBinding
import com.am.privatevpn.network.NetworkManagement
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import vpn.ExcludedAppList
import java.util.Vector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object NewAdFactory {
    /**
     * Type codes stored in AdData for reporting; of these, only APPOPEN, BANNER, INTERSTITIAL and
     * NATIVE are passed anywhere in this object.
     */
    const val APPOPEN: Int=6
    const val BANNER: Int=0
    const val INTERSTITIAL: Int=1
    const val REWARDED: Int=2
    const val NATIVE: Int=3
    const val REWARDED_NTERSTITIAL: Int=4
    const val Unknown: Int =5
    /**
     * True from the first buffered value until its batch is sent; it is read and written only
     * while holding the adValueLists lock.
     */
    private var isRePorting = false
    var adValueLists = arrayListOf<AdData>()

    /**
     * The IP is kept only when the "request_ad_via_server" preference is true and is otherwise
     * replaced by an empty string. Example: paid events at 0s, 1s and 3s are all appended to one
     * list, and only the first schedules a send, which happens at about 5s.
     */
    private fun addAdValue(it: AdValue,adType: Int,currIpAddress:String?="",conn:Boolean) {
        val currIpAddress = if (SharedPreferencesUtils.getBoolean("request_ad_via_server")) currIpAddress else ""
        Tools.logi("getAdData=== ${getAdData(it,adType,currIpAddress,conn)}")
        // The list and the flag are shared with the batch below, which runs on another thread.
        synchronized(adValueLists) {
            adValueLists.add(getAdData(it,adType,currIpAddress,conn))
            // A send is already scheduled, so this value goes out with that batch.
            if (isRePorting) { return }
            isRePorting = true
        }
        // Collect values for a short while, then report them in one batch
        CoroutineScope(Dispatchers.Default).launch {
            delay(5 * 1000)
            synchronized(adValueLists) {
                // Report and clear share one lock, so a concurrent addAdValue waits until the list
                // is empty and isRePorting is false, and then starts the next batch.
                NetworkManagement.reportAdValue(adValueLists)
                adValueLists.clear()
                isRePorting = false
            }
        }
    }

    val TAG = "MyAdLoader"
    /**
     * Full-screen ads (app-open and interstitial) waiting to be shown, with place, weight, IP and
     * connection flag.
     */
    var insertAd = Vector<InsertOrOpen>()
    /**
     * Banner and native ads waiting to be shown; showBanOrNav is the only reader here.
     */
    var nativeAd = Vector<InsertOrOpen>()
    /**
     * Starts from the default rule and is replaced on each setOrChangePlugin call.
     */
    var rule = AdDataUtil.getRule()
    /**
     * Adconfig entries keyed by place; showInsertOrOpen shows nothing for a place without an
     * entry, and load fetches only what is listed here.
     */
    var requestList = arrayListOf<Adconfig>()

    /**
     * Classes are compared by simple name only. The bundle is nested under the "extal" extra
     * rather than merged into the intent, and a SplashActivity source is finished after starting
     * the target.
     */
    private fun <T> jumpAd(from: Activity, to:Class<T>, bundle: Bundle = Bundle()){
        if (from::class.simpleName == to.simpleName)return
        val intent = Intent(from, to)
        intent.putExtra("extal", bundle)
        from.startActivity(intent)
        when(from){
            is SplashActivity -> {
               from.finish()
            }
        }
    }

    private fun getAdData(it: AdValue,adType:Int ,currIpAddress:String?,conn:Boolean): AdData {
        return if (mConnected){
            AdData(
                it.currencyCode,
                it.precisionType,
                adType,
                it.valueMicros,
                conn,currIpAddress
            )
        }else{
            AdData(
                it.currencyCode,
                it.precisionType,
                adType,
                it.valueMicros,
                conn,currIpAddress
            )
        }
    }

    // Move the last ad for this place to the front, then order all ads by weight
    private fun resortAd(place: String, arr: Vector<InsertOrOpen>) {
        if (arr.size == 0)return
        var index = -1
        // The loop never breaks, so index ends at the last matching item.
        arr.forEachIndexed { i, item ->
            if (place == item.place) {
                index = i
            }
        }
        if (index != -1){
            val item = arr.removeAt(index)
            Tools.log("ad item $item")
            if (arr.size ==0){
                arr.add(item)
            }else{
                arr.add(0,item)
            }
        }
        // The sort is stable, so the move above only decides order among equal weights. Example:
        // [A place X weight 1, B place Y weight 3, C place X weight 1] with place X becomes [C, A,
        // B], then [B, C, A].
        if (arr.size > 1){
            arr.sortByDescending {
                it.weight
            }
        }
    }

    /**
     * Runs after instead of navigating when the target has the same simple name as the current
     * activity.
     */
    private fun <T> startActivityOrFragment(from: Activity,to:Class<T>,bundle: Bundle,after: () -> Unit){
        if (from::class.simpleName != to.simpleName){
            jumpAd(from, to, bundle)
        }else{
            after()
        }
    }

    /**
     * When an ad is shown, the method returns without navigating, and from, to, bundle and after
     * go to AdCallBack.buildFullCallback instead.
     */
    fun <T> showInsertOrOpen(place: String,from: Activity,to:Class<T>,bundle: Bundle = Bundle(),after:()->Unit = {}){
        val oldData = requestList.firstOrNull{it.place == place}
        if (oldData ==null) {
            startActivityOrFragment(from, to, bundle, after)
            return
        }
        // This lookup is made for every place, so an INTERSTITIAL request also needs an APP_OPEN
        // item in insertAd.
        val oldDataAppOpen = insertAd.firstOrNull{it.place == "APP_OPEN"}
        // With no app-open ad cached, navigation happens here and no ad is shown.
        if (oldDataAppOpen ==null) {
            startActivityOrFragment(from, to, bundle, after)
            return
        }
        Tools.log("$TAG size:"+insertAd.size+" insertAd: $insertAd")
        // Reorders before the loop so the highest-weight ad, with this place's ad first among
        // equals, is tried first.
        resortAd(place, insertAd)
        Tools.log(insertAd)
        for ( item in insertAd){
            when(item.ad){
                is AppOpenAd -> {
                    // App-open ads are used only for place "APP_OPEN" and only from
                    // SplashActivity; in any other case the loop skips them.
                    if (place =="APP_OPEN"){
                        if (from is SplashActivity){
                            item.ad.setOnPaidEventListener {
                                addAdValue(it, APPOPEN,item.currIpAddress,item.isConn)
                                val currIpAddress = item.currIpAddress
                                Tools.logi("$place AppOpenAd: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")

                            }

                            Tools.loge("show=AppOpenAd:$item $TAG")
                            item.ad.setFullScreenContentCallback(
                                AdCallBack.buildFullCallback(
                                    item, from, to, bundle, after
                                )
                            )
                            item.ad.show(from)
                            // Removing the shown ad keeps it from being shown twice, and returning
                            // right after means the loop never continues over the changed vector.
                            insertAd.remove(item)
                            load("APP_OPEN"){

                            }
                            return
                        }
                    }
                }
                is InterstitialAd -> {
                    // Interstitials whose adPlaceName contains "report-back-inter" are left for
                    // showBackInsert, and none is shown unless mIsMainActivity is set.
                    if (!item.adPlaceName.contains("report-back-inter") && place =="INTERSTITIAL" && mIsMainActivity){
                        item.ad.setOnPaidEventListener {
                            addAdValue(it, INTERSTITIAL,item.currIpAddress,item.isConn)
                            val currIpAddress = item.currIpAddress
                            Tools.logi("$place InterstitialAd: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")
                        }
                        Tools.loge("show=InterstitialAd:$item")
                        item.ad.setFullScreenContentCallback(
                            AdCallBack.buildFullCallback(item, from, to, bundle, after)
                        )
                        item.ad.show(from)
                        insertAd.remove(item)
                        load("INTERSTITIAL")
                        return
                    }
                }
            }
        }

        // No ad matched, so both full-screen places are refilled before navigating.
        load(place = "APP_OPEN")
        load(place = "INTERSTITIAL")
        Tools.log("wsyasgsagugahhgaagha")
        startActivityOrFragment(from, to, bundle, after)
    }

    /**
     * Only interstitials whose adPlaceName contains placeName are considered, and only when place
     * is "SPECIFIC_INTERSTITIAL". The return inside the inline forEach leaves the whole method, so
     * at most one ad is shown and navigation is skipped.
     */
    fun showBackInsert(placeName: String, place: String, from: MainActivity, to: Class<MainActivity>, bundle: Bundle = Bundle(), after: () -> Unit){
        insertAd.filter { it.adPlaceName.contains(placeName) }.forEach { item ->
            when(item.ad){
                is AppOpenAd -> {}
                is InterstitialAd -> {
                    if (place == "SPECIFIC_INTERSTITIAL" && mIsMainActivity){
                        item.ad.setOnPaidEventListener {
                            val currIpAddress = item.currIpAddress
                            addAdValue(it, INTERSTITIAL,currIpAddress,item.isConn)
                            Tools.logi("$place InterstitialAd: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")
                        }
                        Tools.loge("show=InterstitialAd:$item")
                        item.ad.setFullScreenContentCallback(
                            AdCallBack.buildFullCallback(item, from, to, bundle, after)
                        )
                        item.ad.show(from)
                        insertAd.remove(item)
                        load("SPECIFIC_INTERSTITIAL")
                        return
                    }
                }
            }
        }
        // With the default place "-1", every entry in requestList is reloaded.
        load()
        startActivityOrFragment(from, to, bundle, after)
    }

    /**
     * For "BANNER", only AdView items qualify. For other places a NativeAd qualifies, and an
     * AdView qualifies only when place is not "NATIVE", so the order after resortAd decides which
     * kind wins.
     */
    fun showBanOrNav(context:Context, place: String, viewGroup: ViewGroup){
        try {
            resortAd(place, nativeAd)
            for (item in nativeAd){
                if (place == "BANNER"){
                    when(item.ad){
                        is AdView ->{
                            item.ad.setOnPaidEventListener {
                                val currIpAddress = item.currIpAddress ?: ""
                                addAdValue(it, BANNER,currIpAddress,item.isConn)
                                Tools.logi("$place AdView: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")
                            }
                            AdCallBack.bannerAdCheck()
                            viewGroup.removeAllViews()
                            viewGroup.addView(item.ad)
                            nativeAd.remove(item)
                            load("BANNER"){

                            }
                            return
                        }
                    }
                }else{
                    when(item.ad){
                        is NativeAd ->{
                            item.ad.setOnPaidEventListener {
                                val currIpAddress = item.currIpAddress ?: ""
                                addAdValue(it, NATIVE,currIpAddress,item.isConn)
                                Tools.logi("$place NativeAd: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")
                            }
                            // A context that is not an Activity throws here, before the view group
                            // is cleared, and the catch below prints the error.
                            var bindng = AdmobNativeBinding.inflate((context as Activity).layoutInflater)
                            viewGroup.removeAllViews()
                            viewGroup.addView(bindng.root)
                            // The binding is filled after it is attached to the view group.
                            AdDataUtil.populateNativeAdView(item.ad,bindng)
                            nativeAd.remove(item)
                            load("NATIVE"){

                            }
                            return
                        }
                        is AdView ->{
                            if (place != "NATIVE"){
                                item.ad.setOnPaidEventListener {
                                    val currIpAddress = item.currIpAddress ?: ""
                                    addAdValue(it, BANNER,currIpAddress,item.isConn)
                                    Tools.logi("$place AdView: ${it.currencyCode} ${it.precisionType} ${it.valueMicros} currIpAddress = $currIpAddress")
                                }
                                AdCallBack.bannerAdCheck()
                                viewGroup.removeAllViews()
                                viewGroup.addView(item.ad)
                                nativeAd.remove(item)
                                load("BANNER"){

                                }
                                return
                            }
                        }
                    }
                }
            }
            // Nothing matched, so all four places are reloaded.
            load("APP_OPEN")
            load("INTERSTITIAL")
            load("NATIVE")
            load("BANNER")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * connedLoad runs before the rule is refreshed, and an exception from it skips all loading.
     */
    fun load(place:String="-1",connedLoad:()->Unit={}) {
        try {
            connedLoad()
            AdDataUtil.resetNavTimes()
            // The rule is built with enableConfigCount true only when ExcludedAppList.enabled is
            // set and a VPN is detected on the app context.
            if (ExcludedAppList.enabled && AppUtils.checkVPN(PrivateApp.app)) {
                this.setOrChangePlugin(true)
            } else {
                this.setOrChangePlugin(false)
            }
            if (place != "-1"){
                requestList.filter {
                    it.place == place
                }.forEach{
                    val adplace = it.adplace
                    // When loading one place, entries with a null or empty adplace are skipped.
                    if (!adplace.isNullOrEmpty()){
                        MyAdLoader.loadType(it,false)
                    }
                }

            }else{
                requestList.forEach{
                    MyAdLoader.loadType(it,false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOrChangePlugin( enableConfigCount: Boolean){
        rule = AdDataUtil.getRule(enableConfigCount)
        // rule is always replaced, but a null result from initRequest keeps the previous
        // requestList.
        requestList = AdDataUtil.initRequest(rule)?: requestList
    }

}
