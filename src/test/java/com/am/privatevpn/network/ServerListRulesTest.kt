package com.am.privatevpn.network

import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.data.DataCountry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// Rules of the server list (job 3): NetworkManagement.sorting and the failing list request.
@RunWith(RobolectricTestRunner::class)
class ServerListRulesTest {
    private fun node(name: String, weight: Int, delay: Long) = DataCountry(name = name, weight = weight, delayTime = delay)

    @Test fun sortingPutsWeightedFirstThenFastestThenSlow() {
        val sorted = NetworkManagement.sorting(listOf(node("slowA", 3, 1500), node("w3", 3, 120), node("p80", 1, 80),
            node("slowB", 1, 1200), node("w5", 5, 150), node("p60", 1, 60), node("w9fast", 9, 40)))
        assertEquals(listOf("w9fast", "w5", "w3", "p60", "p80", "slowA", "slowB"), sorted.map { it.name })
        // weighted nodes show a delay just under the fastest plain node, unless they are faster already
        assertEquals(40L, sorted[0].fakeDelayTime)
        assertEquals(40L, sorted[1].fakeDelayTime)
        assertTrue(sorted[2].fakeDelayTime in 40L..49L)
        assertEquals(listOf(1500L, 1200L), sorted.takeLast(2).map { it.fakeDelayTime })

        // a fastest plain node at 30 ms or less leaves the weighted delays as they were
        val weighted = node("w2", 2, 90).apply { fakeDelayTime = 500 }
        NetworkManagement.sorting(listOf(weighted, node("p20", 1, 20)))
        assertEquals(500L, weighted.fakeDelayTime)
        assertEquals(emptyList<DataCountry>(), NetworkManagement.sorting(null))
    }

    @Test fun failedListRequestTellsTheListener() {
        TestApp.boot()
        val api = System.getProperty("privatevpn.api.url")
        System.setProperty("privatevpn.api.url", "http://127.0.0.1:9")
        try {
            var failed = false
            NetworkManagement.setDataRequestListener(object : NetworkManagement.Dataresultinterface {
                override fun onDataSuccess() {}
                override fun requestDataFail() { failed = true }
                override fun requestDataSuccessful(delays1: List<DataCountry>) {}
                override fun openAdFailed() {}
            })
            NetworkManagement.requestCountryList()
            TestWait.until(what = "requestDataFail") { failed }
            assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg == "Logging event: name=V501_REMOTE_CONFIG_VPNLIST_STATE, params={value=0}" })
        } finally {
            System.setProperty("privatevpn.api.url", api)
        }
    }
}
