/*
 * Exercises the global tab's GlobalNewsFragment and its ARR list adapter. Three tests host the
 * fragment in a bare activity through host(), wait on a test server or a started Backend for tiles
 * and cells, and follow a tap to the detail dialog, found by its detail tag. One test binds
 * ArrSectionAdapter straight into a RecyclerView with no server. Each hosted test tears its
 * activity down inside use, before the server is closed.
 */
package com.melretra.qeubee.mobile.home

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.NetworkConfigurator
import app.home.adapter.ArrSectionAdapter
import backend.Backend
import com.blankj.utilcode.util.Utils
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.bean.GlobalArrBean
import com.melretra.qeubee.mobile.home.ui.GlobalNewsFragment
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean
import login.MemoryPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class GlobalNewsFragmentTest {

    /** A GlobalNewsFragment shown in an activity's content, as the home tab holds it. */
    private fun host(): ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller ->
        val activity = controller.get()
        // The content frame takes R.id.content so the fragment can be added by that id, and
        // commitNow attaches it before host returns.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.content })
        activity.supportFragmentManager.beginTransaction().add(R.id.content, GlobalNewsFragment()).commitNow()
    }

    @Test
    fun theFirstMarketCardHoldsTheForexRowsItsTapOpens() {
        HomeServer(
            mapOf(
                "app/global/forex" to """[{"indexIc":"USDCNY","indexName":"美元人民币","code":"USDCNY","type":2,"val":7.1234,"chg":12.0,"pchg":0.17}]""",
                "app/global/commodity" to """[{"indexIc":"AU","indexName":"黄金","code":"AU","type":2,"val":612.5,"chg":1.5,"pchg":0.25}]""",
            ),
            respText = setOf("app/global/forex", "app/global/commodity"),
        ).use { server ->
            val controller = host()
            val activity = controller.get()
            val root = activity.window.decorView
            // Waits until both the commodity name and the forex name are on screen.
            server.await { activity.relayout(); root.findText("黄金") != null && root.findText("美元人民币") != null }
            // The first card (its tap opens the market detail with extra_type_from 1, the forex list) holds the forex rows.
            val forexCard = root.findText("外汇")!!.parent.parent as View
            assertNotNull(forexCard.findText("美元人民币"))
            assertNull(forexCard.findText("黄金"))
            // Tears the activity down while the server is still open.
            controller.pause().stop().destroy()
        }
    }

    /** An ARR row that a new term pushes down takes its new place's term and loses the header that heads the first row. */
    @Test
    fun anArrRowPushedDownShowsItsNewPlacesTerm() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The adapter is tested on its own, with no fragment or server.
        val sections = ArrSectionAdapter()
        // No item animator, as in the fragment's list: a section is rebound in its own row.
        activity.setContentView(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null; adapter = sections })
        val root = activity.window.decorView
        // Lays the screen out up to 200 times, 50 ms apart (about ten seconds), and returns as
        // soon as done holds.
        fun await(done: () -> Boolean) { repeat(200) { activity.relayout(); if (done()) return; Thread.sleep(50) } }
        val week = ARRBean(currency = "USD", securityTerm = "7D", rate = "4.30")
        // First a single row, the 7D one, which heads the section.
        sections.submitList(listOf(GlobalArrBean("ARR", listOf(week))))
        await { root.findText("7D") != null }
        // A 1D row is placed ahead of the same 7D bean. That bean's row, now second, must read 1W,
        // and the 品种 header must appear only once.
        sections.submitList(listOf(GlobalArrBean("ARR", listOf(ARRBean(currency = "USD", securityTerm = "1D", rate = "4.35"), week))))
        await { root.findText("1D") != null && root.findText("1W") != null }
        assertNotNull(root.findText("1W"))
        assertEquals(1, root.countText("品种"))
    }

    /** A tile's tap opens its detail dialog, which shows the index's name beside its value, and under its two-day chart the two days. */
    @Test
    fun aTilesDetailShowsTheIndexName() {
        val usd = """{"indexIc":"USDCNY","indexName":"美元人民币","code":"USDCNY","type":2,"val":7.1234,"chg":12.0,"pchg":0.17}"""
        // Drops the quote's closing brace and appends the previous and current day's quotations
        // and trade ranges, for 2025-01-09 and 2025-01-10.
        val twoDays = usd.dropLast(1) + ""","preQuotation":[{"dt":"2025-01-09 10:00:00","val":7.12,"pval":7.11}],
            "realtimeQuotation":[{"dt":"2025-01-10 10:00:00","val":7.1234,"pval":7.12}],
            "preTradeRange":[{"start":"2025-01-09 09:30:00","end":"2025-01-09 15:00:00"}],"tradeRange":[{"start":"2025-01-10 09:30:00","end":"2025-01-10 15:00:00"}]}"""
        HomeServer(
            mapOf("app/global/forex" to "[$usd]", "app/global/two-day" to twoDays),
            respText = setOf("app/global/forex", "app/global/two-day"),
        ).use { server ->
            val controller = host()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("美元人民币") != null }
            var tile = root.findText("美元人民币")!!
            // The name's text view has no click listener of its own, so this climbs to the first
            // ancestor that has one, which is the tile.
            while (!tile.hasOnClickListeners()) tile = tile.parent as View
            tile.tap()
            fun dialog() = (activity.supportFragmentManager.findFragmentByTag("detail") as? DialogFragment)?.dialog?.window?.decorView
            // Waits for the dialog to show the value 7.1234. Its two dates are expected with
            // slashes, as 2025/01/09 and 2025/01/10.
            server.await { dialog()?.findText("7.1234") != null }
            assertNotNull(dialog()!!.findText("美元人民币"))
            assertNotNull(dialog()!!.findText("2025/01/09"))
            assertNotNull(dialog()!!.findText("2025/01/10"))
            controller.pause().stop().destroy()
        }
    }

    /** A 外币债 cell (美国 10Y) opens its detail dialog, which dates the bond's two days on the backend's stand-in under their chart. */
    @Test
    fun aForeignBondCellsDetailShowsItsTwoDays() {
        // Runs against a started Backend instead of a route map, so the utilities, memory
        // preferences and network setup are installed before the fragment is hosted.
        Backend().start().pointApp().use {
            Utils.init(RuntimeEnvironment.getApplication())
            MemoryPrefs.install()
            NetworkConfigurator.configure()
            // Same polling as above, but it only idles the main looper between tries; the waits
            // below lay the screen out themselves.
            fun await(done: () -> Boolean) { repeat(200) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) } }
            val controller = host()
            val activity = controller.get()
            val root = activity.window.decorView
            await { activity.relayout(); root.findText("4.392") != null }
            var cell = root.findText("4.392")!!
            while (!cell.hasOnClickListeners()) cell = cell.parent as View
            cell.tap()
            fun dialog() = (activity.supportFragmentManager.findFragmentByTag("detail") as? DialogFragment)?.dialog?.window?.decorView
            // Formats today minus back days as yyyy/MM/dd, so the expected dates follow the real
            // clock.
            val day = { back: Long -> LocalDate.now().minusDays(back).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) }
            // The dialog must show today's date and the day before.
            await { dialog()?.findText(day(0)) != null }
            assertNotNull(dialog()!!.findText(day(1)))
            controller.pause().stop().destroy()
        }
    }
}
