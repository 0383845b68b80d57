/*
 * Boots the app without the server list, waits for the first-launch defaults, then opens
 * MainActivity and navigates it straight to linkInfoFragment with the four arguments. The fragment
 * is found as the primary navigation fragment of the NavHost's child manager. The address, port
 * and delay strings are checked as shown, unchanged from the bundle, and the name "JP_Tokyo" is
 * checked as shown split into a country part and a region part.
 */
package com.am.privatevpn.ui.country

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.core.os.bundleOf
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.proxyvpn.securitynet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// LinkInfoFragment, reached through the navigation graph with its four arguments.
@RunWith(RobolectricTestRunner::class)
class LinkInfoFragmentTest {
    @Test fun showsTheServerGivenInItsArguments() {
        TestApp.boot()
        TestWait.until(what = "first-launch defaults") { SharedPreferencesUtils.getString("IPCOUNTRYNAME").isNotEmpty() }
        // setup runs the activity through create, start and resume, so navController is ready to
        // use.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(R.id.linkInfoFragment,
            bundleOf("ip_name" to "JP_Tokyo", "ip_address" to "127.0.0.4", "ip_port" to "1194,7983", "ip_delay" to "85"))
        // Idling the main looper lets the navigation transaction run before the destination and
        // views are read.
        shadowOf(getMainLooper()).idle()
        assertEquals(R.id.linkInfoFragment, activity.navController.currentDestination?.id)
        val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.primaryNavigationFragment as LinkInfoFragment
        fun text(id: Int) = view.requireView().findViewById<TextView>(id).text.toString()
        assertEquals(listOf("127.0.0.4", "1194,7983", "85"), listOf(text(R.id.ipAddress), text(R.id.ipPort), text(R.id.delayTime)))
        // The name argument is shown split at its underscore: "JP" as country and "Tokyo" as
        // region.
        assertEquals(listOf("JP", "Tokyo"), listOf(text(R.id.countryName), text(R.id.regionName)))
    }
}
