package com.melretra.qeubee.mobile.info

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.node.RootForTest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.info.InfoFragment
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotViewModel
import com.melretra.qeubee.mobile.market.composeTexts
import com.melretra.qeubee.mobile.market.resetComposeMainDispatcher
import com.melretra.qeubee.mobile.market.tapText
import com.melretra.qeubee.mobile.qblive.ui.QbLivePersonalCenterActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Info tab as MainActivity hosts it: its tabs, and on its first page (热点) the breaking line and the hot tabs from a
 * local news service (the hot tabs' row is lazy, whose items Robolectric does not lay out, so they are read from the page's view model).
 */
@RunWith(RobolectricTestRunner::class)
class InfoFragmentTest {
    @Test
    fun showsItsTabsAndTheHotPageFromTheServer() = HomeServer(
        mapOf("mobile/nav" to """{"tabs":[{"key":"bond","title":"债券"},{"key":"etf","title":"基金ETF"}]}""", "mobile/news/breaking" to """[{"id":"B1","title":"Breaking one"}]"""),
        codeData = setOf("mobile/nav", "mobile/news/breaking"),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = InfoFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        val hot = ViewModelProvider(fragment)[InfoHotViewModel::class.java]

        var texts = emptyList<String>()
        server.await { texts = activity.composeTexts(); texts.contains("Breaking one") && hot.hotNav.value.isNotEmpty() }
        assertTrue(texts.toString(), texts.containsAll(listOf("热点", "观点", "课堂", "快讯", "Breaking one")))
        // The bill flash tab goes before 基金ETF when the server has no 票据存单 tab.
        assertEquals(listOf("收藏", "7x24", "债券", "票据快讯", "基金ETF"), hot.hotNav.value.map { it.title })
        assertTrue(server.requests.any { it.path!!.endsWith("mobile/nav?module=hotspot") })
    }

    /** 课堂 (as the live page) shows the personal-centre icon by its word, and a tap opens the live personal centre. */
    @Test
    fun thePersonalCentreIconOpensTheLivePersonalCentre() = HomeServer(emptyMap()).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, InfoFragment()).commitNow()
        server.await { "课堂" in activity.composeTexts() }
        activity.tapText("课堂")
        var next: android.content.Intent? = null
        server.await { runCatching { activity.tapText("个人中心") }.isSuccess && shadowOf(app).nextStartedActivity.also { next = it } != null }
        assertEquals(QbLivePersonalCenterActivity::class.java.name, next?.component?.className)
    }

    /** 观点 lays out its groups' pages though the server lists a group twice. */
    @Test
    fun viewPointShowsAGroupListedTwice() = HomeServer(
        mapOf("research/groups" to """[{"id":"G1","appTabName":"固收观点"},{"id":"G1","appTabName":"固收观点"}]"""),
        codeData = setOf("research/groups"),
    ).use { server ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, InfoFragment()).commitNow()
        server.await { "观点" in activity.composeTexts() }
        activity.tapText("观点")
        val root = { (container.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest }
        server.await { activity.relayout(); root().measureAndLayoutForTest(); activity.composeTexts().count { it == "固收观点" } == 4 }
        // Its two tabs, and the title of each of their pages.
        assertEquals(4, activity.composeTexts().count { it == "固收观点" })
        // The pages' frame still pending here is dropped with this test; the next screen must not wait for it.
        resetComposeMainDispatcher()
    }
}
