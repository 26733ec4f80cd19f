/*
 * Runs QbLiveHomeActivity against HomeServer with one category c1, an empty live list and no hot
 * lives, plus bodyRoutes entries keyed by fragments such as LIVING, "c1" or a page number. Each
 * test sets up AppHelper and MMKV, builds the activity, and polls by relaying out until a known
 * title appears. The three tests check that the lives tab leads and shows a live, that an intent
 * naming c1 opens on c1's tab, and that a load-more answered with null still lets the next
 * load-more ask for page 2.
 */
package com.melretra.qeubee.mobile.qblive

import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.qblive.ui.QbLiveHomeActivity
import com.melretra.qeubee.mobile.qblive.ui.QbLiveHomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The live home: lives now head the category tabs, and their page shows them; opened on a category, that tab shows its lives and pages on. */
@RunWith(RobolectricTestRunner::class)
class LiveHomeTest {

    @Test
    fun livesNowHeadTheTabsAndShowOnTheFirstPage() = HomeServer(
        mapOf("liveInfo/query" to """[{"liveInfos":[]}]""", "live/category" to """[{"id":"c1","name":"Credit"}]""", "liveInfo/hot" to "[]"),
        metaData = setOf("liveInfo/query", "live/category", "liveInfo/hot"),
        bodyRoutes = mapOf("LIVING" to """[{"liveInfos":[{"id":"L1","title":"Rates live","status":"LIVING"}]}]"""),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        // Both of these are set up before the activity is built, in each test.
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(QbLiveHomeActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("Rates live") != null }
        // The fixed lives tab title and the Credit category both show as tabs.
        assertNotNull(root.findText("直播/预告"))
        assertNotNull(root.findText("Credit"))
        assertNotNull(root.findText("Rates live"))
    }

    @Test
    fun openedOnACategoryItsTabListsThatCategorysLives() = HomeServer(
        mapOf("liveInfo/query" to """[{"liveInfos":[]}]""", "live/category" to """[{"id":"c1","name":"Credit"}]""", "liveInfo/hot" to "[]"),
        metaData = setOf("liveInfo/query", "live/category", "liveInfo/hot"),
        bodyRoutes = mapOf(
            "LIVING" to """[{"liveInfos":[{"id":"L1","title":"Rates live","status":"LIVING"}]}]""",
            "\"c1\"" to """[{"liveInfos":[{"id":"P1","title":"Credit replay","status":"PLAYBACK"}]}]""",
        ),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        // The extra names c1, and the pager is expected on index 1, as the lives tab heads the
        // tabs at 0.
        val intent = Intent(app, QbLiveHomeActivity::class.java).putExtra("key_live_category_id", "c1")
        val activity = Robolectric.buildActivity(QbLiveHomeActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Credit replay appears only in the "c1" answer, so seeing it shows that the tab loaded
        // that category.
        server.await { activity.relayout(); root.findText("Credit replay") != null }
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertNotNull(root.findText("Credit replay"))
    }

    @Test
    fun aLoadMoreAnsweredWithoutContentLetsTheNextOneRun() = HomeServer(
        mapOf("liveInfo/query" to """[{"liveInfos":[]}]""", "live/category" to """[{"id":"c1","name":"Credit"}]""", "liveInfo/hot" to "[]"),
        metaData = setOf("liveInfo/query", "live/category", "liveInfo/hot"),
        bodyRoutes = mapOf(
            "\"pageNum\":\"1\"" to "null",
            "\"pageNum\":\"2\"" to """[{"liveInfos":[{"id":"P21","title":"Credit replay 21","status":"PLAYBACK"}]}]""",
            "\"c1\"" to "[{\"liveInfos\":[" + (1..20).joinToString(",") { """{"id":"P$it","title":"Credit replay $it","status":"PLAYBACK"}""" } + "]}]",
        ),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val intent = Intent(app, QbLiveHomeActivity::class.java).putExtra("key_live_category_id", "c1")
        val activity = Robolectric.buildActivity(QbLiveHomeActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("Credit replay 1") != null }
        // The c1 page is picked by its argument, so no other QbLiveHomeFragment the manager holds
        // is taken.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<QbLiveHomeFragment>()
            .single { it.arguments?.getString("key_live_category_id") == "c1" }
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Reading a clone leaves each recorded body whole for the next call, since readUtf8 drains
        // the buffer it reads, and asked runs many times while polling.
        fun asked(pageNum: String) = server.requests.any { "\"pageNum\":\"$pageNum\"" in it.body.clone().readUtf8() }

        refresh.autoLoadMore()
        // Advances main-looper time by 2 s so that delayed work posted by the load-more gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        server.await { asked("1") }
        // Waits, moving the clock 200 ms per round, until the null answer has been handled and the
        // layout is back to None, the state the next load-more starts from.
        server.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        server.await { asked("2") }
        // A request for page 2 shows that the empty page-1 answer neither stopped loading nor left
        // it stuck.
        assertTrue(asked("2"))
    }
}
