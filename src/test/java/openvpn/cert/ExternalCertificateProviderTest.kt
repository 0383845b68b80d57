package openvpn.cert

import android.os.Binder
import android.os.Parcel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The binder proxy of openvpn.cert, against a provider answering on a local Binder.
@RunWith(RobolectricTestRunner::class)
class ExternalCertificateProviderTest {
    private val descriptor = "de.blinkt.openvpn.api.ExternalCertificateProvider"

    // The provider's side: code 1 signs (alias bytes + data), code 2 returns the certificate; "locked" fails.
    private val provider = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code != 1 && code != 2) return false
            data.enforceInterface(descriptor)
            val alias = data.readString()!!
            if (alias == "locked") {
                reply!!.writeException(SecurityException("alias locked"))
                return true
            }
            reply!!.writeNoException()
            reply.writeByteArray(if (code == 1) alias.toByteArray() + data.createByteArray()!! else "CERT:$alias".toByteArray())
            return true
        }
    }

    @After fun noDefault() { ExternalCertificateProvider.Stub.Proxy.sDefaultImpl = null }

    @Test fun proxyRoundTripsThroughTheBinder() {
        val proxy = ExternalCertificateProvider.Stub.asInterface(provider)
        assertArrayEquals("vpnkey".toByteArray() + byteArrayOf(1, 2, 3), proxy.signData("vpnkey", byteArrayOf(1, 2, 3)))
        assertEquals("CERT:vpnkey", String(proxy.getCertificate("vpnkey")))
        assertEquals("alias locked", assertThrows(SecurityException::class.java) { proxy.getCertificate("locked") }.message)
        assertEquals(null, ExternalCertificateProvider.Stub.asInterface(null))

        // a binder that does not take the call falls back to the default implementation
        val refusing = ExternalCertificateProvider.Stub.asInterface(object : Binder() {})
        ExternalCertificateProvider.Stub.Proxy.sDefaultImpl = proxy
        assertEquals("CERT:other", String(refusing.getCertificate("other")))
    }
}
