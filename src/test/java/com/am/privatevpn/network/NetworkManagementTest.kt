/*
 * Drives NetworkManagement.requestCountryList against the StandIns servers, which are started once
 * per class, and checks what the Told listener receives. The test waits for told.done, which
 * onDataSuccess sets, and then reads told.list, so it relies on requestDataSuccessful having run
 * first. After that it checks three things: every returned node was pinged, the list is in
 * ascending delay order, and the first node was stored in SharedPreferences.
 */
package com.am.privatevpn.network

import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StandIns

// The server list through the encoded API stand-in, pinged, sorted, first stored, listener told.
@RunWith(RobolectricTestRunner::class)
class NetworkManagementTest {
    companion object {
        /**
         * JvmStatic makes the companion method static, which JUnit requires of a BeforeClass
         * method.
         */
        @JvmStatic @BeforeClass fun servers() = StandIns.start()
    }

    @Test
    fun requestCountryListPingsSortsStoresTheFirstAndTellsTheListener() {
        TestApp.bootWithServers()
        // With ip_name cleared beforehand, a later match against got[0] can only come from this
        // request's own write.
        SharedPreferencesUtils.putString("ip_name", "")
        val told = Told().also { NetworkManagement.setDataRequestListener(it) }
        NetworkManagement.requestCountryList()
        TestWait.until(30_000, "the listener") { told.done }

        val got = told.list!!
        assertEquals(setOf("JP_Tokyo", "DE_Frankfurt", "US_Denver", "SG_Singapore"), got.map { it.name }.toSet())
        assertTrue(got.all { it.delayTime < 1000 }) // every node pinged (1000 is the unpinged default)
        // Sorting the delays and comparing the result with the list as returned shows the list was
        // already in ascending delay order.
        assertEquals(got.map { it.delayTime }.sorted(), got.map { it.delayTime })
        assertEquals(got[0].name, SharedPreferencesUtils.getString("ip_name"))
        assertEquals(got[0].ip, SharedPreferencesUtils.getString("ip_address"))
        assertEquals(got[0].port, SharedPreferencesUtils.getString("ip_port"))
    }
}

/** The server-list listener a test sets: what it was told, and how often the request failed. */
internal class Told : NetworkManagement.Dataresultinterface {
    /**
     * failed and done are set from the request's callbacks and polled by TestWait on the test
     * thread.
     */
    @Volatile var failed = 0
    @Volatile var done = false
    var list: List<DataCountry>? = null
    override fun onDataSuccess() { done = true }
    /**
     * failed is a counter rather than a flag, so a test can require exactly one failure.
     */
    override fun requestDataFail() { failed++ }
    override fun requestDataSuccessful(delays1: List<DataCountry>) { list = delays1 }
    override fun openAdFailed() {}
}
