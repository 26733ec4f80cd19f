/*
 * A vertical card that shows hot-industry items in a three-column grid through HotIndustryAdapter,
 * with a "more" link that opens HotIndustryActivity. The constructor inflates the layout, wires
 * the grid and the link once, and adds the layout to the card, so setData can be called any time
 * after construction. Taps on the link pass through ThrottleGate before any activity starts.
 */
package com.melretra.qeubee.mobile.market.ui.stock.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sector.rank.HotIndustryAdapter
import com.melretra.qeubee.mobile.market.HotIndustryActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import app.flags.GridSpacingDecoration
import v6.DensityUtils.dpToPx
import resources.R
import app.util.ThrottleGate

class HotIndustryCard(private val context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: HotIndustryAdapter;

    init {
        orientation = VERTICAL;
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so the root's XML layout params are dropped, and addView below
        // gives it the vertical LinearLayout defaults: match_parent width and wrap_content height.
        val view = LayoutInflater.from(context).inflate(R.layout.item_hot_industry, null);
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener { openActivity(it) }
        // The top block is a tile's or a list row's; the card shows only its 更多 and grid
        view.findViewById<View>(R.id.item_block).visibility = View.GONE

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.layoutManager = GridLayoutManager(context, 3);
        adapter = HotIndustryAdapter(context);
        recyclerView.adapter = adapter;

        // The first argument must match the GridLayoutManager span count of 3 set above, or the
        // spacing will not line up with the columns.
        recyclerView.addItemDecoration(GridSpacingDecoration(3, dpToPx(10f), false))
        // With no item animator, refreshes from setData redraw in place with no change animations.
        recyclerView.itemAnimator = null

        addView(view);
    }

    fun setData(datas: List<HotIndustryBean>?) {
        // Unlike MainIndexCard, this card does not filter out null or empty lists; they go
        // straight to the adapter.
        adapter.setItems(datas);
    }

    private fun openActivity(view: View) {
        // Ignore taps that come too soon after the previous one
        if(ThrottleGate.instance.isWithinInterval()) {
            return;
        }

        val intent = Intent(context, HotIndustryActivity::class.java);
        // The same fixed value 3 is sent on every tap, whatever items the card shows.
        intent.putExtra("key_hot_industry_category_pos", 3);
        context.startActivity(intent);
    }
}
