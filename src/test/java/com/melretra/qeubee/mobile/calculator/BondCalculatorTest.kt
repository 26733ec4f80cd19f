/*
 * Checks the bond calculator's section view, the calculation input built by CalculatorViewModel, a
 * failed first load, and the text formatters, with no server for most of it. The section test
 * registers a FieldChangeListener that records each callback as a string, so the order of edit and
 * commit events can be compared in one assertion. It then reads the shown values back as display
 * text and as request values. The failed-load test points the app at a port that no server holds
 * and polls the main looper until the view model's state turns into an error.
 */
package com.melretra.qeubee.mobile.calculator

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import action.FieldAction
import app.calculator.FieldChangeListener
import app.config.NetworkConfigurator
import app.input.EditableField
import app.offshore.BondDetail
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.view.CalculationSectionView
import com.melretra.qeubee.mobile.calculator.ui.viewmodel.CalculatorViewModel
import formatter.DetailFormatter
import formatter.NotionalFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import com.melretra.qeubee.ui.page.state.PageState
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BondCalculatorTest {

    /**
     * The typed text lives in the EditText with id editable_field_input inside each EditableField,
     * so tests reach that view to type and send editor actions.
     */
    private fun EditableField.input(): EditText = findViewById(R.id.editable_field_input)

    @Test
    fun bondFieldsShowTheDetailAndTypedYieldGoesOutAsARequestValue() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val section = CalculationSectionView(activity)
        activity.setContentView(section)
        val events = mutableListOf<String>()
        // Each callback is logged as "edit", "action" or "commit" with its key and value. Range
        // changes are ignored, since none of these fields raises them.
        section.eventListener = object : FieldChangeListener {
            override fun onFieldValueChanged(fieldKey: String, newValue: String) { events += "edit $fieldKey=$newValue" }
            override fun onFieldAction(fieldKey: String, action: FieldAction) { events += "action $fieldKey $action" }
            override fun onFieldReset(fieldKey: String, value: String) { events += "commit $fieldKey=$value" }
            override fun onFieldRangeChanged(fieldKey: String, startTime: String, endTime: String) {}
        }

        // The detail holds fractions, and the test expects them shown as percents at four places:
        // 0.0325 becomes 3.2500, 0.028 becomes 2.8000, and the price 100.123456 rounds to
        // 100.1235. The debtValuation 2.79 is expected as the yield row's right-hand text.
        section.updateBond("COMMON_BOND", BondDetail(bondKey = "K1", couponRate = "0.0325", cleanPrice = "100.123456", yield = "0.028", debtValuation = "2.79"))
        assertEquals("3.2500", section.getFieldValue("couponRate"))
        assertEquals("100.1235", section.getFieldValue("cleanPrice"))
        assertEquals("2.8000", section.getFieldValue("yield"))
        assertEquals("2.79", section.getFieldRightText("yield"))

        // The test assumes the yield field is the section's sixth child, so reordering the
        // section's fields breaks this index.
        val yieldField = section.getChildAt(5) as EditableField
        // Focus, then text, then IME_ACTION_DONE, as a user would type and confirm. Exactly one
        // edit and one commit are expected, both carrying the typed 2.5.
        yieldField.input().requestFocus()
        yieldField.input().setText("2.5")
        yieldField.input().onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("edit yield=2.5", "commit yield=2.5"), events)
        // Request values go back to fractions at six places: 2.5 becomes 0.025000, and the shown
        // coupon 3.2500 becomes 0.032500.
        val request = section.getAllFieldValuesForRequest()
        assertEquals("0.025000", request["yield"])
        assertEquals("0.032500", request["couponRate"])
    }

    @Test
    fun calculationInputTakesTheEditedFieldNotionalInYuanAndTheCurveCodes() {
        // Only the edited key takes the converted value, so cleanPrice is 99.5 and yield stays
        // null. A notional of 1.5 is expected as 15000.0, which is 1.5 × 10000. With is4Precision
        // false the scale is 6. The named curve maps to the code CDC_CDB_YTM, and the unknown Z
        // curve gives no spot curve type.
        val input = CalculatorViewModel().buildCalcInput(
            allFieldValues = mapOf("couponRate" to "0.032500", "settlementDate" to "20260105"),
            editKey = "cleanPrice",
            convertedValue = "99.5",
            riskFieldValues = mapOf("gBenchmarkCurve" to "中债收益率曲线-到期-国开债", "zBenchmarkCurve" to "unknown"),
            userInputNotional = "1.5",
            is4Precision = false
        )
        assertEquals("0.032500", input.fixedCoupon)
        assertEquals("99.5", input.cleanPrice)
        assertNull(input.yield)
        assertEquals("15000.0", input.notional)
        assertEquals(6, input.scale)
        assertEquals("CDC_CDB_YTM", input.ytmCurveType)
        assertNull(input.spotCurveType)
        // a notional that is not a number is left out
        assertNull(CalculatorViewModel().buildCalcInput(emptyMap(), null, null, emptyMap(), "abc", true).notional)
    }

    @Test
    fun failedInitialLoadEndsInTheErrorState() {
        // nothing answers: a port of this machine that no server holds
        System.setProperty("qeubee_release.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        // configure() runs after the property is set, because the test relies on the client
        // reading qeubee_release.url at that point.
        NetworkConfigurator.configure()
        val viewModel = CalculatorViewModel()
        viewModel.loadInitialBond(null, null, null, "20260105", true)
        // Polls for at most 200 rounds. Each round runs the main looper's queued work so that the
        // posted state can land, then sleeps 25 ms in any round where the state is not yet an
        // error.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.bondInitialContent.value is PageState.ErrorState) return@repeat
            Thread.sleep(25)
        }
        assertTrue(viewModel.bondInitialContent.value is PageState.ErrorState)
        // A failed load must leave no query response behind, not just an error state.
        assertNull(viewModel.bondQueryResponse.value)
        System.clearProperty("qeubee_release.url")
    }

    /**
     * Worked examples of each conversion. A fraction becomes a percent at the given scale, and
     * 0.0025 becomes 25.00 basis points. 1,500,000 becomes 150, which is divided by 10000 once the
     * commas are dropped. "--" gives an empty rate. Percent and basis points go back to fractions
     * for requests, slashes are dropped from dates, and a price that is not a number gives null.
     */
    @Test
    fun percentAndBasisPointTextConvertsBothWays() {
        assertEquals("3.1416", DetailFormatter.formatYield("0.0314159", 4))
        assertEquals("25.00", DetailFormatter.formatSpread("0.0025"))
        assertEquals("150", DetailFormatter.formatNotionalDetail("1,500,000"))
        assertEquals("", DetailFormatter.formatRate("--"))
        assertEquals("每半年", DetailFormatter.formatFrequency(2))
        assertEquals("0.00314159", NotionalFormatter.yieldForRequest("0.314159", 8))
        assertEquals("0.002500", NotionalFormatter.spreadForRequest("25"))
        assertEquals("20260630", NotionalFormatter.exerciseDateForRequest("2026/06/30"))
        assertNull(NotionalFormatter.cleanPriceForRequest("abc"))
    }
}
