package com.am.privatevpn.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.am.privatevpn.CONNECTIONSTATE
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.ad.MyAdLoader
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.delays
import com.am.privatevpn.mConnected
import com.am.privatevpn.mIsFirstConnection
import com.am.privatevpn.mUsetraffic
import com.am.privatevpn.mVpDuration
import com.am.privatevpn.utils.SharedPreferencesUtils
import de.blinkt.openvpn.core.j_2
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.servers.StandIns

// Screen-test helpers: the app's process-start state, the home screen opened as the splash hands over
// (after the server list is stored), and small view/broadcast helpers.
object Screens {
    private var controller: ActivityController<MainActivity>? = null

    /** Puts back the process-start values the screens read, boots the app with the stand-in server list
     *  and opens MainActivity on home as the splash hands over (keeping the list in delays). */
    fun home(): MainActivity {
        mIsFirstConnection = true; mVpDuration = "00:00:00"; mUsetraffic = ""
        NewAdFactory.insertAd.clear(); NewAdFactory.nativeAd.clear(); MyAdLoader.loadingPlace.clear()
        // The first-launch defaults are the app start's: skipped here, since an earlier test's list answer still in
        // flight can land in this app's preferences before them. Every write left is the list's first server.
        SharedPreferencesUtils.putBoolean("is_first", false)
        TestApp.bootWithServers()
        TestWait.until(60_000, "the stored list") { SharedPreferencesUtils.getString("ip_address") == StandIns.servers[0].asJsonObject["ip"].asString }
        TestWait.pass(200)
        delays.clear(); delays.addAll(TestApp.servers)
        SharedPreferencesUtils.putBoolean("ISFIRST_POSLAYER", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        TestWait.until(what = "the home screen") { text(main, com.proxyvpn.securitynet.R.id.countryName) == "Japan" }
        return main
    }

    /** Stops the tunnel and destroys the activity, so no screen of this test lives on into the next
     *  (an undestroyed one keeps its state listener and window in the process's shared state). */
    fun close() {
        j_2.d()
        controller?.pause()?.stop()?.destroy()
        controller = null
        TestWait.pass(100)
        mConnected = false
    }

    fun dest(a: MainActivity) = a.navController.currentDestination?.id

    fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id)?.text?.toString() ?: ""

    fun click(a: MainActivity, id: Int) = a.findViewById<View>(id).performClick()

    /** The tunnel's once-a-second connectionState broadcast, in its format. */
    fun tunnelTick(duration: String, byteIn: String, byteOut: String, traffic: String) {
        LocalBroadcastManager.getInstance(PrivateApp.app).sendBroadcast(Intent(CONNECTIONSTATE)
            .putExtra("duration", duration).putExtra("lastPacketReceive", "0")
            .putExtra("byteIn", byteIn).putExtra("byteOut", byteOut).putExtra("liuliang", traffic))
        TestWait.pass(100)
    }

    /** A pull on the refresh layout, as its gesture ends (the layout keeps its listener private). */
    fun pull(layout: SwipeRefreshLayout) {
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
