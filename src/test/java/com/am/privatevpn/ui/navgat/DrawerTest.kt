/*
 * Opens home and picks drawer items through NavigationView's menu, as a tap would, then checks
 * where each one leads: the about, FAQ and privacy pages, the share and feedback chooser intents,
 * and the all-apps page. The all-apps tests install two launchable packages, toggle their boxes,
 * go home and read the NOTAPP_PROXY preference, a comma-separated list of the packages left out of
 * the tunnel. A drawer that closes after a pick only reaches its closed state once closed() steps
 * its animation.
 */
package com.am.privatevpn.ui.navgat

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.am.privatevpn.MainActivity
import com.am.privatevpn.TestWait
import com.am.privatevpn.ui.Screens
import com.am.privatevpn.ui.Screens.text
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.google.android.material.navigation.NavigationView
import com.proxyvpn.securitynet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration
import stubs.servers.StandIns

// The drawer's items, the drawer opened without animation.
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @After fun close() = Screens.close()

    private fun drawer(main: MainActivity) = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    private fun pick(main: MainActivity, item: Int) {
        // Opening without animation makes the drawer open at once, so the item action runs on an
        // open drawer.
        drawer(main).openDrawer(GravityCompat.START, false)
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    }

    /** Lets the drawer's close animation run (Robolectric does not draw, which drives it) for up to
     *  a second of looper time and tells whether the drawer ended closed. */
    private fun closed(main: MainActivity): Boolean {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Each step lets the drawer's drag helper move the drawer on, as a drawing pass would.
            drawer(main).computeScroll()
        }
        return !drawer(main).isDrawerOpen(GravityCompat.START)
    }

    private fun page(main: MainActivity, item: Int, dest: Int): String {
        pick(main, item)
        assertTrue(closed(main))
        // All three pages share versionText, so waiting for it also waits for the page's view.
        TestWait.until(what = "the drawer page") { Screens.dest(main) == dest && main.findViewById<TextView>(R.id.versionText) != null }
        val shown = text(main, R.id.versionText)
        main.onBackPressed()
        // Waiting for versionText to disappear keeps the next page() call from reading the old
        // page's view.
        TestWait.until(what = "home") { Screens.dest(main) == R.id.nav_home && main.findViewById<TextView>(R.id.versionText) == null }
        return shown
    }

    private fun chooserTarget(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        .also { assertEquals(Intent.ACTION_CHOOSER, it.action) }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    @Test fun aboutFaqPrivacyPages() {
        val main = Screens.home()
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        assertEquals(main.getString(R.string.version_name, version), page(main, R.id.nav_about, R.id.nav_about))
        assertEquals(main.getString(R.string.text_faq), page(main, R.id.nav_faq, R.id.nav_faq))
        assertEquals(main.getString(R.string.text_privacy), page(main, R.id.nav_privacy, R.id.nav_privacy))
    }

    @Test fun shareAndFeedbackOpenOtherApps() {
        val main = Screens.home()
        pick(main, R.id.nav_share)
        val share = chooserTarget()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + main.packageName))
        // Share leaves the drawer open, while feedback below closes it.
        assertFalse(closed(main))
        pick(main, R.id.nav_feedback)
        val mail = chooserTarget()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertTrue(closed(main))
    }

    /** Installs two launchable apps, opens home and the all-apps page, and gives the page's list and
     *  a finder of an app's row box. */
    private fun allApps(): Triple<MainActivity, () -> RecyclerView, (String) -> CheckBox> {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (p in listOf("org.example.mail", "org.example.maps")) {
            // Each package is installed and given a launcher activity, so both appear as rows in
            // the list.
            pm.installPackage(PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p } })
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = p; name = "$p.Main" } })
        }
        // With a null prepare result, VpnService.prepare reports that no consent is needed, so
        // connecting later opens no permission screen.
        ShadowVpnService.setPrepareResult(null)
        val main = Screens.home()
        pick(main, R.id.nav_allAppList)
        assertTrue(closed(main))
        val rv = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        // Once position 1 is bound, both rows are present.
        TestWait.until(what = "the app list") { Screens.dest(main) == R.id.nav_all_app && rv()?.findViewHolderForAdapterPosition(1) != null }
        // Rows are looked up by name on each call, because the holders can be rebound between
        // calls.
        val box = { p: String -> (0..1).map { rv().findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.itemAllappName).text == p }.findViewById<CheckBox>(R.id.itemAllappCheck) }
        return Triple(main, rv, box)
    }

    private fun backHome(main: MainActivity) {
        main.onSupportNavigateUp()
        TestWait.until(what = "home") { Screens.dest(main) == R.id.nav_home && main.findViewById<android.view.View>(R.id.imageConn) != null }
    }

    @Test fun allAppsListIsLeftOutOfTheTunnel() {
        val (main, rv, box) = allApps()
        // checkBox is the select-all box; a checked box means the app stays inside the tunnel, as
        // the stored list at the end shows.
        val all = main.findViewById<CheckBox>(R.id.checkBox)
        assertTrue(all.isChecked && box("org.example.mail").isChecked && box("org.example.maps").isChecked)

        all.performClick()
        // Gives the toggle a moment to reach every row before the rows are read.
        TestWait.pass(100)
        assertFalse(box("org.example.mail").isChecked || box("org.example.maps").isChecked)
        box("org.example.mail").performClick()
        TestWait.pass(100)
        assertTrue(box("org.example.mail").isChecked)
        // With one app back in, select-all goes unchecked.
        assertFalse(all.isChecked || box("org.example.maps").isChecked)

        // Away to another page and back: the page's new view lists each app once, as left.
        pick(main, R.id.nav_about)
        assertTrue(closed(main))
        TestWait.until(what = "the about page") { Screens.dest(main) == R.id.nav_about }
        main.onBackPressed()
        TestWait.until(what = "the app list again") { Screens.dest(main) == R.id.nav_all_app && rv()?.findViewHolderForAdapterPosition(1) != null }
        // The extra 500 ms lets the rebuilt list settle before its rows are counted.
        TestWait.pass(500)
        assertEquals(2, rv().adapter!!.itemCount)
        assertTrue(box("org.example.mail").isChecked)
        assertFalse(box("org.example.maps").isChecked)

        backHome(main)
        // Only maps is stored after going home, since it is the one box left unchecked.
        assertEquals("org.example.maps", SharedPreferencesUtils.getString("NOTAPP_PROXY"))
        Screens.click(main, R.id.imageConn)
        TestWait.until(what = "the tunnel start") {
            // The tunnel start logs the left-out list, here just maps.
            ShadowLog.getLogsForTag("OpenVpnTunnel").any { it.msg.endsWith("apps left out: [org.example.maps]") }
        }
    }

    @Test fun takingBackAnAppFromTheMiddleOfTheLeftOutListKeepsTheOthers() {
        // The stored list holds an app that is not installed, then mail, then mailbox, which has
        // mail as a prefix.
        SharedPreferencesUtils.putString("NOTAPP_PROXY", "org.example.gone,org.example.mail,org.example.mailbox")
        val (main, _, box) = allApps()
        assertFalse(box("org.example.mail").isChecked)
        assertTrue(box("org.example.maps").isChecked)
        box("org.example.mail").performClick()
        backHome(main)
        // Taking mail back removes exactly that entry and keeps the uninstalled app and mailbox in
        // order.
        assertEquals("org.example.gone,org.example.mailbox", SharedPreferencesUtils.getString("NOTAPP_PROXY"))
    }
}
