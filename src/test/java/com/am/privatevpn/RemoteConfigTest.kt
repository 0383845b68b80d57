/*
 * Checks what PrivateApp writes into preferences after its remote-config fetch. The source of the
 * fetch is the firebase.remoteconfig.file system property. Each test boots and clears the fetch
 * flags first; clearing the property makes the fetch fail, and @After puts the original value
 * back.
 */
package com.am.privatevpn

import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.utils.SharedPreferencesUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.servers.StandIns
import java.nio.file.Files

// PrivateApp's remote-config fetch into preferences, and its failure branch.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    companion object {
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    /**
     * Read when the class is created, before any test clears it. Because it is typed as a non-null
     * String, the property must already be set at that point.
     */
    private val file: String = System.getProperty("firebase.remoteconfig.file")

    @Before fun reset() {
        TestApp.boot()
        // mFirebaseRemoteConfigEnd is cleared so that the wait below sees this run's fetch finish,
        // not an earlier one.
        mFirebaseRemoteConfigEnd = false; def_remote_config = ""; isShownServerAd = 0
    }

    @After fun restore() {
        System.setProperty("firebase.remoteconfig.file", file)
    }

    @Test fun fetchWritesFlagsAndAdConfigIntoPreferences() {
        TestWait.until(what = "remote config") { mFirebaseRemoteConfigEnd }
        // The expected values come from the same remote-config.json that StandIns serves.
        val remote = JSONObject(Files.readString(StandIns.DATA.resolve("remote-config.json")))
        assertEquals(remote.getString("JET_AD_CONFIG"), SharedPreferencesUtils.getString("APP_AD_CTRL_DETAIL"))
        assertEquals(remote.getString("DISABLE_AD_UNIT_50"), SharedPreferencesUtils.getString("DISABLE_AD_UNIT_50"))
        for (key in listOf("VP_IS_SHOW_INTER_AD", "VP_IS_SHOW_NAV_AD", "SHOW_LOC_INTER_AD", "SHOW_REPORT_BACK_INTER_AD",
                "IS_SHOW_SERVER_AD", "VP_IS_SHOW_BANNER_AD", "SHOW_DISCONN_INTER_AD")) {
            // Each flag is stored as a long. The key is the assertion message, so a failure names
            // the flag, and -1 means it was never written.
            assertEquals(key, remote.getString(key).toLong(), SharedPreferencesUtils.getLong(key, -1))
        }
        assertEquals(1L, isShownServerAd)
        // the ad loading that follows uses the fetched rules
        assertTrue(NewAdFactory.requestList.any { c -> c.adplace.orEmpty().any { it.adsid == "remote-inter-high" } })
    }

    @Test fun failedFetchKeepsStoredServerAdFlag() {
        // Without the file the fetch fails. The server-ad flag stored beforehand stays at 1, the
        // ad detail and the inter flag stay unset, and a state event with value 0 is logged.
        System.clearProperty("firebase.remoteconfig.file")
        SharedPreferencesUtils.putLong("IS_SHOW_SERVER_AD", 1)
        TestWait.until(what = "remote config end") { mFirebaseRemoteConfigEnd }
        assertEquals(1L, isShownServerAd)
        assertEquals("", SharedPreferencesUtils.getString("APP_AD_CTRL_DETAIL"))
        assertEquals(-1L, SharedPreferencesUtils.getLong("VP_IS_SHOW_INTER_AD", -1))
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg == "Logging event: name=V501_REMOTE_CONFIG_FIREBASE_STATE, params={value=0}" })
    }
}
