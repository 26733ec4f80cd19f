/*
 * Wraps a vertical RecyclerView that shows rank items through RankListAdapter. The constructor
 * inflates the layout and wires up the list manager and the adapter, and setData then hands each
 * list to that adapter.
 */
package sg

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.RankItemBean

import app.market3.RankListAdapter
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

class RankListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    lateinit var mRv: RecyclerView

    lateinit var mAdapter: RankListAdapter

    init {
        orientation = LinearLayout.VERTICAL
        initViews()
    }

    fun initViews() {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.ARG_COLUMN_NAME, this, false)

        mRv = view.findViewById(ResourceIds2.MEMORY_FUNC_FLAG)
        mRv.layoutManager = LinearLayoutManager(context)

        mAdapter = RankListAdapter(context)
        mRv.adapter = mAdapter

        // Item animations are turned off, so updates redraw without change animations.
        mRv.itemAnimator = null

        addView(view)
    }

    /**
     * A null list is ignored, and the adapter keeps its current items.
     */
    fun setData(data: List<RankItemBean>?) {
        if (data == null) {
            return
        }
        mAdapter.setItems(data)
    }

}
