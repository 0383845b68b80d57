package com.am.privatevpn.network

import com.am.privatevpn.TestApp
import com.am.privatevpn.TestWait
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.TransportCipher
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.net.InetSocketAddress

// Rules of the server list: NetworkManagement.sorting, the failing list request and an empty list.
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

    /** Serves POST /qu on loopback: [code] with [json] in the app's encoding, or no answer at all when
     *  [json] is null; the app's address setting points at it while [block] runs. */
    private fun answering(code: Int, json: String?, block: () -> Unit) {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/qu") { ex ->
            ex.requestBody.readAllBytes()
            if (json != null) {
                val out = TransportCipher.toBase64(TransportCipher.encrypt(json.toByteArray())).toByteArray()
                ex.sendResponseHeaders(code, out.size.toLong())
                ex.responseBody.use { it.write(out) }
            }
        }
        server.start()
        val api = System.getProperty("privatevpn.api.url")
        System.setProperty("privatevpn.api.url", "http://127.0.0.1:${server.address.port}")
        try { block() } finally { System.setProperty("privatevpn.api.url", api); server.stop(0) }
    }

    /** Lets the app's own boot request (to the closed default ports) end before a test sets its listener. */
    private fun bootQuietly() {
        TestApp.boot()
        TestWait.until(what = "first-launch defaults") { SharedPreferencesUtils.getString("IPCOUNTRYNAME").isNotEmpty() }
        TestWait.pass(500)
    }

    @Test fun failedListRequestTellsTheListener() {
        bootQuietly()
        val api = System.getProperty("privatevpn.api.url")
        System.setProperty("privatevpn.api.url", "http://127.0.0.1:9")
        try {
            val told = Told().also { NetworkManagement.setDataRequestListener(it) }
            NetworkManagement.requestCountryList()
            TestWait.until(what = "requestDataFail") { told.failed == 1 }
            assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg == "Logging event: name=V501_REMOTE_CONFIG_VPNLIST_STATE, params={value=0}" })
        } finally {
            System.setProperty("privatevpn.api.url", api)
        }
        // an HTTP error, an error status, no data, and a server that never answers all end as failures
        for ((code, json) in listOf(500 to "{}", 200 to """{"status":500,"data":[]}""", 200 to """{"status":200}""", 200 to null)) {
            answering(code, json) {
                val told = Told().also { NetworkManagement.setDataRequestListener(it) }
                NetworkManagement.requestCountryList()
                TestWait.until(15_000, "requestDataFail for $code $json") { told.failed == 1 }
                assertFalse(told.done)
            }
        }
    }

    @Test fun emptyListIsHandedOnAndKeepsTheStoredServer() {
        bootQuietly()
        val stored = SharedPreferencesUtils.getString("ip_address")
        answering(200, """{"status":200,"data":[]}""") {
            val told = Told().also { NetworkManagement.setDataRequestListener(it) }
            NetworkManagement.requestCountryList()
            TestWait.until(30_000, "onDataSuccess") { told.done }
            assertEquals(emptyList<DataCountry>(), told.list)
            assertEquals(0, told.failed)
            assertEquals(stored, SharedPreferencesUtils.getString("ip_address"))
        }
    }
}
