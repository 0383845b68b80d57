/*
 * Starts MainActivity under Robolectric once the first-launch defaults exist. The test checks that
 * the first back press only shows a toast, the second sets mIsBackstage without finishing the
 * activity, and a restart after stop opens SplashActivity.
 */
package com.am.privatevpn

import android.os.Looper
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// Back twice on home leaves to the background; coming back goes through the splash.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun backTwiceLeavesToTheBackgroundAndReturningGoesThroughTheSplash() {
        TestApp.boot()
        // IPCOUNTRYNAME being non-empty is the sign that the first-launch block has written its
        // defaults.
        TestWait.until(10_000, "the first-launch defaults") { SharedPreferencesUtils.getString("IPCOUNTRYNAME") != "" }
        SharedPreferencesUtils.putBoolean("ISFIRST_POSLAYER", false)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = c.get()
        main.onBackPressed()
        assertEquals("Click again to exit！", ShadowToast.getTextOfLatestToast())
        // The first press only warns, so the app still counts as in the foreground.
        assertFalse(mIsBackstage)
        main.onBackPressed()
        assertTrue(mIsBackstage)
        assertFalse(main.isFinishing)

        c.pause().stop()
        c.restart()
        // Restarting posts work to the paused main looper. Idling 20 ms lets it run before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
