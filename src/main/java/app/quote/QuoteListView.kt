/*
 * Shows a list of quotation beans in a RecyclerView inflated from a bottom-sheet layout, with a
 * publish entry and an empty-state tip. Adapter clicks and callbacks are forwarded to the public
 * lambdas and the collect listener, and nothing happens when those are unset. updateData chooses
 * what is visible by tab type and then hands the list and tab type to the adapter.
 */
package app.quote

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean

import app.market.list.QuotationAdapter

import app.util.ThrottleGate

/**
 * 报价列表视图
 * 负责列表展示
 */
class QuoteListView(
    context: Context
) : LinearLayout(context) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuotationAdapter
    private lateinit var tipView: TextView
    private lateinit var publishLayout: LinearLayout

    /**
     * Only one listener is kept; each call to setOnCollectClick replaces the previous one.
     */
    private var collectListener: OnCollectListener? = null

    var onPublishDemand: (() -> Unit)? = null
    var onEditDemand: ((String) -> Unit)? = null
    var onRevokeDemand: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflated without attaching, then added as a child once it is wired up.
        val v = LayoutInflater.from(context).inflate(R.layout.f_bond_quotation_bottom_sheet, this, false)
        recyclerView = v.findViewById(R.id.recyclerView)
        tipView = v.findViewById(R.id.layout_tip)
        publishLayout = v.findViewById(R.id.layout_publish)

        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = QuotationAdapter(context)
        recyclerView.adapter = adapter
        // With no item animator, list updates are applied without item animations.
        recyclerView.itemAnimator = null

        adapter.setListener(object : QuotationAdapter.QuoteListener {
            override fun onQuoteClick(bean: QuotationVoBean) {
                collectListener?.onCollect(bean)
            }
        })

        adapter.setActionCallback { uuid -> onEditDemand?.invoke(uuid) }
        adapter.setConfirmCallback { uuid -> onRevokeDemand?.invoke(uuid) }

        // The publish callback runs only when ThrottleGate.isWithinInterval returns false, so a
        // click it reports as inside the interval is dropped.
        publishLayout.setOnClickListener { _ ->
            if (!ThrottleGate.isWithinInterval()) {
                onPublishDemand?.invoke()
            }
        }

        addView(v)
    }

    fun updateData(list: List<QuotationVoBean>?, tabType: Int) {
        // 仅类型 2 显示发布入口
        publishLayout.visibility = if (tabType == 2) View.VISIBLE else View.GONE

        // The empty tip is shown only for tab type 2. Other tabs keep the list visible even when
        // it is null or empty.
        if (tabType == 2 && (list == null || list.isEmpty())) {
            tipView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tipView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

        // The list is submitted on every call, even when the tip hides the RecyclerView, and a
        // null list goes straight to the adapter.
        adapter.submitList(list, tabType)
    }

    fun setOnCollectClick(listener: OnCollectListener) {
        collectListener = listener
    }

    interface OnCollectListener {
        fun onCollect(bean: QuotationVoBean)
    }
}
