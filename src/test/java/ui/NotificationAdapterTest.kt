/*
 * Checks that NotificationAdapter reports a switch toggle to its callback and keeps the new state
 * only when that callback returns true.
 */
package ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.mine.bean.EmasNotification
import com.melretra.qeubee.ui.view.SwitchButtonView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationAdapterTest {

    @Test
    fun aToggledSwitchIsSentAndKeptOnlyWhenTheChangeIsAccepted() {
        val context = RuntimeEnvironment.getApplication()
        var accept = false
        val sent = mutableListOf<Pair<String, Boolean>>()
        // The callback records each request and answers with the current accept, so the test
        // decides per click whether the change is taken.
        val adapter = NotificationAdapter { type, on -> sent += type to on; accept }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // A parent plus an explicit 720-wide measure and layout make the RecyclerView bind
        // position 0, so its view holder can be found.
        FrameLayout(context).addView(list)
        adapter.submitList(listOf(EmasNotification("NEWS", "要闻", null, false)), null)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 720, 1280)
        val switch = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchButtonView>(app.resources.ResourceIds2.emas_notification_switch)

        // The switch starts off, so the first click asks for true; the change is refused, so the
        // switch stays off.
        switch.performClick()
        assertEquals(listOf("NEWS" to true), sent)
        assertEquals(false, switch.isOn)
        accept = true
        switch.performClick()
        assertEquals(true, switch.isOn)
        // Once accepted, the new state also reaches the adapter's item, not just the view.
        assertEquals(true, adapter.getItem(0)!!.businessSwitch)
    }
}
