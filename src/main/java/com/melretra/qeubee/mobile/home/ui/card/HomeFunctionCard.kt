/*
 * Shows a home-screen grid of function shortcuts, five per row, and appends a final "More" cell.
 * The constructor inflates the layout and wires the RecyclerView and FuncGridAdapter before any
 * data arrives. Callers then pass entries to setData, which trims and filters them before handing
 * them to the adapter. Grid taps come back through the adapter's more-click callback as a code
 * string. That code goes to whichever OnHomeFunctionClickListener was registered last.
 */
package com.melretra.qeubee.mobile.home.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.adapter.FuncGridAdapter
import resources.ResourceIds
import app.resources.ResourceIdsLayout
import app.util.SessionManager

import com.melretra.qeubee.mobile.home.bean.FuncDetailBean

class HomeFunctionCard : LinearLayout {

    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: FuncGridAdapter
    private var listener: OnHomeFunctionClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // The layout is inflated without attaching, then added as a single child at the end of
        // this method.
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.home_function_card, this, false)
        mRv = view.findViewById(ResourceIds.rv_function)
        mRv.layoutManager = GridLayoutManager(context, 5)
        mAdapter = FuncGridAdapter(context)
        mAdapter.setMoreClickListener(object : FuncGridAdapter.OnMoreClickListener {
            override fun onMoreClick(code: String?) {
                // If no listener has been registered yet, taps are silently ignored.
                listener?.onFunctionClick(code)
            }
        })
        mRv.adapter = mAdapter
        // Clearing the animator means the RecyclerView runs no item animations when the list
        // changes.
        mRv.itemAnimator = null
        addView(view)
    }

    fun setData(datas: List<FuncDetailBean>?) {
        val list: MutableList<FuncDetailBean?> = ArrayList()

        // At most nine entries are shown; the last cell is reserved for "More"
        if (!datas.isNullOrEmpty()) {
            if (datas.size >= 9) {
                // The range 0..8 is inclusive, so exactly nine entries are kept. For example, 12
                // entries become 9, and with "More" that makes 10 cells, two full rows of five.
                list.addAll(datas.slice(0..8))
            } else {
                list.addAll(datas)
            }
        }

        if (SessionManager.isVisitorLogin()) {
            // The loop walks backwards so that removeAt does not shift the indices it has yet to
            // visit.
            for (i in list.indices.reversed()) {
                val funcDetailBean: FuncDetailBean? = list.get(i)
                // This filter runs after trimming. A visitor whose first nine entries include a
                // Daily_Check therefore ends up with 8 entries plus "More", not a refilled ninth.
                if (funcDetailBean?.code == "Daily_Check") {
                    list.removeAt(i)
                }
            }
        }

        list.add(FuncDetailBean("More", "更多", "", "", false))
        // Null input or an empty list still yields a grid holding only the "More" cell.
        mAdapter.setData(list.filterNotNull())
    }

    fun setOnHomeFunctionClickListener(listener: OnHomeFunctionClickListener) {
        this.listener = listener
    }

    interface OnHomeFunctionClickListener {
        fun onFunctionClick(code: String?)
    }
}
