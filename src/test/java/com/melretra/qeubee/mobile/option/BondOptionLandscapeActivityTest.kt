/*
 * Opens BondOptionLandscapeActivity through createIntent with group g1, name 关注一, sort field
 * "deal" and "NONE", and waits on screen for the served bonds. One test reads the result the
 * activity leaves on finish back through parseSortResult. Another switches group from a popup list
 * whose new group has no bond route. The last reloads on resume after the served routes are
 * emptied, then checks the view model's error state against what stays on screen.
 */
package com.melretra.qeubee.mobile.option

import android.app.Activity
import android.view.View
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.option.ui.BondOptionLandscapeActivity
import com.melretra.qeubee.ui.page.state.PageState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bond watchlist's landscape table: the group's bonds, the group chosen, and the sort it hands back to the page. */
@RunWith(RobolectricTestRunner::class)
class BondOptionLandscapeActivityTest {

    @Test
    fun showsTheGroupsBondsAndHandsBackTheSortChosen() = OptionServer(
        mapOf(
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"},
                {"bondKey":"B2","bondCode":"200002","bondName":"20国债02","listedMarket":"CIB"}]}}""",
        )
    ).use { server ->
        val intent = BondOptionLandscapeActivity.createIntent(RuntimeEnvironment.getApplication(), "g1", "关注一", "deal", "NONE")
        val controller = Robolectric.buildActivity(BondOptionLandscapeActivity::class.java, intent).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("20国债02") != null }
        assertNotNull(root.findText("20国债01"))

        // One click on optionRow4 moves the deal sort from "NONE" to "DESC", as the result below
        // shows.
        activity.findViewById<android.view.View>(R.id.optionRow4).performClick()
        // Finishing makes the activity's result readable through its shadow.
        activity.finish()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // parseSortResult may return null, hence the safe calls; a null would fail each assertion
        // below.
        val sort = BondOptionLandscapeActivity.parseSortResult(result.resultIntent)
        assertEquals("g1", sort?.groupKey)
        assertEquals("deal", sort?.sortField)
        assertEquals("DESC", sort?.sortType)
    }

    /**
     * g2 is listed but has no bond route, so choosing it leads to a failed bond load.
     */
    @Test
    fun aGroupChosenWhoseBondsFailToLoadShowsNoneOfTheGroupBefore() = OptionServer(
        mapOf(
            "option/list" to """{"status":200,"content":[{"groupKey":"g1","groupName":"关注一","order":"1"},
                {"groupKey":"g2","groupName":"城投","order":"2"}]}""",
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"}]}}""",
        )
    ).use { server ->
        val intent = BondOptionLandscapeActivity.createIntent(RuntimeEnvironment.getApplication(), "g1", "关注一", "deal", "NONE")
        val activity = Robolectric.buildActivity(BondOptionLandscapeActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("20国债01") != null }

        activity.findViewById<android.view.View>(R.id.optionRow12).performClick()
        // Re-reads the latest popup on each call, measures it unspecified and lays it out at 1080
        // by 1920; the result is null until a popup exists.
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.apply { measure(0, 0); layout(0, 0, 1080, 1920) } }
        server.await { popup()?.findText("城投") != null }
        popup()!!.findText("城投")!!.tap(row = true)
        // Waits both for a request under g2's path and for g1's bond to leave the screen.
        server.await { activity.relayout(); server.requests.any { it.path!!.contains("option/g2/") } && root.findText("20国债01") == null }
        assertNotNull(root.findText("城投"))
        // The new group's name shows, while none of g1's bonds stay under it.
        assertNull(root.findText("20国债01"))
    }

    /** A reload on return that fails keeps the group's bonds on screen, without the empty text over them. */
    @Test
    fun aFailedReloadKeepsTheBondsWithoutTheEmptyText() {
        // The map is mutable so the test can empty it after the first load.
        val routes = mutableMapOf(
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"}]}}""",
        )
        OptionServer(routes).use { server ->
            val intent = BondOptionLandscapeActivity.createIntent(RuntimeEnvironment.getApplication(), "g1", "关注一", "deal", "NONE")
            val controller = Robolectric.buildActivity(BondOptionLandscapeActivity::class.java, intent).setup()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("20国债01") != null }

            routes.clear()
            // Pausing and resuming brings the page back, which reloads the group.
            controller.pause().resume()
            // Waits on the view model rather than the screen, since the screen is meant to look
            // unchanged.
            server.await { activity.viewModel.state.value.content is PageState.ErrorState }
            activity.relayout()
            assertNotNull(root.findText("20国债01"))
            assertEquals(View.GONE, activity.findViewById<View>(R.id.sideContainer).visibility)
        }
    }
}
