/*
 * Drives PageStateController.renderBody over a PageStateLayout holding one body view. Loading
 * should show the state layer only after a delay. Error should show its message and a retry that
 * calls back, and empty should hide the retry. Content should hide the layer and show the body.
 */
package com.melretra.qeubee.ui.page.state

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import appcontext.AppContext
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PageStateLayoutTest {

    @Test
    fun theStateLayerFollowsTheBodyStateAndItsRetryReachesThePage() {
        AppContext.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val page = PageStateLayout(activity)
        val body = TextView(activity).apply { text = "rows" }
        page.addView(body)
        activity.setContentView(page)
        val controller = PageStateController(page)
        // The layer is the loading indicator's parent, the view whose visibility each state sets.
        val layer = page.findViewById<View>(R.id.loading_indicator)!!.parent as View
        val message = page.findViewById<TextView>(R.id.state_message)!!
        val retry = page.findViewById<TextView>(R.id.retry_text)!!
        var retries = 0

        // a delayed loading indicator covers the body only once the load takes a while
        controller.renderBody(PageState2.LoadingState)
        assertEquals(View.GONE, layer.visibility)
        // Advancing the main looper by 400 ms runs the delayed show, so the delay is at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, layer.visibility)

        // The retry text's click runs this onRetry lambda.
        controller.renderBody(PageState2.ErrorState, onRetry = { retries++ })
        assertEquals("加载失败", message.text.toString())
        retry.performClick()
        assertEquals(1, retries)

        controller.renderBody(PageState2.EmptyState(Unit))
        // The retry shown by the error state is hidden again for empty.
        assertEquals(View.GONE, retry.visibility)
        assertEquals("暂无数据", message.text.toString())

        controller.renderBody(PageState2.ContentState(Unit))
        assertEquals(View.GONE, layer.visibility)
        assertEquals(View.VISIBLE, body.visibility)
    }
}
