/*
 * Lets the user arrange which market overview items are shown: a draggable grid of added items,
 * each of which can be deleted, and a grid of optional items, each of which can be added. Edits go
 * straight to MarketOverviewSettingViewModel, whose addedList and optionalList feed the two
 * adapters, while isEditMode switches the title, the tips, the reset button and both lists and
 * adapters together. Toast events appear as a custom snackbar. Tapping the back icon ends the page
 * with RESULT_OK and an is_edit extra taken from the view model's saveSuccess.
 */
package com.melretra.qeubee.mobile.home.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.home.adapter.MarketSettingsAdapter
import app.keyboard.dimenToPxSize
import app.keyboard.setGone
import app.keyboard.setVisible
import app.resources.R
import app.util.SnackbarHelper
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.bean.MarketOverviewSettingBean
import com.melretra.qeubee.mobile.databinding.FragmentMarketOverviewSettingBinding
import com.melretra.qeubee.mobile.home.viewmodel.MarketOverviewSettingViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import decoration.SpacingDecoration

/**
 * 市场概览设置
 * 1. 已添加列表支持拖拽排序调整显示顺序。
 * 2. 可选列表中的项可以添加到已添加列表。
 */
class MarketOverviewSettingActivity:
    BaseVMVBActivity<FragmentMarketOverviewSettingBinding, MarketOverviewSettingViewModel>() {
    companion object

    // <editor-fold defaultState="collapsed" desc="Fields">
    private val gridSpan = 4

    // 延迟创建 Adapter（仅首次使用时创建）
    private val addedAdapter: MarketSettingsAdapter by lazy { createAddedAdapter() }
    private val optionalAdapter: MarketSettingsAdapter by lazy { createOptionalAdapter() }
    /**
     * One decoration instance is added to both lists, built for the same four-column span as their
     * grid layouts.
     */
    private val itemDecoration: SpacingDecoration by lazy { createItemDecoration() }

    // --- ViewModel ---

    override val viewModel: MarketOverviewSettingViewModel by lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="BaseActivity">

    override fun initData(isFirstRequest: Boolean) {

        // 请求市场设置数据
        viewModel.requestMarketSetting(isFirstRequest)
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentMarketOverviewSettingBinding =
        FragmentMarketOverviewSettingBinding.inflate(inflater)

    override fun initObservable() {
        // 已添加列表与可选列表
        observeData(viewModel.addedList) { list -> updateAddedList(list) }
        observeData(viewModel.optionalList) { list -> updateOptionalList(list) }

        // 观察 Toast 事件
        observeEvent(viewModel.toastEvent) { message -> showToast(message) }
        // 观察加载状态，显示或隐藏加载提示
        observeData(viewModel.isLoading) { isLoading ->
            showLoading(isLoading)
        }
        observeEditMode()
    }

    /**
     * 观察编辑模式并更新界面
     */
    fun observeEditMode() {
        // Each emission reapplies the whole mode in one pass: title, tips, both list views and
        // both adapters.
        observeData(viewModel.isEditMode) { isEditing ->
            applyEditMode(isEditing)
        }
    }

    override fun initView() {
        setupClickListeners()
        setupAddedList()
        setupOptionalList()
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="VMGetter">

    private fun createAddedAdapter() = MarketSettingsAdapter(true)
    private fun createOptionalAdapter() = MarketSettingsAdapter(false)
    /**
     * The span count matches gridSpan; the spacing values come from the dp_5 and dp_10 dimensions.
     */
    private fun createItemDecoration() =
        SpacingDecoration.Builder()
            .setSpacing(gridSpan, dimenToPxSize(R.dimen.dp_5), 0, dimenToPxSize(R.dimen.dp_5), dimenToPxSize(R.dimen.dp_10))
            .build()

    /**
     * 工厂方法：创建并返回 MarketOverviewSettingViewModel 实例
     */
    private fun createViewModel(): MarketOverviewSettingViewModel {
        return obtainViewModel(MarketOverviewSettingViewModel::class.java)
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="UI 更新辅助方法">

    private fun updateAddedList(list: List<MarketOverviewSettingBean>) {
        // Each drag step calls viewModel.moveItem, so addedList may be re-emitted during a drag;
        // those emissions pass through submitUnlessDragging like any other.
        addedAdapter.submitUnlessDragging(list)
    }

    private fun updateOptionalList(list: List<MarketOverviewSettingBean>) {
        optionalAdapter.submitUnlessDragging(list)
    }

    private fun showToast(message: String) {
        val view = requireBinding().root
        // The snackbar inflates layout_toast_snackbar, and setToastMessage writes the message into
        // that custom view.
        SnackbarHelper.showSnackbar(this, view, R.layout.layout_toast_snackbar) {
                customView ->
            setToastMessage(message, customView)
        }
    }

    private fun setToastMessage(s: String, customView: View) {
        // If the layout has no tv_toast_msg view, the ?. call skips the write and the snackbar
        // shows without the message.
        customView.findViewById<TextView>(R.id.tv_toast_msg)?.text = s
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            requireBinding().tvLoading.setVisible()
        } else {
            requireBinding().tvLoading.setGone()
        }
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="Events">

    // 返回按钮的点击方法
    private fun onConfirmClick(v: View?) {
        finishWithResult()
    }

    fun finishWithResult() {
        // 回传是否保存成功（is_edit）后关闭页面
        val intent = Intent()
        // The caller reads is_edit to learn whether the view model reported a successful save; the
        // result code is RESULT_OK whether or not anything was saved.
        intent.putExtra("is_edit", viewModel.saveSuccess.value)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onEditToggleClick(v: View?) {
       viewModel.toggleEditMode()
    }

    private fun onResetClick(v: View?) {
        viewModel.resetToDefault()
    }

    private fun applyEditMode(editing: Boolean) {
        val title = requireBinding().thirdTitle

        // Title text and colour both flip with the mode, using the on and off string and colour
        // resources.
        title.text = getString(if (editing) R.string.edit_mode_on_text else R.string.edit_mode_off_text)
        val resColor = if (editing) {
            R.color.edit_mode_on_color
        } else {
            R.color.edit_mode_off_color
        }
        title.setTextColor(getColor(resColor))
        // 两个列表同步切换编辑模式
        requireBinding().firstList.setEditMode(editing)
        // Both list views here, and both adapters below, receive the same flag, so the two grids
        // switch together.
        requireBinding().secondList.setEditMode(editing)

        // 提示文字与重置按钮仅在编辑模式下显示
        val addTips = requireBinding().tvAddTips
        val reset = requireBinding().tvReset
        val optionalTips = requireBinding().tvOptionalTips
        // The add tips, the reset button and the optional tips are shown only in edit mode, so
        // reset can only be tapped while editing.
        if (editing) {
            addTips.setVisible()
            reset.setVisible()
            optionalTips.setVisible()
        } else {
            addTips.setGone()
            reset.setGone()
            optionalTips.setGone()
        }
        addedAdapter.setEditMode(editing)
        optionalAdapter.setEditMode(editing)
    }

    /**
     * 已添加列表的拖拽移动
     *
     * @param from         从哪个Index
     * @param to           到哪个Index
     *
     */
    private fun onItemMoved(from: Int, to: Int) {
        // Both indices are positions in the added list, forwarded unchanged; the view model owns
        // the reordering.
        viewModel.moveItem(from, to)
    }

    private fun onDragEnd(position: Int) {
        // The end position is not passed on; the view model only learns that the drag finished.
        viewModel.onDragEnd()
    }

    private fun onItemDeleted(item: MarketOverviewSettingBean, position: Int) {
        LogUtils.v("jdoe_item setOnDeleteClickListener ${item.indexIc}")
        // Removal is by item, not by position, so the position argument is only part of the
        // listener's signature.
        viewModel.removeFromAdded(item)
    }

    private fun onItemAdded(item: MarketOverviewSettingBean, position: Int) {
        // The activity changes neither adapter directly; the lists reach the adapters only through
        // the addedList and optionalList observers.
        viewModel.addToAdded(item)
        LogUtils.v("jdoe_item setOnAddClickListener ${item.indexIc}")
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="Setup Lists">

    private fun setupAddedList() {
        val first = requireBinding().firstList
        first.setAdapter(addedAdapter)
        first.setGridLayout(gridSpan)
        first.addItemDecoration(itemDecoration)
        // Only the added list allows dragging; the optional list gets no drag or drag-end
        // listener.
        first.setDragEnabled(true) // 拖动事件
        //注册拖动与拖动结束事件
        first.setOnDragListener(this::onItemMoved)
        first.setOnDragEndListener(this::onDragEnd)
        // 点击按钮——移除方法
        addedAdapter.setOnDeleteListener(this::onItemDeleted)
    }

    private fun setupOptionalList() {
        val second = requireBinding().secondList
        second.setAdapter(optionalAdapter)
        second.setGridLayout(gridSpan)
        second.addItemDecoration(itemDecoration)
        // 点击按钮——添加方法
        optionalAdapter.setOnAddListener(this::onItemAdded)
    }

    /**
     * The icon works as the back button and ends the page through finishWithResult, so the caller
     * always gets the is_edit extra.
     */
    private fun setupClickListeners() {
        // 返回
        requireBinding().icon.setOnClickListener(this::onConfirmClick)
        // 编辑按钮
        requireBinding().thirdTitle.setOnClickListener(this::onEditToggleClick)
        // 重置到默认状态
        requireBinding().tvReset.setOnClickListener(this::onResetClick)
    }
    // </editor-fold>
}
