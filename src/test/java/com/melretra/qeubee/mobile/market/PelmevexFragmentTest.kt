/*
 * Hosts PelmevexFragment and SectorIndexActivity under Robolectric with native graphics against a
 * HomeServer. It checks both the numbers they show and that text cells fit their views when laid
 * out at a phone's 360dp width. The first test follows a sector card into SectorIndexDialog and
 * reads the dialog's SectorIndexDialogViewModel through the viewModel helper. The last test calls
 * SectorIndexViewModel's sorting directly, without a server. layOutAt360dp and assertWhole are
 * shared: the first sets a view's width to 360dp, the second checks that a string's measured width
 * fits inside a TextView's content width.
 */
package com.melretra.qeubee.mobile.market

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.socket.SocketClientProvider
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.PelmevexFragment
import com.melretra.qeubee.mobile.market.ui.RealtimeRankingFragment
import com.melretra.qeubee.mobile.market.ui.SectorIndexActivity
import com.melretra.qeubee.mobile.market.viewmodel.SectorIndexViewModel
import com.melretra.base.http.resp.PelmevexSectionIndexResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import androidx.recyclerview.widget.RecyclerView
import app.calendar.trend.SectorIndexDialog
import com.melretra.qeubee.mobile.home.viewmodel.SectorIndexDialogViewModel
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * Each test starts its own HomeServer through use, so the server is closed when the test ends.
 */
@RunWith(RobolectricTestRunner::class)
class PelmevexFragmentTest {

    /** The PelmeVex tab shows the rise/fall counts with their bar, the sectors best first, and a ranking preview by change. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsTheBreadthTheSectorsAndTheRankingPreview() = HomeServer(
        mapOf(
            "pelmevex/index/marketView" to """{"riseNum":6,"flatNum":2,"fallNum":4,"riseAmt":12345,"comparePrevAmt":-500,"comparePrevRate":0.0123}""",
            "pelmevex/app/sectionIndex" to """[{"sectionId":"s1","sectionName":"交通","pctChange":-0.5,"indexValue":1000.5},
                {"sectionId":"s2","sectionName":"能源","pctChange":1.25,"indexValue":980.1}]""",
            "pelmevex/app/list" to """[{"pelmevexCode":"508001","pelmevexShortName":"甲","tradePrice":3.1,"pctChange":-1.2,"secUniCode":"a"},
                {"pelmevexCode":"508002","pelmevexShortName":"乙","tradePrice":4.2,"pctChange":2.5,"secUniCode":"b","tradeAmount":2415.7}]""",
            "sectionIndex/trend/minute" to """{"yCenterValue":970.0,"trendArr":[{"timeStr":"09:31","price":975.0},{"timeStr":"09:32","price":980.1}]}""",
        ),
        retCodeData = setOf("pelmevex/index/marketView", "pelmevex/app/sectionIndex", "pelmevex/app/list", "sectionIndex/trend/minute"),
    ).use { server ->
        SocketClientProvider.client
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = PelmevexFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // The ranking preview's rows, read from its child fragment's table state. An empty list
        // until that fragment and its state exist.
        fun preview() = fragment.childFragmentManager.fragments.filterIsInstance<RealtimeRankingFragment>().firstOrNull()
            ?.viewModel?.tableState?.value?.rows.orEmpty()
        val rise = activity.findViewById<TextView>(R.id.right_value)
        // The wait covers all three sources: the breadth counts, both sectors in the adapter, and
        // both funds in the preview.
        server.await { activity.relayout(); rise.text == "涨6" && fragment.sectionAdapter.itemCount == 2 && preview().size == 2 }

        assertEquals("跌4", activity.findViewById<TextView>(R.id.right_label).text.toString())
        // The rise bar's weight is its share of all counts: 6 of 6 + 2 + 4 = 12 gives 0.5.
        assertEquals(0.5f, (activity.findViewById<android.view.View>(R.id.v_rise).layoutParams as LinearLayout.LayoutParams).weight)
        // Best first by pctChange: 能源 at 1.25 comes before 交通 at -0.5.
        assertEquals(listOf("能源", "交通"), fragment.sectionAdapter.getItems().map { it.sectionName })
        // The preview orders by change too: 乙 at +2.5 before 甲 at -1.2.
        assertEquals(listOf("乙", "甲"), preview().map { it.rowTitle.mainTitle })

        // A sector card opens its trend dialog, which loads that sector's minute trend.
        activity.findViewById<RecyclerView>(R.id.pelmevex_list).getChildAt(0).performClick()
        // Runs the click's pending transaction so the dialog fragment is attached and can be found
        // below.
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<SectorIndexDialog>().single()
        val time = { dialog.dialog!!.findViewById<TextView>(R.id.timeText).text.toString() }
        // 980.10 is the last trend price, 980.1, shown with two decimals. The +1.04% below matches
        // (980.1 - 970) / 970, with 970 the response's yCenterValue.
        server.await { dialog.viewModel().minuteTrendState.value != null && time() == "980.10" }
        assertEquals("980.10", time())
        assertEquals("+1.04%", dialog.viewModel().minuteTrendState.value!!.pchgText)
        // The first card is 能源, sorted first, so the trend request must ask for its id, s2.
        assertTrue(server.requests.any { it.path!!.contains("trend/minute?sectionId=s2") })
        // the sector's name heads the sheet above its chart, the chart's times under it
        val sheet = dialog.dialog!!.window!!.decorView
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // The sheet is laid out by hand at 1080 wide, so view positions can be compared.
        sheet.layout(0, 0, sheet.measuredWidth, sheet.measuredHeight)
        val chart = sheet.findViewById<View>(R.id.timelineChart)
        assertTrue(sheet.findText("能源")!!.bottom <= chart.top)
        assertTrue(sheet.findText("09:30")!!.top >= chart.bottom && chart.bottom < sheet.height)
        // 成份 lists the sector's funds, each cell whole beside their names on a 360dp sheet
        dialog.dialog!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        server.await {
            // Laid out again on each poll, so rows that arrive later get measured before the
            // lookup.
            sheet.layOutAt360dp(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            sheet.findText("2415.7万") != null
        }
        // Each of the fund's name, price, change and amount must fit whole in its cell.
        for (text in listOf("乙", "4.2", "+2.5%", "2415.7万")) assertWhole(text, sheet.findText(text) as TextView)
    }

    /** 板块指数 on a 360dp phone reads the headers and the sector's cells whole beside its name, the rest scrolled sideways. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSectorIndexScreenReadsEachCellWhole() = HomeServer(
        mapOf("pelmevex/app/sectionIndex" to """[{"sectionId":"s2","sectionName":"能源","pctChange":1.25,"indexValue":961.9,"tradeAmount":2733.51,
            "turnOverRate":0.99,"leadSecShortName":"国电投清能","leadSecUniCode":"P003","leadPctChange":1.65}]"""),
        retCodeData = setOf("pelmevex/app/sectionIndex"),
    ).use { server ->
        val activity = Robolectric.buildActivity(SectorIndexActivity::class.java).setup().get()
        val decor = activity.window.decorView
        server.await {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // 360dp wide and exactly 720dp high, scaled by the display density like the width.
            decor.layOutAt360dp(View.MeasureSpec.makeMeasureSpec((720 * decor.resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY))
            decor.findText("961.90") != null
        }
        val row = activity.viewModel.tableRows.value.single()
        // Every header title plus each cell's main text and, where present, sub text of the single
        // row.
        val texts = activity.viewModel.headerList.value.map { it.title } + row.cells.flatMap { listOfNotNull(it.mainText, it.subText) }
        // the columns the window holds (at least the first three with their headers) read whole; the rest scroll in
        val shown = (texts + "能源").mapNotNull { text -> (decor.findText(text) as? TextView)?.let { text to it } }
        // Only texts found on screen are checked. At least 7 of them must be there, and the
        // message lists which were found.
        assertTrue(shown.map { it.first }.toString(), shown.size >= 7)
        for ((text, cell) in shown) assertWhole(text, cell)
    }

    /** The sector table puts sectors without the value last, breaks ties by id, and never sorts by the leading fund. */
    @Test
    fun theSectorTableSortsMissingValuesLastAndTiesById() {
        val model = SectorIndexViewModel()
        val data = listOf(
            PelmevexSectionIndexResp(sectionId = "b", pctChange = 1.0), PelmevexSectionIndexResp(sectionId = "c"),
            PelmevexSectionIndexResp(sectionId = "a", pctChange = 1.0), PelmevexSectionIndexResp(sectionId = "d", pctChange = 2.0),
        )
        // By default the order is by pctChange, highest first: d at 2.0, then a and b tied at 1.0
        // in id order, and c, which has no value, last.
        assertEquals(listOf("d", "a", "b", "c"), model.sortSections(data).map { it.sectionId })
        model.onHeaderClick(1, TabSortOrder.DESC)
        // After a descending click on header 1, the order is expected to be a, b, d, c.
        assertEquals(listOf("a", "b", "d", "c"), model.sortSections(data).map { it.sectionId })
        model.onHeaderClick(4, TabSortOrder.NONE)
        // The NONE click on header 4 is expected to leave header 1 with a sort order of ASC.
        assertEquals(TabSortOrder.ASC, model.headerList.value[1].sortOrder)
    }

    /** Lays the view out 360dp wide, a phone's width, and [heightSpec] high. */
    private fun View.layOutAt360dp(heightSpec: Int) {
        // 360dp converted to pixels with the display density; the height spec is whatever the
        // caller passes.
        measure(View.MeasureSpec.makeMeasureSpec((360 * resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY), heightSpec)
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * Measured with the cell's own paint against its width minus total padding, so a clipped or
     * ellipsized cell fails.
     */
    private fun assertWhole(text: String, cell: TextView) =
        assertTrue(text, cell.paint.measureText(text) <= cell.width - cell.totalPaddingLeft - cell.totalPaddingRight)

    /**
     * Fetches the model from the dialog's own ViewModelStore, keyed by its class.
     */
    private fun SectorIndexDialog.viewModel() =
        androidx.lifecycle.ViewModelProvider(this)[SectorIndexDialogViewModel::class.java]
}
