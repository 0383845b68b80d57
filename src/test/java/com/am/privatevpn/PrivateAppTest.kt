package com.am.privatevpn

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.am.privatevpn.utils.SharedPreferencesUtils
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.core.j_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

// App start and the one-hour limit of a connection, through PrivateApp as Robolectric creates it.
@RunWith(RobolectricTestRunner::class)
class PrivateAppTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun broadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstLaunchWritesDefaultsThenStoresTheFirstSortedServer() {
        TestApp.boot()
        // An earlier test's server list may have landed in this app's settings already: start from none.
        app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().clear().commit()
        shadowOf(Looper.getMainLooper()).idle() // runs onCreate's launch: the first-launch block goes to IO
        TestApp.listed = false // that earlier list's answer to the listener was queued there and has run now
        // The main looper stays still here, so the IP lookup and list cannot answer yet.
        val end = System.currentTimeMillis() + 10_000
        while (SharedPreferencesUtils.getString("ip_name") == "" && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("US_Denver", SharedPreferencesUtils.getString("ip_name"))
        assertEquals("127.0.0.4", SharedPreferencesUtils.getString("ip_address")) // privatevpn.default.server
        assertEquals("1194,7983", SharedPreferencesUtils.getString("ip_port"))
        assertEquals("test-aid", SharedPreferencesUtils.getString("android_id"))

        TestWait.until(60_000, "the server list") { TestApp.listed }
        assertEquals("GB", SharedPreferencesUtils.getString("curr_ip_countryCode")) // from the IP lookup
        assertFalse(SharedPreferencesUtils.getBoolean("is_first", true))
        val first = TestApp.servers[0] // JP_Tokyo unless the pings differ
        assertEquals(4, TestApp.servers.size)
        assertEquals(first.ip, SharedPreferencesUtils.getString("ip_address"))
        assertEquals(first.name, SharedPreferencesUtils.getString("ip_name"))
        assertEquals(first.country + "-" + first.city, SharedPreferencesUtils.getString("IPCOUNTRYNAME"))
        assertEquals(first.port, SharedPreferencesUtils.getString("ip_port"))
    }

    @Test
    fun connectionStateBroadcastUpdatesTrafficAndDuration() {
        TestApp.boot()
        mUsetraffic = ""
        mVpDuration = "00:00:00"
        broadcast(Intent(CONNECTIONSTATE).putExtra("duration", "00:01:05").putExtra("liuliang", "12.50"))
        assertEquals("12.50", mUsetraffic)
        assertEquals("00:01:05", mVpDuration)
    }

    @Test
    fun activitiesStartedAndStoppedTrackForegroundAndBackground() {
        TestApp.boot()
        mIsBackstage = true
        val c = Robolectric.buildActivity(Activity::class.java).create().start()
        assertFalse(mIsBackstage)
        c.stop()
        assertTrue(mIsBackstage)
    }

    // A connectionState broadcast past one hour while connected stops the tunnel and notifies.
    @Test
    fun anHourConnectedStopsTheVpnWithANotification() {
        TestApp.boot()
        val states = mutableListOf<String>()
        val listener = object : VpnStatus.StateListener {
            override fun updateState(state: String, logmessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) {
                states.add(state)
            }
            override fun setConnectedVPN(uuid: String?) {}
        }
        VpnStatus.addStateListener(listener)
        try {
            j_2.start(app, "127.0.0.2", 11940, emptyList())
            TestWait.until(10_000, "the tunnel") { states.lastOrNull() == "CONNECTED" }
            mConnected = true
            broadcast(Intent(CONNECTIONSTATE).putExtra("duration", "01:00:01").putExtra("liuliang", "1.00")
                .putExtra("connTiem", 3_600_001L))
            TestWait.until(5_000, "the tunnel to stop") { states.lastOrNull() == "NOPROCESS" }
            val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            assertEquals(1, nm.allNotifications.size)
        } finally {
            VpnStatus.removeStateListener(listener)
        }
    }
}
