/*
 * Opens the two speed pages from home. The menu item leads to a web page that loads fast.com with
 * JavaScript on, and the speed card leads to a page showing the tunnel's rates. The second test
 * pushes one tunnel tick after the page is up, then reads the download and upload speeds.
 */
package com.am.privatevpn.ui.speedtest

import android.webkit.WebView
import com.am.privatevpn.TestWait
import com.am.privatevpn.ui.Screens
import com.am.privatevpn.ui.Screens.text
import com.proxyvpn.securitynet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

// The speed pages, from home's menu and home's speed card.
@RunWith(RobolectricTestRunner::class)
class SpeedPagesTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @After fun close() = Screens.close()

    @Test fun fastSpeedLoadsItsPage() {
        val main = Screens.home()
        shadowOf(main).clickMenuItem(R.id.action_internet_speed)
        TestWait.until(what = "the speed page") { main.findViewById<WebView>(R.id.speedTestWebView) != null }
        val web = main.findViewById<WebView>(R.id.speedTestWebView)
        assertEquals("https://fast.com/", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }

    @Test fun speedTestShowsRatesFromTunnel() {
        val main = Screens.home()
        Screens.click(main, R.id.carSpeedTest)
        TestWait.until(what = "the speed test page") { Screens.dest(main) == R.id.speedTestFragment && main.findViewById<android.view.View>(R.id.textDownloadSpeed) != null }
        // Each traffic string is the total followed by the rate; the page shows only the part
        // after " - ", so 512 B/s down and 448 B/s up.
        Screens.tunnelTick("00:00:07", "3.5 KB - 512 B/s", "3.0 KB - 448 B/s", "6.50")
        assertEquals("512 B/s", text(main, R.id.textDownloadSpeed))
        assertEquals("448 B/s", text(main, R.id.textUploadSpeed))
    }
}
