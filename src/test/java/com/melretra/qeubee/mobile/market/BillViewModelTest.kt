/*
 * Tests BillViewModel against HomeServer stubs, without any view. The first test loads the price
 * matrix, then feeds pushed quotes through mergeMarketQuote before and after
 * syncSubscriptions(true). The second appends a second rediscount page and replaces a listed quote
 * by id. The third switches the rediscount tab while the first load is still in flight. Each test
 * polls with server.await on the model's own state, not on any screen.
 */
package com.melretra.qeubee.mobile.market

import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.BillViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillViewModelTest {

    /** A pushed bid lands in its bank type's row and term's cell, only while the page takes pushes. */
    @Test
    fun matrixPushesLandInTheirCell() = HomeServer(
        mapOf("price/matrix" to """{"2":{"3M":{"bid":{"price":"1.20"}}}}"""),
        metaData = setOf("price/matrix"),
    ).use { server ->
        val model = BillViewModel()
        // The mode is selected before loadInitial; this test's route only serves price/matrix.
        model.selectMode(1)
        model.loadInitial()
        server.await { model.billMatrixBean.value.value?.content != null }
        val push = AskBidItem(acpBankType = "2", securityTerm = "3M", orientation = "bid", price = "1.35")
        model.mergeMarketQuote(push)
        // The push was merged before syncSubscriptions(true), so the cell keeps the server's 1.20
        // instead of 1.35.
        assertEquals("1.20", model.billMatrixBean.value.value?.content?.two?.m3?.bid?.price)

        model.syncSubscriptions(true)
        model.mergeMarketQuote(push)
        // Bank type 1 with term 0M lands in one.ts, a cell the server never filled; only its ask
        // side is set, which is why its bid stays null below.
        model.mergeMarketQuote(push.copy(acpBankType = "1", securityTerm = "0M", orientation = "ask", price = "1.50"))
        val matrix = model.billMatrixBean.value.value?.content
        // After subscribing, the same push overwrites the 1.20 bid in the two / m3 cell.
        assertEquals("1.35", matrix?.two?.m3?.bid?.price)
        assertEquals("1.50", matrix?.one?.ts?.ask?.price)
        assertNull(matrix?.one?.ts?.bid)
    }

    /** The rediscount list's next page is appended; a pushed quote replaces the listed one with its id. */
    @Test
    fun rediscountPagesAppendAndPushesReplace() = HomeServer(
        mapOf("plate/discount" to """{"quotationVoList":[{"quoteId":"q1","mdValidUntilTime":"10:30:00"}]}"""),
        metaData = setOf("plate/discount"),
    ).use { server ->
        val model = BillViewModel()
        model.selectMode(3)
        model.refreshRediscount()
        server.await { model.currentRediscountContent() != null }
        // The stub serves the same one-quote body for every page, so appending it gives two
        // entries, both with id q1.
        model.loadMoreRediscount()
        server.await { model.currentRediscountContent()?.quotationVoList?.size == 2 }
        assertEquals(2, model.currentRediscountContent()?.quotationVoList?.size)

        // Both listed entries share id q1, yet only the first takes the pushed 10:00:00; the
        // second keeps 10:30:00, as the expected list shows.
        model.applyRediscountQuote(QuotationVoBean(quoteId = "q1", mdValidUntilTime = "10:00:00"))
        val list = model.currentRediscountContent()?.quotationVoList
        assertEquals(listOf("10:00:00", "10:30:00"), list?.map { it?.mdValidUntilTime })
    }

    /** The other side chosen while a side's list is loading gets its own list loaded. */
    @Test
    fun aSideChosenWhileTheOtherLoadsIsLoaded() = HomeServer(
        mapOf("plate/discount" to """{"quotationVoList":[{"quoteId":"q1"}]}"""),
        metaData = setOf("plate/discount"),
        bodyRoutes = mapOf("\"ask\"" to """{"quotationVoList":[{"quoteId":"q2"}]}"""),
    ).use { server ->
        val model = BillViewModel()
        model.selectMode(3)
        model.refreshRediscount()
        // The tab is switched right after refresh, without waiting, so the first side's request
        // may still be running.
        model.selectRediscountTab(1)
        server.await { model.currentRediscountContent() != null }
        // q2 can only come from the ask route, so the newly chosen tab made its own request, and
        // that result is the content shown.
        assertEquals("q2", model.currentRediscountContent()?.quotationVoList?.firstOrNull()?.quoteId)
    }
}
