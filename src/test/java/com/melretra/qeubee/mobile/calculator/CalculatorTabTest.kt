/*
 * Opens CalculatorActivity against a HomeServer and checks its figures, its bond search and the
 * layout of its tab and title texts. Each server is built from answers keyed by path, plus answers
 * keyed by JSON fragments that a request body must hold. Because of that, a figure appears only
 * when the page sent the expected settlement date, yield or bond key. Tests re-find views through
 * a lambda and wait with server.await until the expected text shows, since answers arrive
 * asynchronously.
 */
package com.melretra.qeubee.mobile.calculator

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.input.EditableField
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.calculator.ui.view.CalculationSectionView
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class CalculatorTabTest {
    /**
     * Builds a calculator answer for a COMMON_BOND with a fixed coupon of 0.0325 and the given
     * price and yield. For example, priced("101", "0.029") is expected to show the clean price as
     * 101.0000.
     */
    private fun priced(price: String, rate: String, key: String = "K1") =
        """{"bondType":["COMMON_BOND"],"detail":{"bondKey":"$key","bondShortName":"26国开01","couponRate":"0.0325","cleanPrice":"$price","yield":"$rate"}}"""

    /**
     * The first figures, and those of a bond looked up by its code, are those of the settlement date the page shows, the
     * next workday; the tabs' words are drawn whole.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFirstFiguresAreForTheNextWorkdayShown() = HomeServer(
        mapOf("bond-calculator/cal" to priced("100.5", "0.03"), "workday/getNext" to """{"nextWorkDay":"20260105"}""",
            "bonds/query" to """{"result":[{"bondKey":"K2","bondCode":"2405101","bondName":"24广东债10","listedMarket":"CIB"}]}"""),
        metaData = setOf("bond-calculator/cal", "workday/getNext", "bonds/query"),
        bodyRoutes = mapOf("\"K2\",\"listedMarket\":\"CIB\",\"settlementDate\":\"20260105\"" to priced("99", "0.02", "K2"),
            "\"settlementDate\":\"20260105\"" to priced("101", "0.029")),
    ).use { server ->
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // tab_index 0 opens the bond calculator tab on bond K1 in market CIB.
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java)
            .putExtra("tab_index", 0).putExtra("bond_key", "K1").putExtra("listed_market", "CIB")
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        // A lambda rather than a value, because the section may not exist yet when await first
        // checks it, hence the safe call there.
        val section = { activity.findViewById<CalculationSectionView>(R.id.calculation_section) }
        // The plain path route answers 100.5. 101 comes only from the body route for settlement
        // date 20260105, which is the workday/getNext answer, so waiting for 101.0000 proves the
        // first request used the next workday.
        server.await { section()?.getFieldValue("cleanPrice") == "101.0000" }
        assertEquals("101.0000", section().getFieldValue("cleanPrice"))
        // The settlement date 20260105 is shown as 2026/01/05.
        assertEquals("2026/01/05", section().getFieldValue("settlementDate"))
        // The headline icon opens the search, and the bond code typed into amount_edit is looked
        // up through bonds/query. The loop lays the window out again until the result's name is
        // drawn.
        activity.findViewById<View>(R.id.headline_section).findViewById<View>(R.id.iconImage).tap()
        activity.findViewById<EditText>(R.id.amount_edit).setText("2405101")
        server.await { activity.relayout(); activity.window.decorView.findText("24广东债10") != null }
        activity.window.decorView.findText("24广东债10")!!.tap(row = true)
        // Choosing K2 should send its key, its market CIB and the same settlement date, and the
        // test expects that body's answer, 99, shown as 99.0000.
        server.await { section().getFieldValue("cleanPrice") == "99.0000" }
        assertEquals("99.0000", section().getFieldValue("cleanPrice"))
        // the tabs take their words' width: 债券计算器 stands on one line
        assertEquals(1, activity.findViewById<TextView>(R.id.tabTitle).lineCount)
    }

    /** Opened on 离岸债计算器 beside 返回 on a phone's screen, its title stands whole before the 4位小数 button. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theOffshoreTitleStandsWholeBesideTheIcons() = HomeServer(emptyMap()).use {
        // MMKV is initialized before the activity is built, as in the other page tests.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // tab_index 1 opens the offshore calculator tab.
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java).putExtra("tab_index", 1)
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        val title = activity.window.decorView.findText("离岸债计算器")!!
        // getLocationOnScreen fills [x, y], and only x is compared.
        val at = IntArray(2).also(title::getLocationOnScreen)
        val button = IntArray(2).also(activity.findViewById<View>(R.id.second_icon)::getLocationOnScreen)
        // The title's right edge, x plus width, must not pass the button's left edge. The message
        // prints the three numbers when the check fails.
        assertTrue("${at[0]} + ${title.width} > ${button[0]}", at[0] + title.width <= button[0])
    }

    /** The calculator backend: a yield sent in gives its price, no yield the bond's valuation. */
    @Test
    fun aTypedYieldIsPricedThroughTheCalculator() = HomeServer(
        mapOf("bond-calculator/cal" to priced("100.5", "0.03")), metaData = setOf("bond-calculator/cal"),
        bodyRoutes = mapOf("\"yield\":\"0.025" to priced("102.25", "0.025")),
    ).use { server ->
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java)
            .putExtra("tab_index", 0).putExtra("bond_key", "K1").putExtra("listed_market", "CIB")
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        val section = { activity.findViewById<CalculationSectionView>(R.id.calculation_section) }
        // No yield is in the first body, so the path route's 100.5 and 0.03 are expected, shown as
        // 100.5000 and 3.0000.
        server.await { section()?.getFieldValue("cleanPrice") == "100.5000" }
        assertEquals("100.5000", section().getFieldValue("cleanPrice"))
        assertEquals("3.0000", section().getFieldValue("yield"))

        // The yield field is again taken to be the section's sixth child.
        val yieldInput = (section().getChildAt(5) as EditableField).findViewById<EditText>(R.id.editable_field_input)
        yieldInput.requestFocus()
        yieldInput.setText("2.5")
        yieldInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Typing 2.5 should send "yield":"0.025…", which matches the body route and brings back
        // the price 102.25.
        server.await { section().getFieldValue("cleanPrice") == "102.2500" }

        assertEquals("102.2500", section().getFieldValue("cleanPrice"))
        // Finds the recorded request that carried the typed yield, to check that it still names
        // the bond from the intent.
        val sent = server.requests.map { it.body.readUtf8() }.first { it.contains("\"yield\":\"0.025") }
        assertTrue(sent, sent.contains("\"bondKey\":\"K1\""))
    }
}
