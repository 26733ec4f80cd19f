/*
 * Checks the sign-in screen. On open it shows the reward in a dialog, the cumulative count and the
 * task explanation, and lists today's tasks. Tapping a task's 去完成 posts the task, shows it as done
 * and starts MainActivity with the task's url as key_main_jump_code. The first wait covers several
 * responses at once because each part fills in separately.
 */
package com.melretra.qeubee.mobile.home

import android.widget.TextView
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Test
    fun showsTheRewardAndTasksAndCompletesATaskThenOpensItsPage() = HomeServer(
        mapOf(
            "mobile/signIn" to "3",
            "signIn/list" to """{"cumulative":5,"detailList":[{"day":"1"}]}""",
            "task/today" to """{"explanationRemark":"每日一次","detailList":[{"id":"t1","qbMi":2,"content":"阅读一篇资讯","url":"news","status":0}]}""",
            "task/click" to "true",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await {
            activity.relayout()
            // The label reads -- until the signIn/list response fills it.
            root.findText("去完成") != null && ShadowDialog.getLatestDialog() != null &&
                activity.findViewById<TextView>(R.id.signInLabelOne).text.toString() != "--"
        }
        assertEquals("5", activity.findViewById<TextView>(R.id.signInLabelOne).text.toString())
        assertEquals("解释说明: 每日一次", activity.findViewById<TextView>(R.id.signInLabelTwo).text.toString())
        // The dialog's message is the mobile/signIn response, 3.
        assertEquals("3", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString())

        root.findText("去完成")!!.tap()
        server.await { activity.relayout(); root.findText("已完成") != null }
        // The click request's body carries the task's id.
        assertTrue(server.requests.first { it.path!!.endsWith("task/click") }.body.readUtf8().contains("\"t1\""))
        activity.relayout()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.melretra.qeubee.mobile.MainActivity", next.component!!.className)
        // The task's url news becomes the jump code.
        assertEquals("news", next.getStringExtra("key_main_jump_code"))
    }
}
