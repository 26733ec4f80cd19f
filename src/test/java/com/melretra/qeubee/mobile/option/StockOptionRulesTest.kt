/*
 * Checks StockOptionViewModel's move-to-top against an OptionServer that has one group and three
 * stocks and refuses replaceAllStock. The test prefetches the page and records its order. It then
 * moves the last stock to the top and waits for the callback. Last, it checks that the request put
 * that stock first while the page kept its old order.
 */
package com.melretra.qeubee.mobile.option

import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.mobile.option.viewmodel.StockOptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stock page's rule for moving a stock to the top of its group. */
@RunWith(RobolectricTestRunner::class)
class StockOptionRulesTest {

    @Test
    fun aStockMovedToTopIsSentFirstAndGoesBackWhenRefused() {
        OptionServer(
            mapOf(
                "attention/getAllGroup" to meta("""[{"groupId":1,"groupName":"关注一"}]"""),
                "attention/getAttentionGroupStock" to meta("""[{"secCode":"600000"},{"secCode":"600001"},{"secCode":"600002"}]"""),
                "attention/replaceAllStock" to meta("false"),
            )
        ).use { server ->
            val vm = StockOptionViewModel()
            vm.prefetchPage()
            server.await { vm.state.value.getPageState(1).items.size == 3 }
            val before = vm.state.value.getPageState(1).items.map { it.secCode }

            var result: Boolean? = null
            // The callback gets the refused save's result, and the wait ends as soon as it is set.
            vm.moveStockToTop(1, "600002") { result = it }
            server.await { result != null }

            assertEquals(false, result)
            assertEquals(listOf("600000", "600001", "600002"), before)
            assertEquals(before, vm.state.value.getPageState(1).items.map { it.secCode })
            val sent = server.requests.single { it.path!!.contains("replaceAllStock") }.body.readUtf8()
            // In the sent body, 600002 comes before 600000, so the move was sent even though it
            // was rolled back afterwards.
            assertTrue(sent, sent.indexOf("600002") < sent.indexOf("600000"))
        }
    }
}
