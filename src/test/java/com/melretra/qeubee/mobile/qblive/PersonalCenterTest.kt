/*
 * Robolectric tests of QbLivePersonalCenterActivity's 我的收藏 pages, served by HomeServer routes.
 * Each test polls server.await with a 50 ms relayout per round, then drives the binding's views
 * and the fragments' tabs by tap or performClick. Results are read as texts found in the window's
 * view tree, along with the requests the server recorded.
 */
package com.melretra.qeubee.mobile.qblive

import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.qblive.ui.QbLiveMyFavouriteFragment
import com.melretra.qeubee.mobile.qblive.ui.QbLivePersonalCenterActivity
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** 我的收藏 in the live personal centre: the collected replays show, edit mode shows the footer, and a confirmed delete of all removes them. */
@RunWith(RobolectricTestRunner::class)
class PersonalCenterTest {

    /**
     * Two collected replays, P1 and P2, come back for the PLAYBACK request, and the delete answers
     * 2.
     */
    @Test
    fun selectAllAndConfirmDeletesTheCollectedReplays() = HomeServer(
        mapOf("collection/delete" to "2", "collection/query" to "[]", "live/category" to """[{"id":"c1","name":"Rates"}]"""),
        metaData = setOf("collection/delete", "collection/query", "live/category"),
        bodyRoutes = mapOf("PLAYBACK" to """[{"liveInfoVo":{"id":"P1","title":"Credit replay"}},{"liveInfoVo":{"id":"P2","title":"Rates replay"}}]"""),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(QbLivePersonalCenterActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Waits for the second replay's title; the first is asserted after it.
        server.await { activity.relayout(java.time.Duration.ofMillis(50)); root.findText("Rates replay") != null }
        assertNotNull(root.findText("我的收藏"))
        assertNotNull(root.findText("Credit replay"))

        // The select-all text stays hidden until the first image view switches to edit mode, which
        // also shows the footer layout.
        assertFalse(activity.binding.thirdTextView.isShown)
        activity.binding.firstImageView.tap()
        assertTrue(activity.binding.constraintLayout.isShown && activity.binding.thirdTextView.isShown)
        // Selecting all counts both replays and turns the label into its cancel form.
        activity.binding.thirdTextView.tap()
        assertEquals("已选：2条视频", activity.binding.fourthTextView.text.toString())
        assertEquals("取消全选", activity.binding.thirdTextView.text.toString())

        // The delete text opens a confirm dialog, whose confirm button is tapped next.
        activity.binding.secondTextView.tap()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm)!!.tap()
        server.await { activity.relayout(java.time.Duration.ofMillis(50)); root.findText("Rates replay") == null && root.findText("Credit replay") == null }
        // Exactly one delete request went out, its body the JSON array of both ids in list order.
        assertEquals(listOf("""["P1","P2"]"""), server.requests.filter { it.path!!.endsWith("collection/delete") }.map { it.body.readUtf8() })
        assertNull(root.findText("Credit replay"))
        // With both rows gone, the selected count is back to 0.
        assertEquals("已选：0条视频", activity.binding.fourthTextView.text.toString())
    }

    /** With no categories and no collected lives, 我的收藏 shows its 全部 tab alone. */
    @Test
    fun showsTheAllTabAloneWithoutCategoriesOrCollectedLives() = HomeServer(
        mapOf("collection/query" to "[]", "live/category" to "[]"),
        metaData = setOf("collection/query", "live/category"),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(QbLivePersonalCenterActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(Duration.ofMillis(50)); root.findText("全部") != null }
        assertNotNull(root.findText("全部"))
    }

    /** Lives collected while 闭门会议 was shown reach 直播/预告 when the user goes back to 我的收藏. */
    @Test
    fun collectedLivesLoadedBehindTheClosedMeetingsShowOnReturn() = HomeServer(
        mapOf("collection/query" to "[]", "live/category" to """[{"id":"c1","name":"Rates"}]"""),
        metaData = setOf("collection/query", "live/category"),
        bodyRoutes = mapOf("NOT_STARTED" to """[{"liveInfoVo":{"id":"L1","title":"Rates live"}}]"""),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(QbLivePersonalCenterActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Tab 1 attaches the favourite fragment; single() fails if none, or more than one, is
        // attached.
        activity.binding.tabLayout.getTabAt(1)!!.view.performClick()
        val favourites = activity.supportFragmentManager.fragments.filterIsInstance<QbLiveMyFavouriteFragment>().single()
        // After its category tabs appear, 1.5 s more of relayout lets the collected lives load
        // before tab 0 is chosen again.
        server.await { activity.relayout(Duration.ofMillis(50)); favourites.binding.tabs.tabCount > 0 }
        activity.relayout(Duration.ofMillis(1500))
        activity.binding.tabLayout.getTabAt(0)!!.view.performClick()
        activity.relayout()
        // The tab's text sits inside a TabLayout.TabView, so the walk climbs parents from the text
        // to that view and clicks it; first() throws if no ancestor is one.
        generateSequence(root.findText("直播/预告")) { it.parent as? android.view.View }.first { it is TabLayout.TabView }.performClick()
        activity.relayout()
        assertNotNull(root.findText("Rates live"))
    }
}
