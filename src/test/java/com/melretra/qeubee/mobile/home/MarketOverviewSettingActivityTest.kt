/*
 * Drives the market overview settings screen. It loads the saved selection and shows it in the
 * first list in saved order, then adds an index from the second list in edit mode. On done it
 * posts the new selection, and leaving finishes with RESULT_OK and is_edit set. Waits are on the
 * first list's child count and then on the view model's saveSuccess.
 */
package com.melretra.qeubee.mobile.home

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.ui.MarketOverviewSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketOverviewSettingActivityTest {

    /**
     * Reads only the children currently attached, so a list longer than the screen would be cut
     * short.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title_text).text.toString() }

    @Test
    fun showsTheSavedOrderAddsAnIndexAndSavesOnDone() = HomeServer(
        mapOf(
            "home/marketOverview/setting" to """{"items":[{"indexIc":"A","indexName":"国债","isDefault":1},
                {"indexIc":"B","indexName":"国开"},{"indexIc":"C","indexName":"存单"},{"indexIc":"D","indexName":"农发"}],"selected":["B","A","D"]}""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(MarketOverviewSettingActivity::class.java).setup().get()
        val added = activity.findViewById<RecyclerView>(R.id.first_list)
        val optional = activity.findViewById<RecyclerView>(R.id.second_list)
        server.await { activity.relayout(); added.childCount == 3 }
        // The order follows selected (B, A, D), not the order of items.
        assertEquals(listOf("国开", "国债", "农发"), added.names())

        val root = activity.window.decorView
        root.findText("编辑")!!.tap()
        activity.relayout()
        (root.findText("存单")!!.parent as View).findViewById<View>(R.id.leading_icon).performClick()
        activity.relayout()
        assertEquals(listOf("国开", "国债", "农发", "存单"), added.names())
        root.findText("完成")!!.tap()
        server.await { activity.viewModel.saveSuccess.value }
        // The posted selection keeps the saved order and appends C.
        assertEquals("""{"selected":["B","A","D","C"]}""", server.requests.first { it.method == "POST" && it.path!!.endsWith("marketOverview/setting") }.body.readUtf8())

        root.findViewById<View>(R.id.first_icon).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_edit", false))
    }
}
