/*
 * Opens the server screen from Screens.home, where the StandIns list gives four rows, and checks
 * row binding, the banner, the tracking of the selected row, picking a server and leaving without
 * a pick. Interstitial use is checked by the identity of the cached ad in NewAdFactory.insertAd:
 * after a pick the same object must still be there, and backing out must take it out. Refresh is
 * tried on both branches of its disconnect dialog, and the FA log tag shows whether the refresh
 * event was logged. Every test ends with Screens.close, so no activity or tunnel carries over into
 * the next test.
 */
package com.am.privatevpn.ui.country

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestWait
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.mConnected
import com.am.privatevpn.selectServicesIP_Positon
import com.am.privatevpn.ui.Screens
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.proxyvpn.securitynet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import stubs.servers.StandIns

// The server screen, opened from home's server card.
@RunWith(RobolectricTestRunner::class)
class CountryFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @After fun close() = Screens.close()

    private fun openList(main: MainActivity): RecyclerView {
        Screens.click(main, R.id.ll_country)
        // The click only starts a navigation, so the test waits for the destination to change
        // before looking for views.
        TestWait.until(what = "the server screen") { Screens.dest(main) == R.id.countryFragment }
        // The lambda looks up the RecyclerView again on each poll, because the view only exists
        // once the fragment is shown.
        val rv = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        // Waiting until the holder at position 2 is bound matters because the pick test clicks
        // that row, and holders exist only after layout.
        TestWait.until(what = "the list") { rv()?.adapter?.itemCount == 4 && rv().findViewHolderForAdapterPosition(2) != null }
        return rv()
    }

    /**
     * Gives the interstitial cached for the "INTERSTITIAL" place, or null when there is none.
     */
    private fun serverInter() = NewAdFactory.insertAd.firstOrNull { it.ad is InterstitialAd && it.place == "INTERSTITIAL" }?.ad

    @Test fun listShowsServersAndPickConnectsToIt() {
        // A null prepare result counts as VPN permission already given, so the auto connect after
        // a pick can start without a prompt.
        ShadowVpnService.setPrepareResult(null)
        val main = Screens.home()
        // Both caches must be filled before the list opens, or the banner check and the
        // interstitial identity check would race the loads.
        TestWait.until(what = "banner and interstitial caches") { serverInter() != null && NewAdFactory.nativeAd.any { it.ad is AdView } }
        val inter = serverInter()
        val rv = openList(main)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Japan", row.findViewById<TextView>(R.id.textCountryName).text.toString())
        assertEquals("Tokyo", row.findViewById<TextView>(R.id.textCityName).text.toString())
        assertEquals(R.mipmap.j_p, shadowOf(row.findViewById<ImageView>(R.id.imageCountryTag).drawable).createdFromResId)
        assertEquals(0xff00ff00.toInt(), row.findViewById<TextView>(R.id.textDalayMs).currentTextColor)
        assertTrue(main.findViewById<android.view.ViewGroup>(R.id.adBannerFrameLayout).getChildAt(0) is AdView)
        // the stored server's row stays the recorded selection while the rows after it are bound
        val adapter = rv.adapter as CountryListAdapter
        // The row whose ip matches ip_address is recorded while binding, so storing row 1's ip and
        // rebinding must set selectServicesIP_Positon to 1.
        SharedPreferencesUtils.putString("ip_address", adapter.currentList[1].ip)
        adapter.notifyDataSetChanged()
        TestWait.pass(100)
        assertEquals(1, selectServicesIP_Positon)
        SharedPreferencesUtils.putString("ip_address", "127.0.0.2")

        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestWait.until(what = "home") { Screens.dest(main) == R.id.nav_home }
        assertEquals("127.0.0.4", SharedPreferencesUtils.getString("ip_address"))
        assertEquals("United States-Denver", SharedPreferencesUtils.getString("IPCOUNTRYNAME"))
        assertEquals("1194,7983", SharedPreferencesUtils.getString("ip_port"))
        // assertSame requires the very same cached object, so any interstitial shown on a pick
        // would fail this line.
        assertSame("no interstitial after a pick", inter, serverInter())
        TestWait.until(what = "the auto connect") { mConnected && Screens.dest(main) == R.id.linkSuccessFragment }
        assertEquals("127.0.0.4", main.findViewById<TextView>(R.id.currIpAddress).text.toString())
    }

    @Test fun leavingWithoutPickShowsInterstitial() {
        val main = Screens.home()
        TestWait.until(what = "an interstitial") { serverInter() != null }
        val inter = serverInter()
        openList(main)
        main.onBackPressed()
        // A shown interstitial leaves the cache, so its absence from insertAd shows that backing
        // out displayed it.
        TestWait.until(5_000, "the interstitial on leaving") { NewAdFactory.insertAd.none { it.ad === inter } }
        assertEquals(R.id.nav_home, Screens.dest(main))
        // Leaving without a pick keeps the server stored by Screens.home.
        assertEquals("127.0.0.2", SharedPreferencesUtils.getString("ip_address"))
    }

    /**
     * Reports whether an analytics event containing refresh_server has been logged under the FA
     * tag.
     */
    private fun refreshed() = ShadowLog.getLogsForTag("FA").any { it.msg.contains("refresh_server") }

    @Test fun refreshWhileConnectedAsksToDisconnect() {
        val main = Screens.home()
        openList(main)
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // mConnected is set directly, so the pull takes the connected branch and asks before
        // refreshing.
        mConnected = true
        Screens.pull(swipe)
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.text_whether_to_disconnect_vpn),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The negative button keeps the connection and must neither start the spinner nor log a
        // refresh.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestWait.pass(100)
        assertTrue(mConnected)
        assertFalse(swipe.isRefreshing || refreshed())

        // The menu's refresh item raises the same disconnect dialog as the pull.
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming disconnects and then re-pings, so the test waits for both the logged event
        // and the spinner stopping.
        TestWait.until(what = "the pings") { refreshed() && !swipe.isRefreshing }
        assertFalse(mConnected)
        assertEquals(4, main.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
