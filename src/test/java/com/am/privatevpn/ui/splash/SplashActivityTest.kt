package com.am.privatevpn.ui.splash

import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.ad.MyAdLoader
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.mFirebaseRemoteConfigEnd
import com.am.privatevpn.mIsColdStart
import com.am.privatevpn.mIsMainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.proxyvpn.securitynet.R
import android.os.Looper
import android.os.SystemClock
import android.widget.ProgressBar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

// The splash and the ad-value report of the app-open ad's paid event.
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @Test
    fun coldStartWaitsForDataAndTheAppOpenAdWarmStartForThreeSecondsBackIgnored() {
        TestApp.boot()
        // These globals are process-wide, so each one is set here rather than left over from an
        // earlier test.
        mIsColdStart = true
        mIsMainActivity = false
        mFirebaseRemoteConfigEnd = false
        MyAdLoader.mColdOpenAdLoad = false
        StandIns.api.adValues.clear()
        val cold = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = cold.get()
        var next: android.content.Intent? = null
        // Polls until the splash's next started activity appears and keeps the intent it finds.
        TestWait.until(30_000, "the splash to open MainActivity") {
            next = shadowOf(splash).nextStartedActivity
            next != null
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.initDataSuccess)
        // The progress bar ends at 1000.
        assertEquals(1000, splash.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertFalse(mIsColdStart) // the app-open ad was shown
        assertTrue(splash.isFinishing)
        // No second start is queued after MainActivity.
        assertNull(shadowOf(splash).nextStartedActivity)
        cold.pause().stop().destroy() // as the system does after finish()

        // Reports are batched process-wide, so one may also carry an earlier test's ads: find the APPOPEN one.
        fun appOpen() = StandIns.api.adValues.flatMap { Gson().fromJson(it, JsonObject::class.java).getAsJsonArray("data") }
            .map { it.asJsonObject }.firstOrNull { it["adType"].asInt == NewAdFactory.APPOPEN }
        TestWait.until(10_000, "the app-open ad value report") { appOpen() != null }
        // The APPOPEN entry must carry an adValue of 3000.
        assertEquals(3000L, appOpen()!!["adValue"].asLong)

        // Warm start (the cold-start ad was shown): back is ignored, MainActivity follows after 3 s.
        val t0 = SystemClock.uptimeMillis()
        val warm = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        warm.onBackPressed()
        assertFalse(warm.isFinishing)
        // Advances the looper to 2.9 s after t0, just short of the 3 s wait, when nothing must
        // have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2900 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(warm).nextStartedActivity)
        // Once past the 3 s mark, MainActivity follows.
        TestWait.until(5_000, "the warm splash to open MainActivity") { shadowOf(warm).nextStartedActivity != null }
    }
}
