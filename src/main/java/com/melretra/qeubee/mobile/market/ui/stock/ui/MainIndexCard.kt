/*
 * A vertical card that shows main-index items in a three-column grid through MainIndexAdapter,
 * with a "more" link that opens MainIndexActivity. The constructor builds the grid and the link
 * once and adds the inflated layout to the card. setData can then refresh the items, and taps on
 * the link are filtered by ThrottleGate.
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
import sector.rank.MainIndexAdapter
import com.melretra.qeubee.mobile.market.MainIndexActivity
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import app.flags.GridSpacingDecoration
import v6.DensityUtils.dpToPx
import resources.R
import app.util.ThrottleGate

class MainIndexCard(private val context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MainIndexAdapter;

    init {
        orientation = VERTICAL;
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so addView below supplies default vertical LinearLayout params
        // in place of the XML root's.
        val view = LayoutInflater.from(context).inflate(R.layout.item_main_index, null);
        view.findViewById<TextView>(R.id.tv_main_index_more).setOnClickListener { openActivity(it) }

        recyclerView = view.findViewById(R.id.rv_main_index);
        recyclerView.layoutManager = GridLayoutManager(context, 3);
        adapter = MainIndexAdapter(context);
        // The span count of 3 here must match the GridLayoutManager above.
        recyclerView.addItemDecoration(GridSpacingDecoration(3, dpToPx(10f), false));
        recyclerView.adapter = adapter;
        recyclerView.itemAnimator = null

        addView(view);
    }

    fun setData(datas: List<MainIndexBean>?) {
        // A null or empty list is ignored, so the grid keeps its previous items and is never
        // cleared. For example, after three items are shown, setData(emptyList()) leaves all three
        // visible.
        if(!datas.isNullOrEmpty()) {
            adapter.setItems(datas);
        }
    }

    private fun openActivity(view: View) {
        // Ignore taps that come too soon after the previous one
        if (ThrottleGate.instance.isWithinInterval()) {
            return;
        }

        val intent = Intent(context, MainIndexActivity::class.java);
        // No extras are sent, unlike the HotIndustryCard link.
        context.startActivity(intent)
    }
}
