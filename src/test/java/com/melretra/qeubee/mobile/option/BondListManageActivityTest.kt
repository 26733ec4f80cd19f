/*
 * Three Robolectric tests open BondListManageActivity for group g1 with the same two served bonds,
 * B1 then B2, and act on rows found by their position in R.id.recyclerView. OptionServer answers
 * only the routes each test lists. The tests check the screen and also read the recorded request
 * bodies, so they pin both what the page shows and what it sends. The select-all test serves no
 * write route, since it only toggles check state.
 */
package com.melretra.qeubee.mobile.option

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.ui.BondListManageActivity
import com.melretra.qeubee.mobile.option.ui.CheckBoxView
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

/** The bond group's manage screen: its bonds, a bond removed from the group, a bond pinned to the top, and select-all. */
@RunWith(RobolectricTestRunner::class)
class BondListManageActivityTest {

    @Test
    fun listsTheGroupsBondsAndRemovesOneFromTheGroup() = OptionServer(
        mapOf(
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"},
                {"bondKey":"B2","bondCode":"200002","bondName":"20国债02","listedMarket":"CIB"}]}}""",
            "option/delMultipleBond" to """{"status":200,"content":true}""",
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), BondListManageActivity::class.java)
            .putExtra("groupKey", "g1").putExtra("groupName", "关注一")
        val activity = Robolectric.buildActivity(BondListManageActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The second bond's name showing means the whole served list has been bound.
        server.await { activity.relayout(); root.findText("20国债02") != null }
        assertNotNull(root.findText("20国债01"))

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 1 is B2, and a click on its detailText removes it from the group with no confirm
        // step in between.
        list.getChildAt(1).findViewById<TextView>(R.id.detailText).performClick()
        server.await { activity.relayout(); root.findText("20国债02") == null }

        assertNull(root.findText("20国债02"))
        assertNotNull(root.findText("20国债01"))
        // Exactly one delete request is allowed, and its body must name the removed bond and the
        // group but not the kept bond.
        val sent = server.requests.single { it.path!!.endsWith("delMultipleBond") }.body.readUtf8()
        assertTrue(sent, sent.contains("B2") && !sent.contains("B1") && sent.contains("g1"))
        // The list loads only once, so the removal updates the shown list without fetching the
        // group again.
        assertEquals(1, server.requests.count { it.path!!.endsWith("bondList/quoteDeal") })
    }

    @Test
    fun theTopIconPinsItsBondToTheTopAndSendsThatOrder() = OptionServer(
        mapOf(
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"},
                {"bondKey":"B2","bondCode":"200002","bondName":"20国债02","listedMarket":"CIB"}]}}""",
            "option/replaceAllBond" to """{"status":200,"content":true}""",
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), BondListManageActivity::class.java)
            .putExtra("groupKey", "g1").putExtra("groupName", "关注一")
        val activity = Robolectric.buildActivity(BondListManageActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        server.await { activity.relayout(); list.childCount == 2 }

        // Row 1's topIcon asks to pin B2.
        list.getChildAt(1).findViewById<android.view.View>(R.id.topIcon).performClick()
        // Waits for the reorder request rather than for the screen.
        server.await { activity.relayout(); server.requests.any { it.path!!.endsWith("replaceAllBond") } }

        assertNotNull(list.getChildAt(0).findText("20国债02"))
        val sent = server.requests.first { it.path!!.endsWith("replaceAllBond") }.body.readUtf8()
        // B2 must come before B1 in the sent order. If B2 were missing its index would be -1 and
        // fall outside the range. If B1 were missing, the range 0 until -1 would be empty.
        assertTrue(sent, sent.indexOf("B2") in 0 until sent.indexOf("B1"))
    }

    @Test
    fun uncheckingOneBondAfterSelectAllKeepsTheOthersChecked() = OptionServer(
        mapOf(
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"},
                {"bondKey":"B2","bondCode":"200002","bondName":"20国债02","listedMarket":"CIB"}]}}""",
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), BondListManageActivity::class.java)
            .putExtra("groupKey", "g1").putExtra("groupName", "关注一")
        val activity = Robolectric.buildActivity(BondListManageActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        server.await { activity.relayout(); list.childCount == 2 }
        // Reads a row's check box by the row's position among the recycler's children.
        fun rowChecked(i: Int) = list.getChildAt(i).findViewById<CheckBoxView>(R.id.checkBox).isChecked

        val selectAll = activity.findViewById<CheckBoxView>(R.id.selectAllCheckBox)
        selectAll.performClick()
        // No network is involved here, so a plain relayout replaces the wait.
        activity.relayout()
        assertTrue(rowChecked(0) && rowChecked(1))

        list.getChildAt(1).findViewById<CheckBoxView>(R.id.checkBox).performClick()
        activity.relayout()
        // Unchecking one row clears select-all, while row 0 keeps the check that select-all gave
        // it.
        assertFalse(selectAll.isChecked)
        assertFalse(rowChecked(1))
        assertTrue(rowChecked(0))
    }
}
