package com.melretra.qeubee.mobile.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.PreferenceStore
import app.util.ThrottleGate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Finds the shown view whose text is [text]. */
fun View.findText(text: String): View? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** Taps the view (the item row when [row]), past the double-tap gate. */
fun View.tap(row: Boolean = false) {
    ThrottleGate.lastCallTimeMs = 0
    (if (row) parent as View else this).performClick()
}

fun Activity.relayout() {
    val decor = window.decorView
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
}

@RunWith(RobolectricTestRunner::class)
class HomeGridMoreActivityTest {

    @Test
    fun addsAFunctionInEditModeAndSavesTheGrid() = HomeServer(
        mapOf(
            "home/function" to """{"commonFunction":{"title":"常用","detailList":[{"code":"A","name":"甲"},{"code":"B","name":"乙"}]},
                "otherFunctionList":[{"title":"全部","detailList":[{"code":"A","name":"甲"},{"code":"C","name":"丙"}]}]}""",
            "home/function/update" to "true",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(HomeGridMoreActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("丙") != null }

        root.findText("编辑")!!.tap()
        activity.relayout()
        root.findText("丙")!!.tap(row = true)
        root.findText("完成")!!.tap()
        server.await { PreferenceStore.getInstance().getString("key_home_grid_update").orEmpty().isNotEmpty() }

        assertEquals("[\"A\",\"B\",\"C\"]", server.requests.last().body.readUtf8())
        assertTrue(PreferenceStore.getInstance().getString("key_home_grid_update").orEmpty().contains("\"C\""))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("编辑", (root.findText("编辑") as TextView).text)
    }
}
