/*
 * Checks StockListManageViewModel's reorder and add-group rules, and StockListAdapter's selection.
 * OptionServer stands in for the attention API, with each body wrapped by meta. The view-model
 * tests start collecting every OptionEvent into a list, load through the server, call the rule,
 * then wait until the expected number of events has arrived before comparing them. The adapter
 * test needs no server: it lays out a small RecyclerView by hand so rows are recycled as it
 * scrolls.
 */
package com.melretra.qeubee.mobile.option

import android.app.Activity
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grouplist.StockListAdapter
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.mobile.option.viewmodel.OptionEvent
import com.melretra.qeubee.mobile.option.viewmodel.StockListManageViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The stock watchlist's manage rules: how a group's order is saved and how a group is added. */
@RunWith(RobolectricTestRunner::class)
class StockListManageRulesTest {

    private val stocks = """[{"secCode":"600000","secShortNameCn":"A"},{"secCode":"600001","secShortNameCn":"B"},{"secCode":"600002","secShortNameCn":"C"}]"""

    /**
     * Collection starts here, in the view model's own scope, before any load or rule is called;
     * each test awaits on this list's size.
     */
    private fun StockListManageViewModel.collectEvents(): MutableList<OptionEvent> =
        mutableListOf<OptionEvent>().also { events -> viewModelScope.launch { this@collectEvents.events.collect { events += it } } }

    @Test
    fun orderIsSavedOnlyAsAPermutationAndGoesBackWhenRefused() {
        // replaceAllStock answers false, so any order the server does receive is refused.
        OptionServer(mapOf("attention/getAttentionGroupStock" to meta(stocks), "attention/replaceAllStock" to meta("false"))).use { server ->
            val vm = StockListManageViewModel()
            val events = vm.collectEvents()
            // Group 7 goes into the request unmatched: routes are matched on the path's end
            // without its query, so any group id gets these three stocks.
            vm.loadItems(7)
            server.await { vm.state.value.items?.size == 3 }
            val items = vm.state.value.items!!

            // With one item dropped, the list is not a reordering of the loaded three; this call
            // and the next one send nothing, since only one replaceAllStock body is found later.
            vm.saveOrder(7, items.drop(1), showFailure = true)
            // The unchanged order gives a different ReorderResult from the dropped-item one, and
            // is not sent either.
            vm.saveOrder(7, items, showFailure = true)
            server.await { events.size == 2 }
            assertEquals(
                listOf(OptionEvent.ReorderResult(false, true, false), OptionEvent.ReorderResult(true, false, false)),
                events,
            )

            // Reversing is a true reordering, so it is sent, and the new order shows in state at
            // once, before the server has answered.
            vm.saveOrder(7, items.reversed(), showFailure = true)
            assertEquals(items.reversed(), vm.state.value.items)
            server.await { events.size == 3 }
            assertEquals(OptionEvent.ReorderResult(false, true, false), events[2])
            // After the refusal, state is back to the loaded order A, B, C.
            assertEquals(items, vm.state.value.items)
            val sent = server.requests.filter { it.path!!.contains("replaceAllStock") }.map { it.body.readUtf8() }
            assertEquals(1, sent.size)
            // The body lists 600002 ahead of 600000, as in the reversed order; the body itself is
            // the failure message.
            assertTrue(sent[0], sent[0].indexOf("600002") < sent[0].indexOf("600000"))
        }
    }

    @Test
    fun anAddedGroupTakesTheNextIdAndIsReportedOnceTheListHoldsIt() {
        // This map is mutable so the group list can change mid-test: OptionServer keeps the same
        // map and reads its entries again on every request.
        val routes = mutableMapOf(
            "attention/getAllGroup" to meta("""[{"groupId":1,"groupName":"关注一"},{"groupId":5,"groupName":"银行"}]"""),
            "attention/addGroup" to meta("true"),
        )
        OptionServer(routes).use { server ->
            val vm = StockListManageViewModel()
            val events = vm.collectEvents()
            vm.loadGroups()
            server.await { vm.state.value.groups.size == 2 }

            // The list loaded after the add must hold three groups, so this answer is changed
            // before addGroup runs.
            routes["attention/getAllGroup"] = meta("""[{"groupId":1,"groupName":"关注一"},{"groupId":5,"groupName":"银行"},{"groupId":6,"groupName":"新组"}]""")
            // The 1L comes back unchanged in the AddGroupCompletion event.
            vm.addGroup("新组", 1L)
            server.await { events.size == 2 }
            // The existing ids are 1 and 5, and the add sends groupId=6, one past the highest id
            // and not the count plus one (which would be 3).
            assertTrue(server.requests.any { it.path!!.contains("attention/addGroup") && it.path!!.contains("groupId=6") })
            assertEquals(3, vm.state.value.groups.size)
            assertEquals(OptionEvent.AddGroupCompletion(1L, true), events[0])
            // The completion event comes first, then GroupAdded carrying group 6.
            assertEquals(6, (events[1] as OptionEvent.GroupAdded).group.id)
        }
    }

    @Test
    fun aRowReusedForAnotherStockLeavesTheCheckedStockSelected() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = StockListAdapter()
        // With no view cache, a row that scrolls off goes straight to the recycled pool, so coming
        // back to the top binds a holder that was last used for another stock.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter; setItemViewCacheSize(0) }
        activity.setContentView(list)
        // The codes run from 600000 for row 0 to 600039 for row 39.
        adapter.submitList((0 until 40).map { StockListItemBean("6000%02d".format(it), "S$it") })
        // Every scroll is followed by an explicit 400 by 200 measure and layout, so the rows at
        // the new position are bound before anything is read.
        fun layOut() = activity.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 200)
        }
        layOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.melretra.qeubee.mobile.R.id.check_box).performClick()

        list.scrollToPosition(39)
        layOut()
        list.scrollToPosition(0)
        layOut()
        // Only 600000 is selected: the checked state follows the stock and not the reused row
        // view.
        assertEquals(listOf("600000"), adapter.getSelectedItems().map { it.secCode })
    }
}
