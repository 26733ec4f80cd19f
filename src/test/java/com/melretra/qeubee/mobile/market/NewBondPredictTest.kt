/*
 * Opens the market's BondFragment in a bare FragmentActivity, taps into its 新债预测 tab and checks
 * the lists, the table layout and the search that the page builds from a HomeServer's canned
 * answers, or in one test from a running Backend. The other tests work on pieces without the page:
 * CreditBondAdapter's item types, FilterOptionSheet's confirm rule and the xlsx that
 * WorkbookWriter writes, which is opened as a zip and read as XML. Screen tests find views by
 * text, climb from the text to the enclosing TabLayout.TabView before tapping, and poll with await
 * or relayout until the expected text is laid out.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.bond.issuance.CreditBondAdapter
import app.export.WorkbookWriter
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.ui.BondFragment
import com.melretra.qeubee.mobile.market.ui.bond.newcard.FilterOptionSheet
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard.FilterKey
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderInfoBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderPriceBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.NewCreditBondPredictFragment
import ui.bond.predict.BondPredictContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.config.NetworkConfigurator
import backend.Backend
import com.blankj.utilcode.util.Utils
import login.MemoryPrefs
import java.util.zip.ZipFile

/** The bond tab's 新债预测 page and the rules its lists and filters rest on. */
@RunWith(RobolectricTestRunner::class)
class NewBondPredictTest {

    /**
     * Builds a bare FragmentActivity whose content is a FrameLayout with id R.id.content.
     * openPredict adds BondFragment into this container, and the adapter and sheet tests use the
     * activity as their Context and FragmentManager.
     */
    private fun host(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.content })
        return activity
    }

    /** The market's bond tab, selected, with its 新债预测 tab tapped. */
    private fun openPredict(): Pair<FragmentActivity, BondFragment> {
        val activity = host()
        val fragment = BondFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.content, fragment).commitNow()
        // Marks the fragment as shown through its parent tab, then relayout lays out its tab strip
        // so the 新债预测 text can be found.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "market_tab_selected"))
        activity.relayout()
        // generateSequence walks up the parents from the text view, and first stops at the TabView
        // that holds it, so the tap lands on the tab and not on its label. It throws if the text
        // is not inside a tab.
        generateSequence(activity.window.decorView.findText("新债预测")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        return activity to fragment
    }

    /** Its 国债/政金债 tab lists the day's tenders and offers the filters the server names. */
    @Test
    fun predictTabListsTheGovTenders(): Unit = HomeServer(
        mapOf(
            "bond/v1/datas" to """{"bondWrappers":[{"date":"2026/12/17","data":[{"bondKey":"g1","shortName":"24附息国债05","bondCodePar":"240005"}]}]}""",
            "bond/v1/config" to """{"type":[{"lable":"国债","value":"GOV"}],"term":[{"lable":"10Y","value":"10"}]}""",
            "bond/v1/statistics" to """{"statisticsResponses":[]}""",
            "lgd/v1/datas" to """{"bondWrappers":[{"date":"2026/12/17","data":[{"bondKey":"l1","shortName":"24广东债12"}]}]}""",
            "credit/v1/datas" to """{"bondWrappers":[{"date":"2026/12/17","bondView":"今日","size":1,"amount":5.0,"data":[{"bondKey":"c1","shortName":"24城投MTN005"}]}]}""",
        ),
        successResult = setOf("bond/v1/datas", "bond/v1/config", "bond/v1/statistics", "lgd/v1/datas", "credit/v1/datas"),
    ).use { server ->
        val (activity, fragment) = openPredict()
        val root = activity.window.decorView
        // The bond comes from bond/v1/datas and the 债券类型 filter title from bond/v1/config, so both
        // routes must have been answered.
        server.await { activity.relayout(); root.findText("24附息国债05") != null && root.findText("债券类型") != null }
        assertNotNull(root.findText("24附息国债05"))
        assertNotNull(root.findText("债券类型"))
        // The page's own 地方债 and 信用债 tabs list theirs (the credit list under its day's count and amount).
        val predict = fragment.childFragmentManager.fragments.filterIsInstance<BondPredictContainerFragment>().single().requireView()
        // The credit tab's group heading is expected to combine the day's size 1 and amount 5.0
        // into "1只/5.0亿".
        listOf("地方债" to "24广东债12", "信用债" to "1只/5.0亿").forEach { (tab, bond) ->
            generateSequence(predict.findText(tab)) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
            server.await { activity.relayout(); root.findText(bond) != null }
            assertNotNull(root.findText(bond))
        }
    }

    /** On the stand-in, 信用债's card of today's issue shows its issue dates, and the page's visit log is answered (the path is known). */
    @Test
    fun creditCardsShowTheirIssueDatesOnTheStandIn(): Unit = Backend().start().pointApp().use { backend ->
        Utils.init(RuntimeEnvironment.getApplication())
        // The in-memory prefs and the signed-in session are set up, and networking configured,
        // before openPredict, so the page's first requests go out with them.
        MemoryPrefs.install()
        app.util.SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        NetworkConfigurator.configure()
        val (activity, fragment) = openPredict()
        val root = activity.window.decorView
        // A lambda, so each call looks again: the container may not exist yet, and singleOrNull
        // gives null instead of throwing.
        val predict = { fragment.childFragmentManager.fragments.filterIsInstance<BondPredictContainerFragment>().singleOrNull()?.view }
        // Up to 600 rounds, each advancing the main looper by 50 ms and then sleeping 50 ms, give
        // the real Backend about 30 seconds to answer.
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (predict()?.findText("信用债") != null) break; Thread.sleep(50) }
        generateSequence(predict()!!.findText("信用债")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        // Today and tomorrow, each formatted MM/dd and joined by "-", is the issue-date range the
        // credit card is expected to show.
        val dates = LocalDate.now().let { "${it.format(DateTimeFormatter.ofPattern("MM/dd"))}-${it.plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd"))}" }
        // The loop waits for both the dates and at least one stored userLogs record, because the
        // visit log can arrive after the list.
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (root.findText(dates) != null && backend.store.list("userLogs").isNotEmpty()) break; Thread.sleep(50) }
        assertNotNull(root.findText(dates))
        assertEquals("ULTRA_AND_SHORT_TERM", backend.store.list("userLogs").first()["bondType"])
    }

    /** 信用债 switched to its table shows a bond a row: its day and name under 截标日 and 债券简称, its cells under the header's titles, in their order. */
    @Test
    fun creditTableRowStandsUnderItsHeader(): Unit = HomeServer(
        mapOf("credit/v1/datas" to """{"bondWrappers":[{"date":"2026/12/17","data":[{"bondKey":"c1","shortName":"24城投MTN005","bondCodePar":"102400005",
            "bondType":"中期票据","maturityTermP":"3Y","issueStartDate":"2026-12-17","issuerName":"某城投","cutTime":"16:00"}]}]}"""),
        successResult = setOf("credit/v1/datas"),
    ).use { server ->
        val (activity, fragment) = openPredict()
        // A lambda for the same reason as in the test above: the container fragment appears only
        // after the bond tab has loaded.
        val container = { fragment.childFragmentManager.fragments.filterIsInstance<BondPredictContainerFragment>().singleOrNull() }
        server.await { activity.relayout(); container()?.view?.findText("信用债") != null }
        val predict = container()!!
        generateSequence(predict.requireView().findText("信用债")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        val page = { predict.childFragmentManager.fragments.filterIsInstance<NewCreditBondPredictFragment>().singleOrNull()?.view }
        server.await { activity.relayout(); page()?.findText("24城投MTN005") != null }
        // The green icon switches the credit page from cards to its table.
        page()!!.findViewById<View>(R.id.iv_vertical_green).tap()
        activity.relayout()
        val list = page()!!.findViewById<View>(R.id.recyclerView)
        // Returns the view's on-screen x and y.
        fun View.at() = IntArray(2).also(::getLocationOnScreen)
        // Each entry pairs a header container id and a column title with the cell text expected
        // under that title.
        listOf(R.id.headerContainer to "截标日" to "12/17", R.id.headerContainer to "债券简称" to "24城投MTN005",
            R.id.middleContainer to "债券代码" to "102400005", R.id.middleContainer to "债券类型" to "中期票据",
            R.id.middleContainer to "期限" to "3Y", R.id.middleContainer to "发行人" to "某城投",
            R.id.middleContainer to "截标时间" to "16:00").forEach { (header, cell) ->
            val title = checkNotNull(page()!!.findViewById<View>(header.first).findText(header.second)).at()
            val value = checkNotNull(list.findText(cell)) { "$cell is not shown" }.at()
            // Same left x means the cell is aligned with its title, and a larger y puts it below
            // the title.
            assertEquals("$cell under ${header.second}", title[0], value[0])
            assertTrue("$cell under ${header.second}", value[1] > title[1])
        }
    }

    /** The prediction search asks for the typed keyword within the page's module and lists what matches. */
    @Test
    fun searchListsTheMatchingNewBonds(): Unit = HomeServer(
        mapOf("common/v1/search" to """{"pages":1,"current":1,"records":[{"bondKey":"s1","shortName":"24国开10"}]}"""),
        successResult = setOf("common/v1/search"),
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), NewBondPredictSearchActivity::class.java)
            .putExtra("key_new_bond_predict_module", "GOV")
        // The module extra GOV is expected to come back as a module=GOV query parameter, next to
        // the typed keyword, in the search request.
        val activity = Robolectric.buildActivity(NewBondPredictSearchActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.searchInput).setText("国开")
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("24国开10") != null }
        assertNotNull(root.findText("24国开10"))
        assertTrue(server.requests.any { it.path!!.contains("module=GOV") && it.requestUrl!!.queryParameter("keyword") == "国开" })
    }

    /** Credit rows group under their day, a group folds, flat mode drops the headers and appends a page, no data shows the placeholder. */
    @Test
    fun creditRowsGroupFoldAndFlatten() {
        val activity = host()
        // The adapter is built outside any page, so the test reads its item view types directly.
        val adapter = CreditBondAdapter(100, ObservableHorizontalScrollView(activity))
        val groups = listOf(
            BondWrapper(date = "2026/12/16", data = listOf(BondData(bondKey = "a", shortName = "24城投MTN005"), BondData(bondKey = "b"))),
            BondWrapper(date = "2026/12/17", data = listOf(BondData(bondKey = "c"))),
        )
        // The view type of every position, in order.
        fun types() = (0 until adapter.itemCount).map(adapter::getItemViewType)
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Collects the text of every TextView under a view, depth first.
        fun View.texts(): List<String> = (this as? TextView)?.let { listOf(it.text.toString()) }
            ?: (0 until ((this as? ViewGroup)?.childCount ?: 0)).flatMap { (this as ViewGroup).getChildAt(it).texts() }
        // Creates and binds a holder at the position's own view type, the way RecyclerView would.
        fun rowTexts(position: Int) = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            .also { adapter.bindViewHolder(it, position) }.itemView.texts()

        adapter.submitWrappers(groups)
        // Two groups (two bonds, then one) give header, row, row, header, row: 0 marks a day
        // header and 1 a bond row.
        assertEquals(listOf(0, 1, 1, 0, 1), types())
        assertTrue("24城投MTN005" in rowTexts(1))
        adapter.toggleExpanded(groups[0])
        // After folding the first group its two rows are gone, leaving its header, the second
        // header and that group's row.
        assertEquals(listOf(0, 0, 1), types())
        // Resubmitting with keepExpanded keeps the fold, so the sequence is unchanged.
        adapter.submitWrappers(groups, keepExpanded = true)
        assertEquals(listOf(0, 0, 1), types())
        adapter.submitWrappers(groups, flat = true)
        // Flat mode drops both headers and shows the three bonds as type 3 rows.
        assertEquals(listOf(3, 3, 3), types())
        // Without headers, position 0 is now the first bond itself.
        assertTrue("24城投MTN005" in rowTexts(0))
        // a further page tells the list of the rows it adds, and of the placeholder it replaces
        var told = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
        })
        val page = listOf(BondWrapper(date = "2026/12/18", data = listOf(BondData(bondKey = "d"))))
        // One more bond appended in flat mode: one insertion takes told from 3 to 4.
        adapter.appendBonds(page, true)
        assertEquals(listOf(3, 3, 3, 3), types())
        assertEquals(4, told)
        adapter.submitWrappers(null)
        // With no data, the single item is the placeholder, type 2.
        assertEquals(listOf(2), types())
        adapter.appendBonds(page, true)
        assertEquals(listOf(3), types())
        // Appending replaces the placeholder with one row. The count must end at 1, not 2, so the
        // placeholder's removal has to be reported as well as the insertion.
        assertEquals(1, told)
    }

    /** The filter sheet confirms the checked values in option order, and refuses an empty choice. */
    @Test
    fun filterSheetConfirmsCheckedValuesInOptionOrder() {
        val activity = host()
        val options = listOf("AAA", "AA+", "AA").map { IssuanceGovFilterType(it, it) }
        var confirmed: Pair<FilterKey, List<String>>? = null
        // Starts with AA and BBB selected. BBB is not among the options, so it cannot be
        // confirmed.
        fun open() = FilterOptionSheet.newInstance(FilterKey.RATING, options, listOf("AA", "BBB")).apply {
            setSelectionListener { key, values -> confirmed = key to values }
            show(activity.supportFragmentManager, "sheet")
            // Runs the pending transaction and idles the looper so the dialog exists. It is then
            // measured 1080 wide and at most 1920 high, so its rows have sizes to tap.
            activity.supportFragmentManager.executePendingTransactions()
            ShadowLooper.idleMainLooper()
            requireDialog().window!!.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                layout(0, 0, 1080, measuredHeight)
            }
        }

        val sheet = open()
        val view = sheet.requireView()
        checkNotNull(view.findText("AAA")).tap(row = true)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        // AAA, now checked, and the preselected AA come back in option order. BBB, which has no
        // option, is dropped.
        assertEquals(FilterKey.RATING to listOf("AAA", "AA"), confirmed)

        confirmed = null
        val second = open().requireView()
        // The two all_select clicks are expected to leave nothing checked, so confirming must not
        // call the listener and confirmed stays null.
        second.findViewById<View>(R.id.all_select).performClick()
        second.findViewById<View>(R.id.all_select).performClick()
        second.findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(confirmed)
    }

    /** The tender workbook: its title from the bond id, a row per price (a missing price skipped) and the source row after them. */
    @Test
    fun tenderWorkbookHoldsAPriceRowEachAndTheSourceAfterThem() {
        val writer = WorkbookWriter()
        // A blank bond id still gives a file name, the plain 标书.xlsx.
        assertEquals("标书.xlsx", writer.fileNameFor(" "))
        val detail = TenderDetailBean(
            TenderInfoBean("240005"),
            listOf(TenderPriceBean("99.80", "1.85"), null, TenderPriceBean("99.70", "1.87")),
        )
        // The workbook is written to memory, then saved to a temp file so ZipFile can read its
        // entries as text.
        val out = ByteArrayOutputStream().also { writer.writeWorkbook(detail, it) }
        val file = java.io.File.createTempFile("tender", ".xlsx").apply { writeBytes(out.toByteArray()); deleteOnExit() }
        val parts = ZipFile(file).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes().decodeToString() }
        }
        // The shared strings hold characters outside ASCII as numeric references.
        val text = Regex("&#x([0-9a-f]+);").replace(parts.getValue("xl/sharedStrings.xml")) { String(Character.toChars(it.groupValues[1].toInt(16))) }
        listOf("240005 标书", "99.80", "1.87", "数据来源：BV利率招标室").forEach { check(it in text) { "$it is not written" } }
        // The sheet's title and header rows come before the prices. Writing a row for the null
        // price would push the merged source row from row 5 to row 6.
        check("A5:C5" in parts.getValue("xl/worksheets/sheet1.xml")) { "the source row is not merged after the two prices" }
    }
}
