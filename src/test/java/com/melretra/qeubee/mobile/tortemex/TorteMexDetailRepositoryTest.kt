/*
 * Checks TorteMexDetailRepository.fetchBondInfo against an OptionServer that answers every info
 * request with the same bond. It runs inside runBlocking because the fetch suspends. The first
 * call asks for that bond in lowercase and is accepted. The second asks for a different ISIN and
 * gets the same reply, which is rejected.
 */
package com.melretra.qeubee.mobile.tortemex

import com.melretra.qeubee.mobile.option.OptionServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tortemex.detail.repository.TorteMexDetailRepository

@RunWith(RobolectricTestRunner::class)
class TorteMexDetailRepositoryTest {

    @Test
    fun bondInfoIsKeptOnlyForTheAskedIsin() = runBlocking {
        // The reply's isinCode is fixed, whatever ISIN the request asks for.
        OptionServer(mapOf(
            "usd-bond/api/bond/info" to """{"meta":{"errNum":0},"data":{"isinCode":"XS0000000001","bondName":"ABC 5% 2030","regs":"RegS","chinaSkyIssuerCode":true}}""",
        )).use { server ->
            val repository = TorteMexDetailRepository()
            // the ISIN matches ignoring case, and the header keeps the caller's spelling
            val header = repository.fetchBondInfo("xs0000000001")
            assertTrue(header.success)
            // The header keeps the lowercase ISIN passed in, not the reply's uppercase one.
            assertEquals("xs0000000001", header.content!!.isin)
            assertEquals("ABC 5% 2030", header.content!!.name)
            assertEquals("RegS", header.content!!.registration)
            // The reply's chinaSkyIssuerCode true surfaces as isChinaIssuer.
            assertEquals(true, header.content!!.isChinaIssuer)
            // The query carries the argument exactly as given, without changing its case.
            assertTrue(server.requests.any { it.path!!.endsWith("isinCode=xs0000000001") })
            // a reply for another bond fails and carries no content
            val other = repository.fetchBondInfo("XS0000000002")
            // The reply names XS0000000001, which does not match XS0000000002, so the call fails.
            assertFalse(other.success)
            assertNull(other.content)
        }
    }
}
