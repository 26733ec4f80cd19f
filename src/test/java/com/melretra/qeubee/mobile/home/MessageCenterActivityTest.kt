/*
 * Checks that the message center shows today's issued bond and the pushed announcements, and that
 * clicking an announcement opens WebViewActivity with its id. The issuance map is keyed by today's
 * date in BASIC_ISO_DATE form, so the test matches on any day. The screen is Compose, so the click
 * walks the semantics tree. It finds the view implementing RootForTest, then the node whose text
 * is the title, climbs to the nearest ancestor with OnClick, and runs that action.
 */
package com.melretra.qeubee.mobile.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melretra.qeubee.mobile.market.composeTexts
import com.melretra.qeubee.mobile.market.resetComposeMainDispatcher
import com.melretra.qeubee.mobile.tool.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {

    @Test
    fun showsTodaysIssuanceAndTheAnnouncementsAndOpensAnAnnouncement() = HomeServer(
        mapOf(
            "periodIssueBond" to """{"${LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)}":
                [{"shortName":"24国债01","weightedAverageIR":"1.85","fullMultiple":"3.2","marginalMultiple":"1.1"}]}""",
            "announcement/push/mobile" to """[{"id":"a1","title":"关于系统升级的公告","date":"2020/01/02"}]""",
        )
    ).use { server ->
        resetComposeMainDispatcher()
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        // The issuance line joins shortName, weightedAverageIR, fullMultiple and marginalMultiple
        // into one text.
        server.await { activity.composeTexts().containsAll(listOf("关于系统升级的公告", "24国债01中标利率:1.85全场倍数:3.2边际倍数:1.1")) }
        assertTrue("24国债01中标利率:1.85全场倍数:3.2边际倍数:1.1" in activity.composeTexts())

        // Depth-first search for the first view that is a Compose root.
        fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "关于系统升级的公告" }) n else n.children.firstNotNullOfOrNull(::find)
        // The unmerged tree is searched so the node with the text itself is found.
        var node = find(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        // The text node may have no click of its own, so the walk climbs to the first ancestor
        // that has one.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        // The id travels inside the params bundle.
        assertEquals("a1", next.getBundleExtra("params")!!.getString("id"))
    }
}
