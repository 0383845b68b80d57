/*
 * Tests MainActivity's home screen, opened through its own ActivityController for each test and
 * torn down after each one. A connect test boots with the StandIns servers, stores one server
 * through pick as the server screen would, clears the API's connection reports, taps imageConn and
 * then waits for a navigation destination. reported() turns the reports the API received into (ip,
 * port, status) triples; in the cases shown, 1 marks the port that connected and 0 a port that
 * failed. ISFIRST_POSLAYER, set in home, decides whether the first-run guide overlay appears.
 */
package com.am.privatevpn.ui.home

import aiven.guide.view.layer.GuidView
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.am.privatevpn.CONNECTIONSTATE
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.mConnected
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.vpnStart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.proxyvpn.securitynet.R
import de.blinkt.openvpn.core.j_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import stubs.servers.StandIns

// Home (current server, connect / port retry / failure / disconnect, region block, live
// time and traffic, first-run guide) and the connection reports, through MainActivity's
// navigation, the tunnel stand-in and the VPN-server and API stand-ins.
@RunWith(RobolectricTestRunner::class)
class HomeConnectTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    /**
     * Kept so that tearDown can end the activity's lifecycle; a test that destroys the activity
     * itself sets this to null.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // runCatching keeps a lifecycle error during teardown from hiding the test's own result.
        runCatching { controller?.pause()?.stop()?.destroy() }
        j_2.d()
        // Idling the main looper runs work posted during teardown before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun home(guide: Boolean = false): MainActivity {
        // True shows the first-run guide overlay on home; false leaves it hidden.
        SharedPreferencesUtils.putBoolean("ISFIRST_POSLAYER", guide)
        ShadowVpnService.setPrepareResult(null as Intent?) // VPN permission given
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Idling after setup lets the start destination's views and posted work settle before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun dest(main: MainActivity) = main.navController.currentDestination!!.id
    private fun connect(main: MainActivity) = main.findViewById<android.view.View>(R.id.imageConn).performClick()

    /** The connectInfo entries of the reports the API stand-in received, as (ip, port, status). */
    private fun reported() = StandIns.api.connectionReports.flatMap { r ->
        Gson().fromJson(r, JsonObject::class.java).getAsJsonObject("data").getAsJsonArray("connectInfo").map {
            val o = it.asJsonObject
            Triple(o["ip"].asString, o["port"].asInt, o["status"].asInt)
        }
    }

    /** Stores the stand-in list's server [name] as the current one, as the server screen does. */
    private fun pick(name: String) {
        // single throws unless exactly one server in the list has this name, so a misspelled name
        // fails loudly.
        val s = StandIns.servers.map { it.asJsonObject }.single { it["name"].asString == name }
        SharedPreferencesUtils.putString("ip_address", s["ip"].asString)
        SharedPreferencesUtils.putString("ip_name", name)
        SharedPreferencesUtils.putString("ip_port", s["port"].asString)
        SharedPreferencesUtils.putString("IPCOUNTRYNAME", s["country"].asString + "-" + s["city"].asString)
        // A delay of 42 is what the home test later expects to find in timeDalay, shown in green.
        SharedPreferencesUtils.putLong("ip_delay", 42)
        SharedPreferencesUtils.putInt("IPWEIGHT", 1)
        SharedPreferencesUtils.putInt("IPTIMEOUT", s["timeout"].asInt)
    }

    @Test
    fun homeShowsTheCurrentServerAndLiveTimeAndTraffic() {
        TestApp.bootWithServers()
        pick("JP_Tokyo")
        val main = home()
        assertEquals("Japan", text(main, R.id.countryName))
        assertEquals("Tokyo", text(main, R.id.cityName))
        val flag = main.findViewById<ImageView>(R.id.imgCountryTag).drawable
        assertEquals(R.mipmap.j_p, shadowOf(flag).createdFromResId)
        assertTrue(text(main, R.id.timeDalay).contains("42"))
        // A delay of 42 is shown in Color.GREEN.
        assertEquals(Color.GREEN, main.findViewById<TextView>(R.id.timeDalay).currentTextColor)
        assertEquals(main.getString(R.string.not_connected), text(main, R.id.vpn_status_msg))

        // A tick carrying only duration, byteIn and byteOut is enough for home to fill in time and
        // speeds and to switch its status to connected.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(CONNECTIONSTATE)
            .putExtra("duration", "00:00:07").putExtra("byteIn", "3.0 KB - 512 B/s").putExtra("byteOut", "2.5 KB - 512 B/s"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00:07", text(main, R.id.textConnTime))
        assertEquals("3.0 KB - 512 B/s", text(main, R.id.textNetSpeedIn))
        assertEquals("2.5 KB - 512 B/s", text(main, R.id.textNetSpeedOut))
        assertEquals(main.getString(R.string.connected), text(main, R.id.vpn_status_msg))

        // a home screen that is gone takes no more ticks
        val time = main.findViewById<TextView>(R.id.textConnTime)
        // Once the activity is destroyed, the retained TextView must keep its last text, which
        // shows the receiver no longer updates it.
        controller!!.pause().stop().destroy()
        controller = null
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(CONNECTIONSTATE).putExtra("duration", "00:00:00"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00:07", time.text.toString())
    }

    @Test
    fun connectEndsOnTheSuccessScreenAndDisconnectOnTheDisconnectScreen() {
        TestApp.bootWithServers()
        pick("JP_Tokyo")
        StandIns.api.connectionReports.clear()
        val main = home()
        connect(main)
        // The full connect to the Tokyo server has to finish within 15 seconds.
        TestWait.until(15_000, "the success screen") { dest(main) == R.id.linkSuccessFragment }
        assertTrue(mConnected)
        assertEquals("Tokyo", text(main, R.id.currServicesName))
        assertEquals("127.0.0.2", text(main, R.id.currIpAddress))
        // After the server's timeout the attempt is reported, decoded by the API stand-in.
        TestWait.until(10_000, "the connection report") { StandIns.api.connectionReports.isNotEmpty() }
        // Exactly one entry is expected: the port that connected, with status 1.
        assertEquals(listOf(Triple("127.0.0.2", 11940, 1)), reported())

        // navigateUp returns to home, and the wait is for imageConn to exist again, since home's
        // views are rebuilt.
        main.navController.navigateUp()
        TestWait.until(5_000, "home") { main.findViewById<android.view.View>(R.id.imageConn) != null }
        // Tapping the same button while connected disconnects instead.
        connect(main)
        TestWait.until(5_000, "the disconnect screen") { dest(main) == R.id.linkDisConnFragment }
        TestWait.until(5_000, "the tunnel to stop") { !mConnected }
    }

    @Test
    fun aServerWhosePortsDoNotAnswerEndsOnTheFailedScreenAfterTryingEachPort() {
        TestApp.bootWithServers()
        pick("SG_Singapore")
        StandIns.api.connectionReports.clear()
        val main = home()
        connect(main)
        // The longer wait leaves time for each of the server's ports to be tried in turn before
        // the failed screen appears.
        TestWait.until(20_000, "the failed screen") { dest(main) == R.id.linkFailedFragment }
        assertFalse(mConnected)
        TestWait.until(5_000, "the connection report") { StandIns.api.connectionReports.isNotEmpty() }
        // Both ports are reported with status 0, in the order they were tried, within one report.
        assertEquals(listOf(Triple("127.0.0.5", 11946, 0), Triple("127.0.0.5", 11947, 0)), reported())
    }

    @Test
    fun inChinaConnectShowsTheBlockDialogInstead() {
        TestApp.bootWithServers()
        // A current-location country of China makes the connect button show a block dialog instead
        // of starting.
        SharedPreferencesUtils.putString("curr_ip_countryname", "China")
        val main = home()
        connect(main)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Sorry, service operations are not currently supported in this area!",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // vpnStart stays false and the destination stays home, so no connect began.
        assertFalse(vpnStart)
        assertEquals(R.id.nav_home, dest(main))
    }

    @Test
    fun firstRunGuideTapStartsAConnect() {
        TestApp.bootWithServers()
        pick("JP_Tokyo")
        val main = home(guide = true)
        val decor = main.window.decorView as ViewGroup
        // The guide is added straight to the decor view; single also asserts that exactly one
        // overlay was added.
        val guide = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuidView>().single()
        val t = SystemClock.uptimeMillis()
        // A down followed by an up at the same point and time makes a tap on the overlay.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(vpnStart)
        // Reading with a default of true shows that the key was written false, so the guide does
        // not appear on the next launch.
        assertFalse(SharedPreferencesUtils.getBoolean("ISFIRST_POSLAYER", true))
        TestWait.until(15_000, "the success screen") { dest(main) == R.id.linkSuccessFragment }
    }
}
