/*
 * Opens the home screen and pushes one tunnel tick so that connection time and traffic are stored,
 * then navigates to each result screen by its nav action. The shared open() checks the server
 * header that every result screen shows. Each test then follows that screen's buttons to the next
 * destination. Started activities are read from Robolectric's queue, and each read takes one
 * intent off it.
 */
package com.am.privatevpn.ui.home

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestWait
import com.am.privatevpn.ui.Screens
import com.am.privatevpn.ui.Screens.text
import com.proxyvpn.securitynet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

// The result screens, reached from home by the app's actions, after a tunnel tick stored time
// and traffic.
@RunWith(RobolectricTestRunner::class)
class LinkResultScreensTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @After fun close() = Screens.close()

    private fun open(action: Int, dest: Int): MainActivity {
        val main = Screens.home()
        // The arguments are time, download, upload and total; the screens below show "00:01:05"
        // and the total "96.00".
        Screens.tunnelTick("00:01:05", "64.0 KB - 2.0 KB/s", "32.0 KB - 1.0 KB/s", "96.00")
        main.navController.navigate(action)
        // The test waits for both the destination and the flag view, since the destination can
        // change before the fragment's views are attached.
        TestWait.until(what = "the result screen") { Screens.dest(main) == dest && main.findViewById<ImageView>(R.id.im_services_country) != null }
        assertEquals("Tokyo", text(main, R.id.currServicesName))
        assertEquals("127.0.0.2", text(main, R.id.currIpAddress))
        // The flag must come from the j_p resource for the Tokyo server at 127.0.0.2.
        assertEquals(R.mipmap.j_p, shadowOf(main.findViewById<ImageView>(R.id.im_services_country).drawable).createdFromResId)
        return main
    }

    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test fun successShowsReportRatingAndButtons() {
        val main = open(R.id.action_nav_home_to_linkSuccessFragment, R.id.linkSuccessFragment)
        assertEquals("00:01:05", text(main, R.id.conn_time))
        // The success report appends KB to the total, while the disconnected report below shows
        // "96.00" bare.
        assertEquals("96.00KB", text(main, R.id.tv_byteIn))

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // Setting five stars is enough to start the store page; no button press is needed.
        popup.contentView.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + main.packageName, store.dataString)
        popup.contentView.findViewById<EditText>(R.id.editText).setText("slow at night")
        popup.contentView.findViewById<android.view.View>(R.id.btnCardRelease).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT, and that intent's text ends
        // with the typed feedback.
        val mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("slow at night"))
        assertFalse(popup.isShowing)

        Screens.click(main, R.id.ll_serverButton)
        TestWait.until(what = "the location page") { Screens.dest(main) == R.id.currMapsFragment }
        // The location page receives the server's IP as its currIpAddress argument.
        assertEquals("127.0.0.2", main.navController.currentBackStackEntry!!.arguments!!.getString("currIpAddress"))
        main.onBackPressed()
        // Waiting for speedTest as well makes sure the report's view is back before it is clicked.
        TestWait.until(what = "the report") { Screens.dest(main) == R.id.linkSuccessFragment && main.findViewById<android.view.View>(R.id.speedTest) != null }
        Screens.click(main, R.id.speedTest)
        TestWait.until(what = "the speed page") { Screens.dest(main) == R.id.fastSpeedFragment }
    }

    @Test fun failedLeadsToServerList() {
        val main = open(R.id.action_nav_home_to_linkFailedFragment, R.id.linkFailedFragment)
        Screens.click(main, R.id.reset_nodes)
        TestWait.until(what = "the server list") { Screens.dest(main) == R.id.countryFragment }
    }

    @Test fun disconnectedShowsTimeTrafficAndLocation() {
        val main = open(R.id.action_nav_home_to_linkDisConnFragment, R.id.linkDisConnFragment)
        assertEquals("00:01:05", text(main, R.id.conn_time))
        assertEquals("96.00", text(main, R.id.tv_byteIn))
        Screens.click(main, R.id.ll_serverButton)
        TestWait.until(what = "the location page of the server's IP") { Screens.dest(main) == R.id.currMapsFragment && text(main, R.id.textCurrCityName) == "Tokyo" }
    }
}
