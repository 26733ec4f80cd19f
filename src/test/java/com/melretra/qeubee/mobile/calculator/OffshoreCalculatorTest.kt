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
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OffshoreCalculatorTest {

    private val profile = OffshoreBondCalculationProfile(
        "ABC 5% 2030", "4.2Y", "S", "每半年", "FRB", "固定利率", "USD", 99.0, 0.05, "30/360", "20250115", "20300115", "US0001"
    )

    @Test
    fun resultShowsInThePriceFieldsAndEnteredValuesBuildTheRequest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val section = OffshoreCalculationSectionView(activity)
        activity.setContentView(section)
        section.updateCouponRate(profile, null, 4)
        section.applyCalcResult(OffshoreCalculationResult("1.25", "45.0", "98.5", "99.75", "0.0531", null, null, null, null, null, null))
        assertEquals("5.0000", section.getFieldValue("couponRate"))
        assertEquals("5.3100", section.getFieldValue("yield"))

        (section.getChildAt(3) as EditableField).findViewById<EditText>(R.id.editable_field_input).setText("97.1")
        section.setFieldValue("settlementDate", "2026/01/05")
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

    /** Opened with no ISIN, 离岸债计算器 shows its default bond's profile from the stand-in's store. */
    @Test
    fun opensOnItsDefaultBondFromTheStandIn() = Backend().start().pointApp().use { backend ->
        NetworkConfigurator.configure()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java).putExtra("tab_index", 1)
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        val name = backend.store.find("overseasBonds", "isin", "US712219AC86")!!["shortName"].toString()
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (activity.window.decorView.findText(name) != null) break; Thread.sleep(50) }
        assertNotNull(activity.window.decorView.findText(name))
    }

    @Test
    fun noIsinInputIsCheckedBeforeItIsSent() {
        val input = OffshoreNoIsinCalculationInput(interestStartDate = "20250101", maturityDate = "20250101")
        assertEquals("起息日期必须早于到期日期", input.validationError())
        input.maturityDate = "20270101"
        assertEquals("票息不能为空", input.validationError())
        input.couponType = "DSC"
        assertNull(input.validationError())
        assertEquals("2.0Y", input.termLabel)
        input.fixedCoupon = "3.25x"
        assertEquals(0.0, input.fixedCouponRate, 0.0)
        assertEquals("", OffshoreNoIsinCalculationInput().termLabel)
        assertEquals("起息日期不能为空", OffshoreNoIsinCalculationInput().validationError())
    }

    @Test
    fun resultNumbersAreShownAtThePagePrecision() {
        assertEquals("4.250000", ResultFormatter.formatFixedCoupon(0.0425, 6))
        assertNull(ResultFormatter.formatFixedCoupon(null))
        assertNull(ResultFormatter.formatCouponRate("x", 4))
        assertEquals("45", ResultFormatter.formatAccruedDays("45.0"))
    }
}
