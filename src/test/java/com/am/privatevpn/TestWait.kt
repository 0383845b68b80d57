package com.am.privatevpn

import android.os.Looper
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.network.NetworkManagement
import de.blinkt.openvpn.core.j_2
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Shared test helpers: wait in real time while idling the (paused) main looper, and the boot step every
// test that lets PrivateApp start needs.
object TestWait {
    /** Sleeps and idles the main looper until [cond] holds; fails with [what] after [timeoutMs]. */
    fun until(timeoutMs: Long = 20_000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("gave up waiting for $what")
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Lets real time pass for [ms] while idling the main looper. */
    fun pass(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}

object TestApp {
    /** Set when the server list has been stored and the listener boot() installs was told. */
    @Volatile var listed = false

    /** The sorted list the listener boot() installs was handed last. */
    var servers: List<DataCountry> = emptyList()

    /** Call first in a test (before the main looper is idled): gives the device an Android id, which
     *  PrivateApp's first-launch block reads (Robolectric's device has none), drops the server-list
     *  listener and tunnel an earlier test left behind, and clears the connection flags. First it waits out
     *  an earlier test's server-list work, which runs off the main looper and would write its first server
     *  into this test's settings (those it wrote before stay). */
    fun boot() {
        awaitEarlierListWork()
        listed = false
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", "test-aid")
        NetworkManagement.setDataRequestListener(object : NetworkManagement.Dataresultinterface {
            override fun onDataSuccess() { listed = true }
            override fun requestDataFail() {}
            override fun requestDataSuccessful(delays1: List<DataCountry>) { servers = delays1 }
            override fun openAdFailed() {}
        })
        j_2.d()
        mConnected = false
        vpnStart = false
        mIsBackstage = false
        mIsAppOpenAdShowing = false
        mCountryFragmentNavigateUp = false
        refreshing = false
    }

    /** Returns once no other thread has run an HTTP call, the list's handling or a ping for 100 ms. */
    private fun awaitEarlierListWork() {
        val end = System.currentTimeMillis() + 20_000
        var quiet = 0
        while (quiet < 5 && System.currentTimeMillis() < end) {
            val busy = Thread.getAllStackTraces().any { (thread, frames) ->
                thread != Thread.currentThread() && frames.any {
                    it.className == "okhttp3.internal.connection.RealCall\$AsyncCall" ||
                        it.className.startsWith("com.am.privatevpn.network.NetworkManagement\$") ||
                        it.className.startsWith("com.am.privatevpn.utils.PingSpeed")
                }
            }
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(20)
        }
    }

    /** Boots (see [boot]) and waits until PrivateApp has stored the first server of the stand-in list
     *  (StandIns must be started). */
    fun bootWithServers() {
        boot()
        TestWait.until(60_000, "the server list") { listed }
        // "listed" may come from an earlier test's list answer still in flight: let this app's own settle too
        TestWait.pass(1000)
    }
}
