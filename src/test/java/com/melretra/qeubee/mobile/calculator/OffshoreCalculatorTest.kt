/*
 * Covers the offshore calculator in two ways. One is the section view together with buildInput,
 * which merges a bond profile, the shown field values and the edited key into a request. The other
 * is CalculatorActivity's offshore tab run against a Backend started for the test, whose store
 * holds the overseas bonds. The page tests open the tab, then poll the window through await, which
 * relays out and looks for a view until it appears. They also cover search, the no-ISIN dialog and
 * the cash-flow page. Plain checks cover the no-ISIN input's validation and the result formatters.
 */
package com.melretra.qeubee.mobile.calculator

import androidx.appcompat.app.AppCompatActivity
import app.input.EditableField
import app.offshore.OffshoreBondCalculationProfile
import app.offshore.OffshoreNoIsinCalculationInput
import app.offshore.OffshoreCalculationResult
import app.offshore.buildInput
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.view.OffshoreCalculationSectionView
import formatter.ResultFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.widget.EditText
import android.content.Intent
import app.config.NetworkConfigurator
import backend.Backend
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import com.melretra.qeubee.mobile.calculator.ui.view.FieldRowView
import com.melretra.qeubee.mobile.home.tap
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class OffshoreCalculatorTest {

    /**
     * A profile with a coupon of 0.05 and an issue price of 99.0. Both are read back below when
     * the request is built.
     */
    private val profile = OffshoreBondCalculationProfile(
        "ABC 5% 2030", "4.2Y", "S", "每半年", "FRB", "固定利率", "USD", 99.0, 0.05, "30/360", "20250115", "20300115", "US0001"
    )

    @Test
    fun resultShowsInThePriceFieldsAndEnteredValuesBuildTheRequest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val section = OffshoreCalculationSectionView(activity)
        activity.setContentView(section)
        // The profile's coupon 0.05 is expected as 5.0000 at four places, and the result's yield
        // 0.0531 as 5.3100.
        section.updateCouponRate(profile, null, 4)
        section.applyCalcResult(OffshoreCalculationResult("1.25", "45.0", "98.5", "99.75", "0.0531", null, null, null, null, null, null))
        assertEquals("5.0000", section.getFieldValue("couponRate"))
        assertEquals("5.3100", section.getFieldValue("yield"))

        (section.getChildAt(3) as EditableField).findViewById<EditText>(R.id.editable_field_input).setText("97.1")
        section.setFieldValue("settlementDate", "2026/01/05")
        // The edited key is cleanPrice, so the price becomes 97.1 and yield stays null. The typed
        // coupon 4.5 becomes 0.045. The amount 100 becomes a notional of 1,000,000.0 (100 ×
        // 10000). The settlement date loses its slashes, and the issue price comes from the
        // profile.
        val input = buildInput(profile, section.getAllFieldValuesForRequest(), "cleanPrice" to "97.1", "4.5", "100")

        assertEquals(97.1, input.cleanPrice)
        assertNull(input.yield)
        assertEquals("20260105", input.settlementDate)
        assertEquals(0.045, input.fixedCoupon!!, 1e-12)
        assertEquals(1_000_000.0, input.notional)
        assertEquals(99.0, input.customIssuePrice)
        // no coupon typed: the profile's coupon is used; an unknown price key sets no price
        val plain = buildInput(profile, emptyMap(), "spread" to "1", null, null)
        assertEquals(0.05, plain.fixedCoupon)
        assertNull(plain.cleanPrice)
        assertNull(plain.notional)
    }

    /** Opened with no ISIN, 离岸债计算器 shows its default bond's profile from the stand-in's store, with its accrued interest and days. */
    @Test
    fun opensOnItsDefaultBondFromTheStandIn() = Backend().start().pointApp().use { backend ->
        val activity = openOffshore()
        // Looks up the default bond's short name in the backend's store, so the test does not
        // hard-code it.
        val name = backend.store.find("overseasBonds", "isin", "US712219AC86")!!["shortName"].toString()
        activity.await { it.findText(name) }
        // The row's right value is filled with the accrual days. Once it is, the left value, the
        // accrued interest, must not be empty.
        val accrued = activity.await { row(it)?.takeIf { r -> !r.getRightValue().isNullOrEmpty() } } as FieldRowView
        assertNotEquals("", accrued.getLeftValue())
    }

    /** Its ISIN tapped, a keyword lists another overseas bond, which is chosen; a keyword that finds nothing says so. */
    @Test
    fun searchesAndChoosesAnotherOverseasBond(): Unit = Backend().start().pointApp().use {
        val activity = openOffshore()
        // Tapping the shown ISIN opens the search, and a keyword lists the bond's ISIN, which is
        // then tapped as a row to choose it.
        activity.await { it.findText("US712219AC86") }.tap()
        val input = activity.findViewById<EditText>(R.id.searchInput)
        input.setText("腾讯")
        activity.await { it.findText("XS2405871234") }.tap(row = true)
        activity.await { it.findText("TENCNT 3.24 06/03/30") }
        activity.await { it.findText("XS2405871234") }.tap()
        input.setText("无此债")
        activity.await { it.findText("未找到该债券") }
    }

    /** 无ISIN模式 at 4.5% from today is priced from its own terms: no accrued interest, coupons of 2.25 to its own maturity. */
    @Test
    fun noIsinTermsArePricedFromThemselves() = Backend().start().pointApp().use {
        val activity = openOffshore()
        // Waits for the default bond's row to be filled before switching mode, so that later
        // changes come from the no-ISIN terms.
        activity.await { row(it)?.takeIf { r -> !r.getRightValue().isNullOrEmpty() } }
        activity.await { it.findText("无ISIN模式") }.tap()
        // The no-ISIN mode opens a dialog, and the latest dialog is that one.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_fixed_coupon).setText("4.5")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        // With terms that start today, the days are expected to be "0" and the interest 0.0000.
        activity.await { row(it)?.takeIf { r -> r.getRightValue() == "0" } }
        assertEquals("0.0000", row(activity.window.decorView)!!.getLeftValue())
        // The cash-flow button is found by its content description. Tapping it starts an activity
        // whose intent carries the flows as JSON.
        activity.await { ArrayList<View>().also { v -> it.findViewsWithText(v, "现金流", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.firstOrNull() }.tap()
        val flows = shadowOf(activity).nextStartedActivity.getStringExtra("cash_flow_data")!!
        // 4.5% paid twice a year on 100 gives 2.25 a coupon. Ten of them, in quoted or bare form,
        // cover five years. The date five years from today in yyyyMMdd form must also appear.
        assertEquals(10, Regex("\"coupon\":\"?2.25").findAll(flows).count())
        assertTrue(flows, flows.contains(LocalDate.now().plusYears(5).format(DateTimeFormatter.BASIC_ISO_DATE)))
    }

    /**
     * Configures the network and MMKV before building the activity, then opens tab_index 1.
     */
    private fun openOffshore(): CalculatorActivity {
        NetworkConfigurator.configure()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java).putExtra("tab_index", 1)
        return Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
    }

    /** The 应计利息/计息天数 row. */
    private fun row(root: View) = root.findText("应计利息")?.let { generateSequence(it.parent) { p -> p.parent }.filterIsInstance<FieldRowView>().firstOrNull() }

    /**
     * Up to 600 rounds, each a 50 ms relayout and a 50 ms sleep, which is about a minute at least.
     * It returns the first view found and otherwise fails with "not shown".
     */
    private fun CalculatorActivity.await(find: (View) -> View?): View {
        for (i in 0 until 600) { relayout(java.time.Duration.ofMillis(50)); find(window.decorView)?.let { return it }; Thread.sleep(50) }
        throw AssertionError("not shown")
    }

    @Test
    fun noIsinInputIsCheckedBeforeItIsSent() {
        // Equal start and maturity dates fail first. A later maturity with no coupon fails on the
        // coupon. Setting couponType to "DSC" is expected to clear that error. From 20250101 to
        // 20270101 the term label is expected to be 2.0Y.
        val input = OffshoreNoIsinCalculationInput(interestStartDate = "20250101", maturityDate = "20250101")
        assertEquals("起息日期必须早于到期日期", input.validationError())
        input.maturityDate = "20270101"
        assertEquals("票息不能为空", input.validationError())
        input.couponType = "DSC"
        assertNull(input.validationError())
        assertEquals("2.0Y", input.termLabel)
        // A coupon that is not a number is expected to give a rate of 0.0 rather than an error.
        input.fixedCoupon = "3.25x"
        assertEquals(0.0, input.fixedCouponRate, 0.0)
        assertEquals("", OffshoreNoIsinCalculationInput().termLabel)
        // An empty input is expected to report the missing start date first, with an empty term
        // label.
        assertEquals("起息日期不能为空", OffshoreNoIsinCalculationInput().validationError())
    }

    @Test
    fun resultNumbersAreShownAtThePagePrecision() {
        // 0.0425 is shown as 4.250000 at six places. Null or non-numeric input gives null, and
        // 45.0 days is shown as 45.
        assertEquals("4.250000", ResultFormatter.formatFixedCoupon(0.0425, 6))
        assertNull(ResultFormatter.formatFixedCoupon(null))
        assertNull(ResultFormatter.formatCouponRate("x", 4))
        assertEquals("45", ResultFormatter.formatAccruedDays("45.0"))
    }
}
