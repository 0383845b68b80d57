package api.client

import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

// api.client.ClientFactory hands out a new client of the asked kind on every call.
class ClientFactoryTest {
    @Test fun eachCallGivesANewClientOfItsKind() {
        val first = ClientFactory.newDefaultClient()
        assertTrue(first is DefaultClient)
        assertNotSame(first, ClientFactory.newDefaultClient())
        assertTrue(ClientFactory.newFallbackClient() is FallbackClient)
    }
}
