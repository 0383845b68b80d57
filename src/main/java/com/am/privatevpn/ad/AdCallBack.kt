/*
 * Builds AdMob full-screen callbacks and reports ad presence through PrivateApp.analytics.
 * buildFullCallback wraps an InsertOrOpen whose ad is an AppOpenAd or InterstitialAd. On show,
 * click, dismissal or failure it logs events and updates the shared mIsAppOpenAdShowing,
 * mIsBackstage and mIsColdStart flags. On dismissal it either opens the target activity or runs
 * the after callback. The four check methods filter a copy of a NewAdFactory list by place and log
 * a not-shown event when nothing matches. All reporting passes through
 * scenAdvertisingDisplayReport, which uses the scene string as the event name.
 */
package com.am.privatevpn.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.am.privatevpn.PrivateApp
import com.am.privatevpn.AD_CLICK_APP_OPEN
import com.am.privatevpn.AD_CLICK_INTER
import com.am.privatevpn.AD_IMP_APP_OPEN
import com.am.privatevpn.AD_IMP_INTER
import com.am.privatevpn.app_page_banner
import com.am.privatevpn.app_page_inter
import com.am.privatevpn.app_page_native
import com.am.privatevpn.isReportAdChooseServer
import com.am.privatevpn.mIsAppOpenAdShowing
import com.am.privatevpn.mIsBackstage
import com.am.privatevpn.mIsColdStart
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.Constant

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd

object AdCallBack {
    /**
     * The type parameter only types the target class. The optional bundle travels to the new
     * activity under the "extal" extra. The after lambda runs when no navigation happens and after
     * any show failure.
     */
    fun <T> buildFullCallback(
        insertAd: InsertOrOpen,
        from: Activity,
        to: Class<T>,
        bundle: Bundle = Bundle(),
        after: () -> Unit = {}
    ): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                if (insertAd.ad is AppOpenAd) {
                    PrivateApp.analytics.logEvent(
                        "V501_AD_CLICK_APP_OPEN",
                        Bundle().apply { putString("value", AD_CLICK_APP_OPEN) })
                }
                if (insertAd.ad is InterstitialAd) {
                    // The flag is consumed here, so a later show callback for the same ad keeps
                    // its current impression label. The click label only changes if it was not
                    // already set.
                    if (isReportAdChooseServer) {//切换服务器后的插屏
                        AD_CLICK_INTER = "choose_server";
                        isReportAdChooseServer = false;
                    }
                    PrivateApp.analytics.logEvent(
                        "V501_AD_CLICK_INTER",
                        Bundle().apply { putString("value", AD_CLICK_INTER) })
                }

            }

            /**
             * Cleared on every dismissal, before the ad type is checked.
             */
            override fun onAdDismissedFullScreenContent() {
                mIsBackstage = false
                if (insertAd.ad is AppOpenAd) {
                    mIsAppOpenAdShowing = false
                    "关闭${insertAd.adPlaceName}位置的广告,id:${insertAd.adsid}"
                    // Whichever of the showed, dismissed or failed handlers first sees
                    // mIsColdStart true logs its cold-start event and clears the flag, so only one
                    // cold-start event is logged per cold start.
                    if (mIsColdStart) {
                        PrivateApp.analytics.logEvent(
                            "Cold_OpenAd_AdDismissed",
                            null
                        )
                        mIsColdStart = false
                    }

                    // Classes are compared by simple name. From MainActivity to MainActivity,
                    // after() runs and nothing launches. From SplashActivity to MainActivity,
                    // MainActivity starts and the splash finishes. If from has no simple name, the
                    // safe call yields null, null != true holds, and the code navigates.
                    if (from::class.simpleName?.equals(to.simpleName) != true) {
                        val intent = Intent(
                            from,
                            to
                        )
                        intent.putExtra("extal", bundle)
                        from.startActivity(intent)
                        // Finishing removes the splash from the back stack once the target
                        // activity is launched.
                        if (from is SplashActivity) {
                            from.finish()
                        }
                    } else {
                        after()
                    }
                }
                // Interstitials use the same navigation rule but leave the app-open and cold-start
                // flags untouched.
                if (insertAd.ad is InterstitialAd) {
                    "关闭${insertAd.adPlaceName}位置的广告,id:${insertAd.adsid}"
                    if (from::class.simpleName?.equals(to.simpleName) != true) {
                        val intent = Intent(
                            from,
                            to
                        )
                        intent.putExtra("extal", bundle)
                        from.startActivity(intent)
                        if (from is SplashActivity) {
                            from.finish()
                        }
                    } else {
                        after()
                    }
                }
            }

            /**
             * A failed show never opens the target activity; for both ad types only after() runs.
             * A caller that depends on navigation must handle it there.
             */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                if (insertAd.ad is AppOpenAd) {
                    mIsAppOpenAdShowing = false
                    if (mIsColdStart) {
                        PrivateApp.analytics.logEvent(
                            "Cold_OpenAd_FailedToShow",
                            null
                        )
                        mIsColdStart = false
                    }
                    "展示${insertAd.adPlaceName}位置的广告失败,id:${insertAd.ad.adUnitId} 原因:${adError.message} 类型：开屏"
                    scenAdvertisingDisplayReport("V501_PAGE_SPLASH_APP_OPEN", Constant.DIDNT_SHOW)
                }
                if (insertAd.ad is InterstitialAd) {
                    "展示${insertAd.adPlaceName}位置的广告失败,id:${insertAd.ad.adUnitId} 原因:${adError.message} 类型：插页"
                    scenAdvertisingDisplayReport(
                        app_page_inter,
                        Constant.DIDNT_SHOW
                    )
                }
                after()
            }

            override fun onAdShowedFullScreenContent() {
                if (insertAd.ad is AppOpenAd) {
                    // Set only here and cleared on dismissal or failure, so it is true exactly
                    // while an app-open ad is on screen.
                    mIsAppOpenAdShowing = true
                    if (mIsColdStart) {
                        PrivateApp.analytics.logEvent(
                            "Cold_OpenAd_onAdShowed",
                            null
                        )
                        mIsColdStart = false
                    }
                    PrivateApp.analytics.logEvent(
                        "V501_AD_IMP_APP_OPEN",
                        Bundle().apply { putString("value",
                            AD_IMP_APP_OPEN) })
                    scenAdvertisingDisplayReport("V501_PAGE_SPLASH_APP_OPEN", Constant.SHOWED)
                    "开始展示${insertAd.adPlaceName}位置的广告,id:${insertAd.ad.adUnitId} weight:${insertAd.weight} 类型：开屏"
                }
                if (insertAd.ad is InterstitialAd) {
                    // Whichever of this and onAdClicked runs first clears the flag; a click after
                    // this show is labelled here too.
                    if (isReportAdChooseServer) {//切换服务器后的插屏
                        AD_IMP_INTER = "choose_server";
                        AD_CLICK_INTER = "choose_server";
                        isReportAdChooseServer = false;
                    }
                    PrivateApp.analytics.logEvent(
                        "V501_AD_IMP_INTER",
                        Bundle().apply {
                            putString(
                                "value",
                                AD_IMP_INTER
                            )
                        })
                    scenAdvertisingDisplayReport(app_page_inter, Constant.SHOWED)
                    "开始展示${insertAd.adPlaceName}位置的广告,id:${insertAd.ad.adUnitId} weight:${insertAd.weight}  类型：插页"
                }
            }
        }
    }

    //If the ad platform has no banner ads, report the ad breakage
    fun bannerAdCheck() {
        val adEntitiesCopy =
            ArrayList(NewAdFactory.nativeAd) // 创建一个临时的列表副本，以支持安全的元素移除操作
        // The filter keeps only entries whose place equals "BANNER" exactly, so entries with a
        // null place are dropped too. For places [NATIVE, BANNER], one entry remains and nothing
        // is reported.
        adEntitiesCopy.removeIf { it.place != "BANNER" }

        //广告为空，向firebase报告广告缺失
        if (adEntitiesCopy.size == 0) {
            scenAdvertisingDisplayReport(app_page_banner, Constant.DIDNT_SHOW)
        }
    }

    //If the ad platform has no interstitial ads, report the ad breakage
    fun interAdCheck() {
        // Interstitial entries are drawn from NewAdFactory.insertAd, unlike the banner check,
        // which reads nativeAd.
        val adEntitiesCopy =
            ArrayList(NewAdFactory.insertAd) // 创建一个临时的列表副本，以支持安全的元素移除操作
        adEntitiesCopy.removeIf { it.place != "INTERSTITIAL" }

        //广告为空
        if (adEntitiesCopy.size == 0) {
            scenAdvertisingDisplayReport(app_page_inter, Constant.DIDNT_SHOW)
        }
    }

    //If the ad platform does not have ads on the home screen, report the ad breakage
    fun nativeAdCheck() {
        val adEntitiesCopy =
            ArrayList(NewAdFactory.nativeAd) // 创建一个临时的列表副本，以支持安全的元素移除操作
        adEntitiesCopy.removeIf { it.place != "NATIVE" }

        //广告为空
        if (adEntitiesCopy.size == 0) {
            scenAdvertisingDisplayReport(app_page_native, Constant.DIDNT_SHOW)
        }
    }

    //If the ad platform has no app open ads, report the ad breakage
    fun openAdCheck() {
        val adEntitiesCopy =
            ArrayList(NewAdFactory.insertAd) // 创建一个临时的列表副本，以支持安全的元素移除操作
        // App-open entries are also looked up in insertAd, under the place "APP_OPEN".
        adEntitiesCopy.removeIf { it.place != "APP_OPEN" }

        //广告为空，向firebase报告广告缺失
        if (adEntitiesCopy.size == 0) {
            scenAdvertisingDisplayReport("V501_PAGE_SPLASH_APP_OPEN", Constant.DIDNT_SHOW)
        }
    }

    /**
     * 场景广告展示上报
     *
     * isDisplay: 1 已展示，0 未展示
     */
    fun scenAdvertisingDisplayReport(scenes: String, isDisplay: Int) {
        // The event name is the scene itself, for example app_page_inter, so every scene is a
        // separate analytics event carrying one integer value.
        PrivateApp.analytics.logEvent(
            scenes,
            Bundle().apply { putInt("value", isDisplay) })
    }
}
