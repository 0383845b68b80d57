/*
 * Opens the location page from home's options menu and waits until the lookup fills in London. It
 * then checks the country, the region, the formatted coordinates, the IP in the title and the map
 * URL built from the coordinates. Finally it blanks the city and pulls to refresh, so the city
 * coming back shows that a new lookup ran.
 */
package com.am.privatevpn.ui.map

import android.webkit.WebView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

// The current location page from home's menu (the given-IP lookup is reached from the
// disconnected report, LinkResultScreensTest).
@RunWith(RobolectricTestRunner::class)
class CurrMapsFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @After fun close() = Screens.close()

    @Test fun showsLookedUpLocationMapAndRefreshes() {
        val main = Screens.home()
        shadowOf(main).clickMenuItem(R.id.action_location)
        TestWait.until(what = "the looked-up city") { Screens.dest(main) == R.id.currMapsFragment && text(main, R.id.textCurrCityName) == "London" }
        assertEquals("United Kingdom", text(main, R.id.textCurrCountryName))
        assertEquals("England", text(main, R.id.textCurrRegionName))
        // The coordinates are formatted through the string resources, so the check follows their
        // format rather than a literal.
        assertEquals(main.getString(R.string.text_curr_lat, 51.5074), text(main, R.id.textIpLat))
        assertEquals(main.getString(R.string.text_curr_lon, -0.1278), text(main, R.id.textIpLon))
        assertEquals("127.0.0.1", main.title.toString())
        val web = main.findViewById<WebView>(R.id.webView)
        // The URL ends with zoom 8, then the latitude and the longitude.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("#8/51.5074/-0.1278"))

        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        main.findViewById<TextView>(R.id.textCurrCityName).text = ""
        Screens.pull(swipe)
        TestWait.until(what = "the refreshed lookup") { text(main, R.id.textCurrCityName) == "London" }
        // The refresh spinner must be stopped once the lookup has landed.
        assertFalse(swipe.isRefreshing)
    }
}
