/*
 * Holds view helpers shared by the home tests: finding and counting shown text, tapping past the
 * throttle gate, and settling and laying out the screen. It also tests HomeGridMoreActivity's
 * function grid. Each test loads the grid from the function route, enters edit mode, changes the
 * first group and taps 完成, then checks the code list sent in the update request. The first test
 * also checks the saved preference, the result code and the button text. The second checks that
 * the first group holds at most nine functions.
 */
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
    // Searches depth-first, so among equal texts the first shown TextView in child order is
    // returned.
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/**
 * Counts every shown TextView with exactly this text in the whole subtree, this view included.
 */
fun View.countText(text: String): Int = (if (this is TextView && this.text.toString() == text && isShown) 1 else 0) +
    (if (this is ViewGroup) (0 until childCount).sumOf { getChildAt(it).countText(text) } else 0)

/** Taps the view (the item row when [row]), past the double-tap gate. */
fun View.tap(row: Boolean = false) {
    // Zeroing the gate's last call time makes each tap count, even when taps come faster than the
    // gate allows.
    ThrottleGate.lastCallTimeMs = 0
    (if (row) parent as View else this).performClick()
}

/** Lets running item animations end, then lays the screen out again. */
fun Activity.relayout() = relayout(java.time.Duration.ofSeconds(1))

/** Runs the app's clock on by [settle], then lays the screen out again. */
fun Activity.relayout(settle: java.time.Duration) {
    // Advances the paused main looper's clock by settle, running the posted work and animations
    // that fall due in that time.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(settle)
    val decor = window.decorView
    // An exact 1080 by 1920 frame makes lists lay out and bind their rows, so their text can be
    // found.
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
        // Waits for 丙, which appears only in the other group.
        server.await { activity.relayout(); root.findText("丙") != null }

        root.findText("编辑")!!.tap()
        activity.relayout()
        // each badge says what it does: 常用's items are removed, the others' added
        assertEquals("移除", (root.findText("甲")!!.parent as View).findViewById<View>(com.melretra.qeubee.mobile.R.id.iv_edit).contentDescription)
        assertEquals("添加", (root.findText("丙")!!.parent as View).findViewById<View>(com.melretra.qeubee.mobile.R.id.iv_edit).contentDescription)
        // Tapping 丙's row adds C after A and B, and 完成 then saves.
        root.findText("丙")!!.tap(row = true)
        root.findText("完成")!!.tap()
        // Waits for the saved grid preference rather than for the request.
        server.await { PreferenceStore.getInstance().getString("key_home_grid_update").orEmpty().isNotEmpty() }

        assertEquals("[\"A\",\"B\",\"C\"]", server.requests.first { it.path!!.endsWith("function/update") }.body.readUtf8())
        assertTrue(PreferenceStore.getInstance().getString("key_home_grid_update").orEmpty().contains("\"C\""))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // After saving, the button reads 编辑 again.
        assertEquals("编辑", (root.findText("编辑") as TextView).text)
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeGridRulesTest {

    /** The first group holds at most nine functions; removing one there frees it in the other groups. */
    @Test
    fun nineAtMostAndARemovedFunctionCanBeAddedAgain() {
        // Nine codes, A to I, fill the first group, and J is the only other function.
        val codes = "ABCDEFGHI".map { it.toString() }
        val first = codes.joinToString(",") { """{"code":"$it","name":"n$it"}""" }
        HomeServer(
            mapOf(
                "home/function" to """{"commonFunction":{"title":"常用","detailList":[$first]},
                    "otherFunctionList":[{"title":"全部","detailList":[{"code":"J","name":"nJ"}]}]}""",
                "home/function/update" to "true",
            )
        ).use { server ->
            val activity = Robolectric.buildActivity(HomeGridMoreActivity::class.java).setup().get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("nJ") != null }
            root.findText("编辑")!!.tap()
            activity.relayout()
            root.findText("nJ")!!.tap(row = true)
            activity.relayout()
            // With nine functions already in the first group, tapping nJ adds nothing, so it is
            // still shown only once.
            assertEquals(1, root.countText("nJ"))

            // The badge is clicked directly rather than through tap, so the gate is reset here.
            ThrottleGate.lastCallTimeMs = 0
            (root.findText("nA")!!.parent as View).findViewById<View>(com.melretra.qeubee.mobile.R.id.iv_edit).performClick()
            activity.relayout()
            root.findText("nJ")!!.tap(row = true)
            root.findText("完成")!!.tap()
            server.await { server.requests.any { it.path!!.endsWith("function/update") } }
            assertEquals(codes.drop(1).plus("J").joinToString(",", "[", "]") { "\"$it\"" },
                server.requests.first { it.path!!.endsWith("function/update") }.body.readUtf8())
        }
    }
}
