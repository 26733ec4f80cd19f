/*
 * Lets the user reorder the market tab labels by long-press dragging and saves the new order.
 * onAfterCreate loads the labels into `labels`. initView gives that list to a TextListAdapter and
 * attaches an ItemTouchHelper whose onMove asks the adapter to move the dragged item. The add
 * button reads the adapter's current items back out and stores them as JSON under "market_labels"
 * in PreferenceStore, then closes the screen. Tapping the title closes the screen without saving.
 */
package com.melretra.qeubee.mobile.market

import android.view.LayoutInflater
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.market.adapter.TextListAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityLabelManageBinding
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import com.melretra.qeubee.mobile.market.viewmodel.LabelManageViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import app.util.PreferenceStore
import json.JsonUtils

class LabelManageActivity : BaseVMVBActivity<ActivityLabelManageBinding, LabelManageViewModel>() {

    /**
     * Labels from MarketHelper, filled in onAfterCreate and passed to the adapter at the end of
     * initView. After that, reordering happens on the adapter's items, not on this list.
     */
    private var labels: MutableList<String> = mutableListOf()

    private val labelViewModel: LabelManageViewModel by lazy(LazyThreadSafetyMode.NONE) { obtainViewModel(LabelManageViewModel::class.java) }

    override fun inflateBinding(inflater: LayoutInflater): ActivityLabelManageBinding {
        return ActivityLabelManageBinding.inflate(inflater)
    }

    override val viewModel: LabelManageViewModel
        get() = labelViewModel

    override fun initView() {
        requireBinding().titleText.setOnClickListener {
            finish()
        }
        // Saves the order as it is shown. The default label is left out, so items [default, A, B]
        // are stored as ["A","B"]. If toJson returns null, an empty string is stored instead.
        requireBinding().addText.setOnClickListener {
            val labelList = mutableListOf<String>()
            labelAdapter.items.forEach {
                if (it != getString(R.string.default_market_label)) {
                    labelList.add(it)
                }
            }
            // 将结果序列化为JSON字符串并保存
            val labelsJson = JsonUtils.toJson(labelList)
            PreferenceStore.getInstance().putString("market_labels", labelsJson.orEmpty())
            finish()
        }
        requireBinding().labelRecyclerView.setLayoutManager(LinearLayoutManager(this))
        requireBinding().labelRecyclerView.setItemAnimator(null)
        labelAdapter = TextListAdapter(this)
        requireBinding().labelRecyclerView.setAdapter(labelAdapter)
        val itemTouchHelper = ItemTouchHelper(
            object : ItemTouchHelper.Callback() {
                // Allows vertical drag only. The swipe flags are 0, so no item can be swiped away
                // and onSwiped does nothing.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // 允许拖动
                    val dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                    return dragFlags
                }

                // Both positions are adapter positions at the moment of each step of the drag.
                // Returning true tells ItemTouchHelper the move was applied, so dragging goes on
                // from the new slot.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // 交换源位置和目标位置的元素
                    labelAdapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                    return true
                }

                override fun isLongPressDragEnabled(): Boolean {
                    return true
                }

                override fun onSwiped(
                    viewHolder: RecyclerView.ViewHolder,
                    direction: Int
                ) {
                    // 不处理删除
                }
            })

        // 将ItemTouchHelper附加到RecyclerView上
        itemTouchHelper.attachToRecyclerView(requireBinding().labelRecyclerView)
        labelAdapter.setItems(labels)
    }

    /**
     * Assigned in initView. Both listeners and the touch callback read it only after that
     * assignment.
     */
    private lateinit var labelAdapter: TextListAdapter

    /**
     * labels is cleared first, so if loading throws, the list stays empty and the exception is
     * only printed.
     */
    override fun onAfterCreate() {
        try {
            labels.clear()
            labels.addAll(MarketHelper.loadTabLabels())
            return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    override fun initObservable() {
    }
}
