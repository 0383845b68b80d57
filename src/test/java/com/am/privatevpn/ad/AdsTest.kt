package com.am.privatevpn.ad

import android.os.Looper.getMainLooper
import androidx.core.os.bundleOf
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.adSwitch
import com.am.privatevpn.def_remote_config
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.SharedPreferencesUtils
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.servers.StandIns

// The ads and the rules they rest on. Remote config is left unreachable, so the rules come from
// the bundled assets/friebase_remote_adconfig.json.
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    /**
     * Nullable, because the property may be unset. It is restored only if it had a value.
     */
    private val remoteConfigFile: String? = System.getProperty("firebase.remoteconfig.file")
    private fun events() = ShadowLog.getLogsForTag("FA").map { it.msg }
    /**
     * Builds a one-place interstitial config with weight 201, so a loader test can choose the unit
     * id and the place name.
     */
    private fun inter(adsid: String, name: String) =
        Adconfig(arrayListOf(Adplace(adsid, "TYPE_INTERSTITIAL", name, null, "", 201, 0, 0, false)), true, "INTERSTITIAL")

    @Before fun reset() {
        TestApp.boot()
        System.clearProperty("firebase.remoteconfig.file")
        NewAdFactory.insertAd.clear(); NewAdFactory.nativeAd.clear(); MyAdLoader.loadingPlace.clear()
        // adSwitch and def_remote_config are top-level state that other tests may have changed.
        adSwitch = false; def_remote_config = ""
    }

    @After fun restore() {
        remoteConfigFile?.let { System.setProperty("firebase.remoteconfig.file", it) }
    }

    @Test fun bundledConfigFillsCachesAndAShownInterstitialIsReported() {
        TestWait.until(what = "first-launch defaults") { SharedPreferencesUtils.getString("IPCOUNTRYNAME").isNotEmpty() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ids = listOf("test-interstitial-high", "test-interstitial-mid", "test-interstitial-low")
        TestWait.until(what = "interstitial and app-open caches") {
            NewAdFactory.insertAd.map { it.adsid }.containsAll(ids + "test-app-open-high")
        }
        assertTrue(NewAdFactory.nativeAd.any { it.adsid == "test-banner-high" })

        // Cleared so that only the report from this show is looked for.
        StandIns.api.adValues.clear()
        var after = false
        // Showing takes the heaviest interstitial out of the cache, leaving the mid and low ids in
        // their order. After dismissal the callback runs, the impression event is logged, the high
        // id is loaded again, and a value report of 5000 for the interstitial type reaches the
        // API.
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity, MainActivity::class.java) { after = true }
        // the heaviest interstitial is the one shown and taken out of the cache
        assertEquals(ids.drop(1), NewAdFactory.insertAd.filter { it.place == "INTERSTITIAL" }.map { it.adsid })
        TestWait.until(what = "dismissal") { after }
        assertTrue(events().any { it.startsWith("Logging event: name=V501_AD_IMP_INTER,") })
        TestWait.until(what = "cache refill") { NewAdFactory.insertAd.any { it.adsid == ids[0] } }
        TestWait.until(15_000, "ad value report") {
            StandIns.api.adValues.any { it.contains("\"adType\":${NewAdFactory.INTERSTITIAL},\"adValue\":5000") }
        }
    }

    @Test fun withNoAdCachedShowingNavigatesOnceWithTheBundle() {
        TestWait.until(what = "first-launch defaults") { SharedPreferencesUtils.getString("IPCOUNTRYNAME").isNotEmpty() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the plugin off and the interstitial cache emptied, there is nothing to show.
        NewAdFactory.setOrChangePlugin(false)
        NewAdFactory.insertAd.clear()
        var after = 0
        // The callback runs once and synchronously, because after is already 1 on the next line.
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity, MainActivity::class.java) { after++ }
        assertEquals(1, after)
        // Given a bundle, showing starts the target activity with that bundle under "extal", and
        // starts exactly one activity.
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity, SplashActivity::class.java, bundleOf("from" to "home"))
        assertEquals("home", shadowOf(activity).nextStartedActivity.getBundleExtra("extal")!!.getString("from"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun cachedAdsExpireAfterThreeHours() {
        val now = System.currentTimeMillis()
        // A cached entry whose endTime lies age milliseconds in the past.
        fun cached(id: String, age: Long) = InsertOrOpen(1, "INTERSTITIAL", id, Any(), uid = 0, adPlaceName = id, endTime = now - age)
        // "old" is three hours and one second old, so it expires. "fresh" is one hour old, so it
        // stays. The native entry at four hours expires as well.
        NewAdFactory.insertAd.addAll(listOf(cached("old", 3 * 3_600_000L + 1000), cached("fresh", 3_600_000L)))
        NewAdFactory.nativeAd.add(cached("old-native", 4 * 3_600_000L))
        // isAdAvailable hops to the main thread, so it runs on IO while the test idles the looper
        fun available(): Boolean {
            var result: Boolean? = null
            // isAdAvailable switches to the main thread, so it runs on IO while TestWait.until
            // idles the looper. Calling it from the test thread would block on a looper that never
            // runs.
            kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { result = MyAdLoader.isAdAvailable() }
            TestWait.until(what = "isAdAvailable") { result != null }
            return result!!
        }
        // With loadTime more than three hours back, isAdAvailable is false and it also purges the
        // expired entries. Moving loadTime to now makes it true.
        MyAdLoader.loadTime = now - 3 * 3_600_000L - 1000
        assertFalse(available())
        // (the app's own loading may refill the caches meanwhile)
        assertEquals(listOf("fresh"), NewAdFactory.insertAd.map { it.adsid }.filter { it == "old" || it == "fresh" })
        assertTrue(NewAdFactory.nativeAd.none { it.adsid == "old-native" })
        MyAdLoader.loadTime = now
        assertTrue(available())
    }

    @Test fun rulesFromConfigAreOrderedByWeight() {
        val rule = AdDataUtil.getRule()
        // Reading the rules stores AD_LOADING_TIME as 7000.
        assertEquals(7000L, SharedPreferencesUtils.getLong("AD_LOADING_TIME"))
        val closed = Adconfig(arrayListOf(Adplace("x", "TYPE_NATIVE", "x1", null, "", 900, 0, 0, false)), null, "NATIVE")
        // initRequest orders configs by weight, highest first, giving 300, then four of 201, four
        // of 101 and four of 1. The closed config, whose second argument is null, is left out even
        // though its weight of 900 would have put it first.
        val request = AdDataUtil.initRequest(rule + closed)!!
        assertEquals(listOf(300) + List(4) { 201 } + List(4) { 101 } + List(4) { 1 }, request.map { it.adplace!![0].adwt })
        assertEquals("SPECIFIC_INTERSTITIAL", request[0].place)
        assertEquals(null, AdDataUtil.initRequest(null))

        // A conn_request of 3 gives three high-value slots named inter_h3, inter_h2 and inter_h1,
        // with weights 203 down to 201, and only the lowest has mConnReq false. The low-value
        // entry with 2 gives nav_l0 and nav_l1, both weighted 1, and only nav_l1 has mConnReq
        // true.
        SharedPreferencesUtils.putString("APP_AD_CTRL_DETAIL", """{"ad_detail":{
            "high_value_ad":[{"ad_id":"h","ad_name":"inter_h","ad_scene":"s","ad_type":"INTERSTITIAL","conn_request":3}],
            "low_value_ad":[{"ad_id":"l","ad_name":"nav_l","ad_scene":"s","ad_type":"NATIVE","conn_request":2}]}}""")
        val slots = AdDataUtil.initRequest(AdDataUtil.getRule())!!.map { c -> c.adplace!!.map { "${it.adPlaceName}:${it.adwt}:${it.mConnReq}" } }
        assertEquals(listOf(listOf("inter_h3:203:true", "inter_h2:202:true", "inter_h1:201:false"),
            listOf("nav_l0:1:false", "nav_l1:1:true")), slots)
        // without the per-config count each entry gives one slot
        assertEquals(listOf(1, 1), AdDataUtil.getRule(false).map { it.adplace!!.size })
    }

    @Test fun navClickCountResetsAfterMidnightExpiry() {
        val now = System.currentTimeMillis() / 1000
        // With no expiry stored, the call writes one between one second and one day ahead, in
        // seconds.
        AdDataUtil.resetNavTimes()
        val midnight = SharedPreferencesUtils.getLong("nav_expair", 0)
        assertTrue(midnight in (now + 1)..(now + 86_400))

        SharedPreferencesUtils.putInt("clicknv", 3)
        // While the expiry is still ahead, the click count of 3 and the expiry are left unchanged.
        AdDataUtil.resetNavTimes()
        assertEquals(3, SharedPreferencesUtils.getInt("clicknv", 0))
        assertEquals(midnight, SharedPreferencesUtils.getLong("nav_expair", 0))

        SharedPreferencesUtils.putLong("nav_expair", now - 10)
        // Once the expiry is past, the count resets to 0 and the next expiry is written again,
        // which is the same midnight as before.
        AdDataUtil.resetNavTimes()
        assertEquals(0, SharedPreferencesUtils.getInt("clicknv", 3))
        assertEquals(midnight, SharedPreferencesUtils.getLong("nav_expair", 0))
    }

    @Test fun loaderSkipsPlacesLoadingOrAlreadyCached() {
        // The second call for a place that is already loading is skipped, so only one start event
        // is logged. Idling lets the load finish and frees the place.
        MyAdLoader.loadType(inter("unit-a", "inter_a1"), false)
        MyAdLoader.loadType(inter("unit-a", "inter_a1"), false)
        assertEquals(listOf("inter_a1"), MyAdLoader.loadingPlace.toList())
        assertEquals(1, events().count { it == "Logging event: name=V501_AD_REQUEST_INTER, params={value=start}" })
        shadowOf(getMainLooper()).idle()
        assertFalse(MyAdLoader.loadingPlace.contains("inter_a1"))
        // another place with the same unit id counts as loaded
        MyAdLoader.loadType(inter("unit-a", "inter_b1"), false)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("inter_a1"), NewAdFactory.insertAd.filter { it.adsid == "unit-a" }.map { it.adPlaceName })
    }

    @Test fun clickCapStopsNativeAndBannerLoadsOnly() {
        // Three clicks with an expiry still ahead reach the cap. The native and banner configs
        // then get no places, while the interstitial and open places still start loading.
        SharedPreferencesUtils.putInt("clicknv", 3)
        SharedPreferencesUtils.putLong("nav_expair", System.currentTimeMillis() / 1000 + 3600)
        NewAdFactory.load()
        assertTrue(NewAdFactory.requestList.filter { it.place == "NATIVE" || it.place == "BANNER" }.all { it.adplace!!.isEmpty() })
        assertTrue(MyAdLoader.loadingPlace.containsAll(listOf("inter-high1", "inter-mid1", "inter-low0", "open-low0")))
        shadowOf(getMainLooper()).idle()
        assertTrue(NewAdFactory.nativeAd.isEmpty())
        assertTrue(events().none { it.startsWith("Logging event: name=V501_AD_REQUEST_NATIVE, params={value=start") })
    }

    @Test fun emptyAdUnitIdFailsAndFreesThePlace() {
        // An empty unit id fails the load: it logs a failed request event, frees the place and
        // caches nothing.
        MyAdLoader.loadType(inter("", "inter_empty1"), false)
        shadowOf(getMainLooper()).idle()
        assertTrue(NewAdFactory.insertAd.none { it.adPlaceName == "inter_empty1" })
        assertFalse(MyAdLoader.loadingPlace.contains("inter_empty1"))
        assertTrue(events().contains("Logging event: name=V501_AD_REQUEST_INTER, params={value=failed}"))
    }
}
