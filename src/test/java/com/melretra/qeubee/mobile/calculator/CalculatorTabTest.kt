package com.melretra.qeubee.mobile.calculator

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.config.NetworkConfigurator
import app.input.EditableField
import com.blankj.utilcode.util.Utils
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.calculator.ui.view.CalculationSectionView
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CalculatorTabTest {
    private val server = MockWebServer()
    private val calculations = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("qeubee_release.url")
    }

    /** The calculator backend: a yield sent in gives its price, no yield the bond's valuation. */
    private fun startServer() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path!!.contains("bond-calculator/cal")) return MockResponse().setResponseCode(404)
                val body = request.body.readUtf8()
                calculations += body
                val detail = if (body.contains("\"yield\":\"0.025")) {
                    """{"bondKey":"K1","bondShortName":"26国开01","couponRate":"0.0325","cleanPrice":"102.25","yield":"0.025"}"""
                } else {
                    """{"bondKey":"K1","bondShortName":"26国开01","couponRate":"0.0325","cleanPrice":"100.5","yield":"0.03"}"""
                }
                return MockResponse().setBody(meta("""{"bondType":["COMMON_BOND"],"detail":$detail}"""))
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    private fun await(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aTypedYieldIsPricedThroughTheCalculator() {
        startServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), CalculatorActivity::class.java)
            .putExtra("tab_index", 0).putExtra("bond_key", "K1").putExtra("listed_market", "CIB")
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java, intent).setup().get()
        val section = { activity.findViewById<CalculationSectionView>(R.id.calculation_section) }
        await { section()?.getFieldValue("cleanPrice") == "100.5000" }
        assertEquals("100.5000", section().getFieldValue("cleanPrice"))
        assertEquals("3.0000", section().getFieldValue("yield"))

        val yieldInput = (section().getChildAt(5) as EditableField).findViewById<EditText>(R.id.editable_field_input)
        yieldInput.requestFocus()
        yieldInput.setText("2.5")
        yieldInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        await { section().getFieldValue("cleanPrice") == "102.2500" }

        assertEquals("102.2500", section().getFieldValue("cleanPrice"))
        val priced = calculations.first { it.contains("\"yield\":\"0.025") }
        assertTrue(priced, priced.contains("\"bondKey\":\"K1\""))
    }
}
