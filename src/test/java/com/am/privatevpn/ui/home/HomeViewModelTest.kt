/*
 * Drives HomeViewModel through VpnStatus, the same static channel the tunnel reports on, and reads
 * back the LiveData the home screen observes plus the process-wide mConnected flag. Each state
 * change is pushed by reflection, and the main looper is drained before any value is read.
 * VpnStatus and mConnected outlive a single test, so restore pushes a disconnected state and
 * unsubscribes after each one. The second test stores a server's delay, weight and fake delay,
 * then checks which delay fetchData shows.
 */
package com.am.privatevpn.ui.home

import android.os.Looper.getMainLooper
import com.am.privatevpn.TestApp
import com.am.privatevpn.mConnected
import com.am.privatevpn.utils.SharedPreferencesUtils
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// HomeViewModel's mapping: tunnel states and the stored server to what the home screen observes.
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val vm = HomeViewModel(RuntimeEnvironment.getApplication())

    // The tunnel reports its states through VpnStatus.updateState (package-private, called by the tunnel).
    private fun tunnel(state: String, level: ConnectionStatus) {
        // updateState is static, hence the null receiver; the int 7 comes back as vpnStatusTextId
        // in the first test.
        VpnStatus::class.java.getDeclaredMethod("updateState", String::class.java, String::class.java,
            Int::class.javaPrimitiveType, ConnectionStatus::class.java).apply { isAccessible = true }
            .invoke(null, state, "", 7, level)
        // Runs what the state change posted to the main looper, so the values are current when the
        // caller reads them.
        shadowOf(getMainLooper()).idle()
    }

    private fun seen() = listOf(vm.vpnStatusText.value, vm.vpnStatusConn.value, vm.vpnStatusDisConn.value, mConnected)

    @Before fun boot() = TestApp.boot()

    @After fun restore() {
        // Sent while still subscribed, so the view model also ends disconnected before its
        // listener is dropped.
        tunnel("NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED)
        vm.removeStateListener()
        mConnected = false
    }

    @Test fun tunnelStatesMapToConnectedAndExiting() {
        vm.updateConnectionResult()
        tunnel("CONNECTED", ConnectionStatus.LEVEL_CONNECTED)
        assertEquals(listOf("CONNECTED", true, false, true), seen())
        assertEquals(7, vm.vpnStatusTextId.value)
        tunnel("RECONNECTING", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
        assertEquals(listOf("RECONNECTING", false, false, false), seen())
        tunnel("NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(listOf("NOPROCESS", false, true, false), seen())
        vm.removeStateListener()
        // Sent after unsubscribing, so the text must stay at the last state the view model saw.
        tunnel("CONNECTED", ConnectionStatus.LEVEL_CONNECTED)
        assertEquals("NOPROCESS", vm.vpnStatusText.value)
    }

    @Test fun weightedServerShowsItsFakeDelay() {
        SharedPreferencesUtils.putLong("ip_delay", 240)
        // Weight 2 shows the stored fake delay (60) with the real 240 beside it; with weight 1
        // below, the real 240 is shown.
        SharedPreferencesUtils.putInt("IPWEIGHT", 2)
        SharedPreferencesUtils.putLong("FAKEDELAYTIME", 60)
        vm.fetchData()
        assertEquals(listOf(60L, 240L), listOf(vm.ipDelayText.value, vm.ipDelayTrueText.value))
        SharedPreferencesUtils.putInt("IPWEIGHT", 1)
        vm.fetchData()
        assertEquals(240L, vm.ipDelayText.value)
    }
}
