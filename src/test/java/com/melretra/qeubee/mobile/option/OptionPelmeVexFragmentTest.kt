/*
 * Covers OptionPelmeVexFragment and OptionPelmeVexViewModel against one served list of three funds
 * wrapped by ret. The fragment test checks that no list request goes out until the page is both
 * shown and selected, then checks the shown values and the request body. The two view-model tests
 * call requestOptionPelmevexData directly. They check row order by rowId, which matches each
 * fund's secUniCode, after header sorts and after a refused move to the top.
 */
package com.melretra.qeubee.mobile.option

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.ui.OptionPelmeVexFragment
import com.melretra.qeubee.mobile.option.viewmodel.OptionPelmeVexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The PelmeVex watchlist page: the followed funds, their order and the header sort. */
@RunWith(RobolectricTestRunner::class)
class OptionPelmeVexFragmentTest {

    /**
     * Wraps data in the envelope with retCode 0 and an empty retMsg.
     */
    private fun ret(data: String) = """{"retCode":0,"retMsg":"","data":$data}"""

    /**
     * u1 has every value, u2 lacks tradeAmount, and u3 has no price, change or amount, so u3 is
     * the fund without a value in the sort test.
     */
    private val funds = ret(
        """[{"pelmevexCode":"180101","pelmevexShortName":"甲REIT","secUniCode":"u1","tradePrice":3.1,"pctChange":1.2,"tradeAmount":2415.7},
            {"pelmevexCode":"180102","pelmevexShortName":"乙REIT","secUniCode":"u2","tradePrice":2.5,"pctChange":-0.4},
            {"pelmevexCode":"180103","pelmevexShortName":"丙REIT","secUniCode":"u3"}]"""
    )

    @Test
    fun showsTheFollowedFundsOnceTheTabSelectsIt() = OptionServer(mapOf("pelmevex/app/list" to funds)).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = OptionPelmeVexFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Adding the fragment alone sends no list request.
        assertTrue(server.requests.none { it.path!!.endsWith("pelmevex/app/list") })

        // The host shows the tab, and the watchlist tab tells the page when it is the one selected.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:OPTION"))
        // Being shown is not enough either; the page must also be selected.
        assertTrue(server.requests.none { it.path!!.endsWith("pelmevex/app/list") })
        fragment.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "option_tab:PELMEVEX"))
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("甲REIT") != null }
        activity.relayout()
        assertNotNull(root.findText("乙REIT"))
        // pctChange 1.2 is shown with a sign and two decimals.
        assertNotNull(root.findText("+1.20%"))
        assertNotNull(root.findText("2415.70万")) // the amount as sent, in 万 as the rankings read it
        // The list request asks only for followed funds.
        assertTrue(server.requests.single { it.path!!.endsWith("pelmevex/app/list") }.body.readUtf8().contains("\"onlyFocus\":true"))
    }

    @Test
    fun aSortedColumnPutsFundsWithoutValueLastAndAThirdClickRestoresTheSavedOrder() =
        OptionServer(mapOf("pelmevex/app/list" to funds)).use { server ->
            val vm = OptionPelmeVexViewModel()
            vm.requestOptionPelmevexData(true)
            server.await { vm.tableState.value.rows.size == 3 }
            fun order() = vm.tableState.value.rows.map { it.rowId }

            // Header 0's first click gives u1, u2, u3, and its second swaps u1 and u2, yet u3,
            // having no value, stays last both times. The third click returns the served order.
            vm.onHeaderClick(0)
            assertEquals(listOf("u1", "u2", "u3"), order())
            vm.onHeaderClick(0)
            assertEquals(listOf("u2", "u1", "u3"), order())
            vm.onHeaderClick(0)
            assertEquals(listOf("u1", "u2", "u3"), order())
        }

    @Test
    fun aFundMovesToTopOnlyWhenTheServerTakesTheNewOrder() = OptionServer(
        mapOf("pelmevex/app/list" to funds, "pelmevex/replaceFocus" to ret("false"))
    ).use { server ->
        val vm = OptionPelmeVexViewModel()
        vm.requestOptionPelmevexData(true)
        server.await { vm.tableState.value.rows.size == 3 }

        var failed = false
        vm.movePelmevexToTop("u3", onSuccess = {}, onError = { failed = true })
        server.await { failed }

        // After the refusal the rows keep the served order.
        assertEquals(listOf("u1", "u2", "u3"), vm.tableState.value.rows.map { it.rowId })
        val sent = server.requests.single { it.path!!.contains("replaceFocus") }.body.readUtf8()
        // The sent order still had u3 ahead of u1.
        assertTrue(sent, sent.indexOf("u3") < sent.indexOf("u1"))
    }
}
