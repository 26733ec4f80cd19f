/*
 * Lets the user pick terms from a wrapping grid and hands the chosen list back to the caller as an
 * activity result. The list arriving in the launch intent goes to the view model in initData, and
 * from then on the view model holds the selection: taps, reset and confirm only call into it, and
 * the activity renders what it publishes. Loading and load errors share one text view and both
 * hide the content and bottom bar, so each renderer checks the other's state before showing the
 * content. When saveResult fires, the terms go back under the same extra with RESULT_OK and the
 * screen finishes.
 */
package com.melretra.qeubee.mobile.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.home.adapter.CreditMatrixTermAdapter
import app.keyboard.setGone
import app.keyboard.setVisible
import resources.ResourceIdsView
import app.resources.ResourceIdsLayout
import app.resources.StringIds
import app.util.SnackbarHelper
import com.melretra.qeubee.mobile.databinding.ActivityCreditMatrixSettingBinding
import com.melretra.qeubee.mobile.home.bean.CreditMatrixTermItem
import com.melretra.qeubee.mobile.home.viewmodel.CreditMatrixSettingViewModel
import com.melretra.qeubee.ui.adapter.recycle.SmoothScrollFlexboxLayoutManager
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

class CreditMatrixSettingActivity :
    BaseVMVBActivity<ActivityCreditMatrixSettingBinding, CreditMatrixSettingViewModel>() {

    /**
     * Built on first use; each item click is routed to toggleTermItem.
     */
    private val adapter: CreditMatrixTermAdapter by lazy { createAdapter() }

    override fun shouldResetFontScale(): Boolean = true

    override val viewModel: CreditMatrixSettingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(CreditMatrixSettingViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCreditMatrixSettingBinding =
        ActivityCreditMatrixSettingBinding.inflate(inflater)

    companion object {
        /** The chosen terms, handed in and given back (the 债市 tab reads the result under it). */
        const val EXTRA_SELECTED_TERMS = "selected_terms"

        // The same EXTRA_SELECTED_TERMS key carries the list in and, from returnSelectedTerms,
        // back out.
        fun createIntent(context: Context, selectedTerms: ArrayList<String>): Intent = Intent(context, CreditMatrixSettingActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_SELECTED_TERMS, selectedTerms)
            }
    }

    override fun initData(isFirstRequest: Boolean) {
        // A missing extra becomes an empty list, so initialize never receives null.
        val selectedTerms = intent.getStringArrayListExtra(EXTRA_SELECTED_TERMS) ?: arrayListOf()
        viewModel.initialize(selectedTerms)
    }

    override fun initObservable() {
        // 列表数据
        observeData(viewModel.termItems) { items ->
            submitTermItems(items)
        }
        // 加载状态
        viewModel.isLoading.observeState { loading ->
            applyLoadingState(loading)
        }
        // 加载错误
        viewModel.loadErrorResId.observeState { errorResId ->
            showLoadError(errorResId)
        }
        // 最少选择数量
        viewModel.leastSelectedCount.observeState { count ->
            showLeastSelectedCount(count)
        }
        // 提示消息
        observeEvent(viewModel.toastEvent) { tip ->
            onToastEvent(tip)
        }
        // 保存结果
        observeEvent(viewModel.saveResult) { selectedTerms ->
            returnSelectedTerms(selectedTerms)
        }
    }

    override fun initView() {
        // Hidden up front so nothing shows until the first loading or error state arrives.
        requireBinding().tvLoading.setGone()

        requireBinding().recyclerView.apply {
            layoutManager = SmoothScrollFlexboxLayoutManager(this@CreditMatrixSettingActivity).apply {
                flexDirection = 0
                flexWrap = 1
            }
            // No item animator, so selection toggles redraw in place without change animations.
            itemAnimator = null
            adapter = this@CreditMatrixSettingActivity.adapter
        }

        requireBinding().titleBar.setTitle(getString(StringIds.creditMatrixSettingTitle)).setTitleTypeface(Typeface.BOLD)
        // fourthText resets the selection and secondText confirms it.
        requireBinding().fourthText.setOnClickListener(::onResetClick)
        requireBinding().secondText.setOnClickListener(::onConfirmClick)

        // Back finishes without calling setResult, so the caller sees RESULT_CANCELED and keeps
        // its old terms.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun createAdapter(): CreditMatrixTermAdapter = CreditMatrixTermAdapter(onItemClick = ::toggleTermItem)

    private fun toggleTermItem(item: CreditMatrixTermItem) {
        // Only the key goes to the view model; the redrawn list comes back through termItems.
        viewModel.toggleItem(item.key)
    }

    private fun submitTermItems(items: List<CreditMatrixTermItem>) {
        adapter.submitList(items)
    }

    /**
     * True shows the loading text and hides content and actions. False reveals the content only if
     * no error is set: with loadErrorResId holding a resource id, the error text stays up instead
     * of being replaced by an empty list.
     */
    private fun applyLoadingState(loading: Boolean) {
        if (loading) {
            requireBinding().tvLoading.text = getString(StringIds.creditMatrixLoading)
            requireBinding().tvLoading.setVisible()
            requireBinding().layoutContent.setGone()
            requireBinding().layoutBottomAction.setGone()
            return
        }
        if (viewModel.loadErrorResId.value != null) {
            return
        }
        requireBinding().tvLoading.setGone()
        requireBinding().layoutContent.setVisible()
        requireBinding().layoutBottomAction.setVisible()
    }

    /**
     * Null clears an error but reveals the content only when loading has finished; a non-null id
     * puts that string in the loading view and hides content and actions.
     */
    private fun showLoadError(errorResId: Int?) {
        if (errorResId == null) {
            if (!viewModel.isLoading.value) {
                requireBinding().tvLoading.setGone()
                requireBinding().layoutContent.setVisible()
                requireBinding().layoutBottomAction.setVisible()
            }
            return
        }
        requireBinding().tvLoading.text = getString(errorResId)
        requireBinding().tvLoading.setVisible()
        requireBinding().layoutContent.setGone()
        requireBinding().layoutBottomAction.setGone()
    }

    private fun showLeastSelectedCount(count: Int) {
        // The minimum count is formatted into fifthText as a standing hint.
        requireBinding().fifthText.text = getString(StringIds.creditMatrixLeastSelectedCount, count)
    }

    private fun onToastEvent(message: String) {
        showMessageTip(message)
    }

    /**
     * Restores the content views, then copies the list into an ArrayList because
     * putStringArrayListExtra takes only that type.
     */
    private fun returnSelectedTerms(selectedTerms: List<String>) {
        requireBinding().tvLoading.setGone()
        requireBinding().layoutContent.setVisible()
        requireBinding().layoutBottomAction.setVisible()
        val resultIntent = Intent().apply {
            putStringArrayListExtra(EXTRA_SELECTED_TERMS, ArrayList(selectedTerms))
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun onResetClick(view: View) {
        viewModel.resetSelection()
    }

    private fun onConfirmClick(view: View) {
        submitSelection()
    }

    /**
     * If canSubmit rejects the current selection, a snackbar states the minimum count from
     * leastSelectedCount and confirmSelection is not called.
     */
    private fun submitSelection() {
        val selectedTerms = viewModel.getSelectedTerms()
        if (!viewModel.canSubmit(selectedTerms)) {
            val leastSelectedCount = viewModel.leastSelectedCount.value
            val tip = getString(StringIds.creditMatrixLeastSelectedTip, leastSelectedCount)
            showMessageTip(tip)
            return
        }
        viewModel.confirmSelection()
    }

    /**
     * Shows a snackbar with a custom layout over the root view and writes the message into it.
     */
    private fun showMessageTip(msg: String) {
        SnackbarHelper.showSnackbar(
            context = this,
            parentView = requireBinding().root,
            layoutRes = ResourceIdsLayout.layoutSnackbarMessage,
        ) { customView ->
            setDialogMessage(msg, customView)
        }
    }

    private fun setDialogMessage(msg: String, customView: android.view.View) {
        // If the layout has no tvSnackbarMessage view, findViewById returns null and the message
        // is skipped instead of throwing.
        customView.findViewById<android.widget.TextView>(ResourceIdsView.tvSnackbarMessage)?.text = msg
    }
}
