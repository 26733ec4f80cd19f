/*
 * Drives CreditMatrixSettingActivity, opened with 1Y and 3Y already chosen, against a setting
 * route that offers four credit terms and a minimum of two. Dropping below the minimum must block
 * saving with a prompt and send no POST. A valid pick must be posted, then handed back in the
 * result intent as the activity finishes.
 */
package com.melretra.qeubee.mobile.home

import android.app.Activity
import android.widget.TextView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.ui.CreditMatrixSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreditMatrixSettingActivityTest {

    @Test
    fun keepsTheLeastCountThenSavesThePickedTermsAndReturnsThem() = HomeServer(
        mapOf(
            "home/matrix/setting" to """{"credit":{"options":[{"key":"1Y","name":"1Y"},{"key":"3Y","name":"3Y"},{"key":"5Y","name":"5Y"},
                {"key":"7Y","name":"7Y"}],"selected":["1Y","3Y"],"leastSelected":2}}""",
        )
    ).use { server ->
        val intent = CreditMatrixSettingActivity.createIntent(RuntimeEnvironment.getApplication(), arrayListOf("1Y", "3Y"))
        val activity = Robolectric.buildActivity(CreditMatrixSettingActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("7Y") != null }
        // The hint text is built from leastSelected, which is 2.
        assertEquals("至少选择2个期限", activity.findViewById<TextView>(R.id.matrix_text_fifth).text.toString())

        // Unticking 3Y leaves one term, so confirming shows the prompt and posts nothing.
        root.findText("3Y")!!.tap()
        activity.findViewById<TextView>(R.id.common_text_first).tap()
        activity.relayout()
        assertNotNull(root.findText("请至少选择2个期限"))
        assertTrue(server.requests.none { it.method == "POST" && it.path!!.endsWith("matrix/setting") })

        root.findText("7Y")!!.tap()
        activity.findViewById<TextView>(R.id.common_text_first).tap()
        server.await { activity.isFinishing }
        // Ticking 7Y makes two terms, 1Y and 7Y. They are posted under creditSelected and returned
        // under selected_terms with RESULT_OK.
        assertEquals("""{"creditSelected":["1Y","7Y"]}""", server.requests.first { it.method == "POST" && it.path!!.endsWith("matrix/setting") }.body.readUtf8())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("1Y", "7Y"), shadowOf(activity).resultIntent.getStringArrayListExtra("selected_terms"))
    }
}
