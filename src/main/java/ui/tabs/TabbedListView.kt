/*
 * A vertical LinearLayout that inflates a layout holding one RecyclerView. It then forwards bond
 * rate lists, together with two display flags, to a BondRateAdapter.
 */
package ui.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.R
import ui.market.list.BondRateAdapter
import com.melretra.qeubee.mobile.market.bean.RateRankBean

class TabbedListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Both lateinit fields are assigned in initViews during init, so they are ready before any
     * setItems call.
     */
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: BondRateAdapter

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflated without attaching so the parent's layout params are generated. addView below
        // then adds the view exactly once.
        val view = LayoutInflater.from(context).inflate(R.layout.view_tabbed_list_layout, this, false)
        with(view) {
            mRv = findViewById(R.id.rv_bond_rate)
            mRv.layoutManager = LinearLayoutManager(this@TabbedListView.context)
            mAdapter = BondRateAdapter(this@TabbedListView.context)
            mRv.adapter = mAdapter
            // A null item animator turns off change animations, so updateItems redraws rows
            // immediately.
            mRv.itemAnimator = null
        }
        addView(view)
    }

    fun setItems(bondList: List<RateRankBean>?, showBorder: Boolean, alignRight: Boolean) {
        // A null list is ignored and the current rows stay. An empty list is still passed to the
        // adapter.
        if (bondList == null) return

        mAdapter.updateItems(bondList, showBorder, alignRight)
    }
}
