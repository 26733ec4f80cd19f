/*
 * Runs the overseas-bond screens under Robolectric against one route map: a single group t1
 * holding two bonds, only the second of which has a real-time quote with a source. The landscape
 * and manage tests open their activity on t1 and poll the relaid-out window until a known text
 * appears. Only then do they look for the other texts. The group dialog test needs no server and
 * drives BondGroupAdapter directly with a callback set that does nothing.
 */
package com.melretra.qeubee.mobile.option

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bond.group.BondGroupAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.mobile.option.ui.tortemex.landscape.TorteMexOptionLandscapeActivity
import com.melretra.qeubee.mobile.option.ui.tortemex.manage.TorteMexListManageActivity
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import overseas.bond.group.BondGroupManageUiItem
import overseas.bond.group.GroupMode

/** The overseas-bond watchlist's landscape table and its group picker, its member list screen and its group dialog's rows. */
@RunWith(RobolectricTestRunner::class)
class TorteMexOptionScreensTest {
    /**
     * Each body is wrapped by meta. Only XS0000000002 has a quote, so CBBT on screen can only come
     * from that bond's quote joined to its row.
     */
    private val routes = mapOf(
        "user-data/api/groups/query" to meta("""{"total":1,"pageNum":1,"pageSize":1000,"list":[{"groupId":"t1","groupName":"美元债一","order":1}]}"""),
        "user-data/api/groups/items/query" to meta("""{"total":2,"pageNum":1,"pageSize":1000,"list":[
            {"id":11,"item":"XS0000000001","itemName":"TENCNT 3.24 06/03/30","category":"USD_BOND","order":0},
            {"id":12,"item":"XS0000000002","itemName":"DEF 4 2031","category":"USD_BOND","order":1}]}"""),
        "usd-bond/api/bond/quotes/real" to meta("""[{"isinCode":"XS0000000002","bondName":"DEF 4 2031","contributorId":"CBBT"}]"""),
    )

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLandscapeTableShowsTheGroupsBondsWithTheirSource(): Unit = OptionServer(routes).use { server ->
        val intent = TorteMexOptionLandscapeActivity.createIntent(RuntimeEnvironment.getApplication(), "t1", -1, TabSortOrder.NONE)
        val controller = Robolectric.buildActivity(TorteMexOptionLandscapeActivity::class.java, intent).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("CBBT") != null }
        assertNotNull(root.findText("CBBT"))
        // a name stands whole in the first column
        assertEquals(0, (root.findText("TENCNT 3.24 06/03/30") as TextView).layout.getEllipsisCount(0))
        assertNotNull(root.findText("美元债一"))
        // the screen asks for landscape, as the bond table's does
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.packageManager.getActivityInfo(activity.componentName, 0).screenOrientation)
        // the group title offers the groups, and picking one keeps its table
        activity.findViewById<View>(R.id.optionListContainer).performClick()
        // The popup's content is not laid out on its own here, so it is measured and laid out by
        // hand at 1080 by 1920 before its row is found and tapped as a row.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.findText("美元债一")!!.tap(row = true)
        activity.relayout()
        // After the group is picked again, the table still shows its bond's source.
        assertNotNull(root.findText("CBBT"))
        // The activity is destroyed inside use, before the server shuts down.
        controller.pause().stop().destroy()
    }

    @Test
    fun theManageScreenListsTheGroupsMembers() = OptionServer(routes).use { server ->
        val intent = TorteMexListManageActivity.newIntent(RuntimeEnvironment.getApplication(), "t1", "美元债一")
        val activity = Robolectric.buildActivity(TorteMexListManageActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Waits for the second bond, then checks the first, so both members from the items query
        // are listed.
        server.await { activity.relayout(); root.findText("DEF 4 2031") != null }
        assertNotNull(root.findText("TENCNT 3.24 06/03/30"))
    }

    @Test
    fun theGroupDialogsRowsTurnOffWhileAWriteRunsOnTheSameGroups() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Every callback does nothing, since the test reads only the check box's enabled state.
        val adapter = BondGroupAdapter(GroupMode.MEMBERSHIP, object : BondGroupAdapter.Callbacks {
            override fun onMembershipChanged(groupKey: String) {}
            override fun onEditRequested() {}
            override fun onRenameRequested(groupKey: String, currentName: String) {}
            override fun onAddRequested(groupKey: String) {}
            override fun onDeleteRequested(groupKey: String) {}
            override fun onDragStart(holder: RecyclerView.ViewHolder) {}
        })
        activity.setContentView(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter })
        // One checked, unlocked group that may be renamed and deleted; between the two updates
        // only selectable changes.
        val groups = listOf(BondGroupManageUiItem("t1", "美元债一", isChecked = true, isLocked = false, canRename = true, canDelete = true))
        // Relays out before reading, so the adapter's latest update is bound to the row whose
        // check box is found.
        fun checkBoxEnabled(): Boolean { activity.relayout(); return activity.findViewById<View>(R.id.group_check_box).isEnabled }
        adapter.updateGroups(groups, selectable = true)
        assertTrue(checkBoxEnabled())
        // The same group with selectable false turns the check box off.
        adapter.updateGroups(groups, selectable = false)
        assertFalse(checkBoxEnabled())
    }
}
