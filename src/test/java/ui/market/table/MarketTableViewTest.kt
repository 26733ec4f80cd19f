/*
 * Builds a MarketTableView inside a started AppCompatActivity and drives it only through
 * updateData, checking the tip text, the container's visibility and the item count.
 */
package ui.market.table

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.resources.ResourceIds2
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hot-industry table: a first load with no rows shows the tip, rows fill the table otherwise. */
@RunWith(RobolectricTestRunner::class)
class MarketTableViewTest {

    private fun table(): MarketTableView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // setup runs before the view becomes the activity's content, and each test gets a fresh
        // activity.
        return MarketTableView(activity, null).also { it.setup("1"); activity.setContentView(it) }
    }

    @Test
    fun anEmptyFirstLoadShowsTheTipInsteadOfTheTable() {
        val view = table()
        // An empty list on the first call, with both flags false and index 0.
        view.updateData(mutableListOf(), false, false, 0)
        val tip = view.findViewById<TextView>(ResourceIds2.tip)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("暂无数据", tip.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(ResourceIds2.llContainer).visibility)
    }

    @Test
    fun loadedRowsFillTheTableAndAMorePageAppends() {
        val view = table()
        view.updateData(mutableListOf(HotIndustryBean(1.5, "600000", "A", "s1", "银行", 2.0)), false, false, 0)
        assertEquals(View.VISIBLE, view.findViewById<View>(ResourceIds2.llContainer).visibility)
        // This call differs in its third argument and index 1; a count of 2 shows the row was
        // added to the first one, not put in its place.
        view.updateData(mutableListOf(HotIndustryBean(subtypeName = "券商")), false, true, 1)
        assertEquals(2, view.getItemCount())
    }
}
