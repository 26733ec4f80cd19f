/*
 * Pins the pure rules behind the bond market page's spread card and matrix, plus one view-model
 * flow. A helper builds selections, which are checked for their request key and cache identity.
 * TermSpreadKeyParser turns term-spread keys into pairs, MimeVoMapper and MimeVoBuilder turn table
 * and curve responses into UI and chart state, dateTextOf formats the compact spread date, and
 * toDisplayState trims the credit matrix to the chosen terms. The last test drives
 * BondMarketViewModel against the test server to see what a failed date or table leaves on the
 * card.
 */
package com.melretra.qeubee.mobile.home

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.home.matrix.dateTextOf
import app.mimevo.MimeVoBuilder
import app.mimevo.MimeVoMapper
import app.mimevo.MimeVoSelection
import app.mimevo.SpreadPair
import app.mimevo.SpreadTerm
import app.mimevo.SpreadType
import app.mimevo.TermSpreadKeyParser
import app.mimevo.ViewMode
import app.mimevo.toCacheIdentity
import com.melretra.qeubee.mobile.home.bean.ColumnsBean
import com.melretra.qeubee.mobile.home.bean.ElementsBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.HomeMatrixUiState
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveLine
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp
import com.melretra.qeubee.mobile.home.bean.MimeVoDateResp
import com.melretra.qeubee.mobile.home.bean.MimeVoHeader
import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.mobile.home.bean.MimeVoYieldBlock
import com.melretra.qeubee.mobile.home.bean.toDisplayState
import com.melretra.qeubee.mobile.home.viewmodel.BondMarketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the 债市 page's spread card and matrix rest on: its request keys, pairs, table, curves, date and failures. */
@RunWith(RobolectricTestRunner::class)
class BondMarketRulesTest {

    /**
     * Fills MimeVoSelection in its own argument order (type, tab, mode, term). It defaults to the
     * 10-year term and the table view, so most checks name only the type and the tab.
     */
    private fun selection(type: SpreadType, tab: Int, term: SpreadTerm = SpreadTerm.Y10, mode: ViewMode = ViewMode.TABLE) =
        MimeVoSelection(type, tab, mode, term)

    @Test
    fun aSelectionsKeyAndCacheIdentity() {
        // Tab 0 maps to maturity, tab 1 to yieldSpread for RATE but to urban:107 for URBAN, and
        // tab 2 to term.
        assertEquals("rate:maturity", selection(SpreadType.RATE, 0).key)
        assertEquals("rate:yieldSpread", selection(SpreadType.RATE, 1).key)
        assertEquals("urban:107", selection(SpreadType.URBAN, 1).key)
        assertEquals("rate:term", selection(SpreadType.RATE, 2).key)
        // An unknown tab is the maturity tab.
        assertEquals("rate:maturity", selection(SpreadType.RATE, 7).key)
        // Only the term spreads ask for and keep apart their reference term.
        assertEquals("Y10", selection(SpreadType.RATE, 0, SpreadTerm.Y5).termLabel)
        // On tab 2 the term Y5 is reported as 5Y, while on tab 0 the label stays Y10 even though
        // Y5 was passed.
        assertEquals("5Y", selection(SpreadType.RATE, 2, SpreadTerm.Y5).termLabel)
        // So two maturity selections that differ only in term share a cache identity, and two
        // term-spread selections do not.
        assertEquals(selection(SpreadType.RATE, 0, SpreadTerm.Y1).toCacheIdentity(), selection(SpreadType.RATE, 0, SpreadTerm.Y5).toCacheIdentity())
        assertNotEquals(selection(SpreadType.RATE, 2, SpreadTerm.Y1).toCacheIdentity(), selection(SpreadType.RATE, 2, SpreadTerm.Y5).toCacheIdentity())
    }

    @Test
    fun termSpreadKeysPairAgainstTheOneTermTheyShare() {
        // Input is 10-1Y, 10-5Y, 10-1Y. The duplicate is dropped and 10 is the term every key
        // shares. Each pair carries its key, the other term (1Y, then 5Y) and the key again, in
        // first-seen order.
        assertEquals(
            listOf(SpreadPair("10-1Y", "1Y", "10-1Y"), SpreadPair("10-5Y", "5Y", "10-5Y")),
            TermSpreadKeyParser.buildSpreadPairs(listOf("10-1Y", "10-5Y", "10-1Y")),
        )
        // 10-1Y and 5-3Y share no term, so no pairs come out.
        assertTrue(TermSpreadKeyParser.buildSpreadPairs(listOf("10-1Y", "5-3Y")).isEmpty())
        // One key shares two terms with itself: no reference.
        assertTrue(TermSpreadKeyParser.buildSpreadPairs(listOf("5-1Y")).isEmpty())
        // parseKey gives null for 1-5Y, whose first term is the shorter one, and for 4-1Y.
        assertNull(TermSpreadKeyParser.parseKey("1-5Y"))
        assertNull(TermSpreadKeyParser.parseKey("4-1Y"))
    }

    @Test
    fun theTableKeepsTheTenorsInOrderPadsItsRowsAndScalesItsBars() {
        // The headers run 10Y, 2Y, 1Y, and the last has a null key. The 国债 row has a 2Y value of
        // 9, and the 国开 row has a non-numeric 10Y.
        val block = MimeVoYieldBlock(
            list = listOf(mapOf("typeName" to "国债", "10Y" to "1.6231", "2Y" to "9", "1Y" to "1.0512"), mapOf("typeName" to "国开", "10Y" to "x", "1Y" to "1.2")),
            headers = listOf(MimeVoHeader("10Y", "10Y"), MimeVoHeader("2Y", "2Y"), MimeVoHeader(null, "1Y")),
            yieldType = "rate:maturity",
        )
        val state = MimeVoMapper.buildUiState(MimeVoTableResp(listOf(block)), selection(SpreadType.RATE, 0))!!
        // Only 1Y and 10Y become columns, in ascending tenor order, so the 2Y values never reach a
        // cell.
        assertEquals(listOf("1Y", "10Y"), state.config.columnTitles.map { it.title })
        // The two data rows are padded out to five rows.
        assertEquals(5, state.rows.size)
        // Cells keep three decimals: 1.0512 shows as 1.051 and 1.6231 as 1.623.
        assertEquals(listOf("1.051", "1.623"), state.rows[0].cells.map { it.mainText })
        // The smallest number gets no bar, the largest a full one; text that is no number none.
        assertEquals(listOf(null, 1f), state.rows[0].cells.map { it.progressBarRatio })
        // The 国开 row's 10Y text x gets no bar.
        assertNull(state.rows[1].cells[1].progressBarRatio)
        // The block's yieldType is rate:maturity, so an URBAN selection builds no state.
        assertNull(MimeVoMapper.buildUiState(MimeVoTableResp(listOf(block)), selection(SpreadType.URBAN, 0)))
        // A block whose only value is -- yields no state at all.
        assertNull(MimeVoMapper.buildUiState(MimeVoTableResp(listOf(block.copy(list = listOf(mapOf("1Y" to "--"))))), selection(SpreadType.RATE, 0)))
    }

    @Test
    fun theCurvesFallBackToTheFirstLabelAndDrawTheTermSpreadsTheyHold() {
        // The 国债 points come newest first, and one of them has no xday. 国开 has a single point.
        val maturity = MimeVoCurveResp(
            listOf(
                MimeVoCurveLine("国债", listOf(mapOf("xday" to "2025-01-10", "Y10" to "1.62"), mapOf("xday" to "2025-01-09", "Y10" to "1.60"), mapOf("Y10" to "9"))),
                MimeVoCurveLine("国开", listOf(mapOf("xday" to "2025-01-10", "Y10" to "1.75"))),
            ),
            "rate:maturity",
        )
        // The requested label 无此 is not among the lines, so the first one, 国债, is selected.
        val built = MimeVoBuilder.buildChart(listOf(maturity), selection(SpreadType.RATE, 0, mode = ViewMode.CHART), "无此")!!
        assertEquals(listOf("国债", "国开"), built.labels)
        assertEquals("国债", built.selectedLabel)
        val chart = built.state.toChartData()
        // Dates are sorted ascending, and the point without an xday never shows, so its Y10 of 9
        // is absent. The Y10 key is drawn as the 10Y line.
        assertEquals(listOf("2025-01-09", "2025-01-10"), chart.xAxisLabels)
        assertEquals(listOf(1.60f, 1.62f), chart.lines.single { it.label == "10Y" }.entries.map { it.y })

        val term = MimeVoCurveResp(listOf(MimeVoCurveLine("国债", listOf(mapOf("xday" to "2025-01-10", "10-1Y" to "57.2", "10-5Y" to "20.1")))), "rate:term")
        // Each term-spread key becomes a line named by its other term, so 10-1Y becomes 1Y and
        // 10-5Y becomes 5Y. The axis unit is bp.
        val termChart = MimeVoBuilder.buildChart(listOf(term), selection(SpreadType.RATE, 2, mode = ViewMode.CHART), null)!!.state.toChartData()
        assertEquals(listOf("1Y" to 57.2f, "5Y" to 20.1f), termChart.lines.map { it.label to it.entries.single().y })
        assertEquals("bp", termChart.yAxisUnit)
    }

    @Test
    fun theSpreadDateComesInItsCompactForm() {
        // 20250110 reads as 2025-01-10. Month 13, a seven-digit value and null all give null.
        assertEquals("2025-01-10", dateTextOf(MimeVoDateResp(20250110)))
        assertNull(dateTextOf(MimeVoDateResp(20251310)))
        assertNull(dateTextOf(MimeVoDateResp(2025011)))
        assertNull(dateTextOf(MimeVoDateResp(null)))
    }

    @Test
    fun theCreditTermsKeepOnlyTheirColumnsOfTheCreditMatrix() {
        // Columns C1 (1Y) and C3 (3Y), each with one element in row R1.
        val matrix = HomeDealMatrixBean(
            listOf(ColumnsBean(name = "1Y", key = "C1"), ColumnsBean(name = "3Y", key = "C3")),
            emptyList(),
            listOf(ElementsBean("C1", "R1"), ElementsBean("C3", "R1")),
        )
        // A credit matrix keeps only the columns whose name is a chosen term (3Y here) and the
        // elements whose ckey names a kept column.
        val credit = HomeMatrixUiState("CREDIT_BOND", matrix).toDisplayState(listOf("3Y")).matrix!!
        assertEquals(listOf("C3"), credit.columns!!.map { it!!.key })
        assertEquals(listOf("C3"), credit.elements!!.map { it!!.ckey })
        // A RATE_BOND matrix comes back equal to the input.
        assertEquals(matrix, HomeMatrixUiState("RATE_BOND", matrix).toDisplayState(listOf("3Y")).matrix)
    }

    @Test
    fun aDateThatFailsLeavesTheCardLoadingAndATableThatFailsShowsNoData() {
        // Builds the view model in its own store and asks for a forced refresh of the maturity
        // table. It waits for the first card state, then clears the store before the server
        // closes.
        fun cardAfterRefresh(routes: Map<String, String>) = HomeServer(routes).use { server ->
            val store = ViewModelStore()
            val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[BondMarketViewModel::class.java]
            model.refreshSpread(selection(SpreadType.RATE, 0), refresh = true)
            server.await { model.mimeVoFlow.value != null }
            model.mimeVoFlow.value.also { store.clear() }!!
        }
        // With no routes answered, the date fails and the card stays loading.
        assertTrue(cardAfterRefresh(emptyMap()).isLoading)
        // With a date but a null table, the card shows the date and the 暂无数据 message, and has no
        // table.
        val noTable = cardAfterRefresh(mapOf("home/spread/date" to """{"date":20250110}""", "home/spread/table" to "null"))
        assertEquals("2025-01-10", noTable.date)
        assertEquals("暂无数据", noTable.errorMessage)
        assertNull(noTable.tableState)
    }
}
