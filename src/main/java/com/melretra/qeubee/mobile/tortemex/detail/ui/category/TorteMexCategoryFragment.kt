/*
 * Shows a bond's category content as a sectioned list inside TorteMexDetailActivity, with
 * pull-to-refresh and a page-state overlay for the body. initView wires the refresh layout and
 * list. onBindData then renders the view model's flows: content state becomes section items plus a
 * page body, refresh state goes to the state controller, and toast events are shown. onDestroyView
 * undoes the view wiring.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexCategoryBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import overseas.bond2.TorteMexCategory
import app.sections.SectionAdapter
import app.sections.buildSectionItems
import app.live.util.ToastHelper

internal class TorteMexCategoryFragment :
    BaseBindingFragment<FragmentTorteMexCategoryBinding, TorteMexCategoryViewModel>() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must happen on a single thread.
     */
    private val categoryViewModel by lazy(LazyThreadSafetyMode.NONE) { createViewModel(this) }
    /**
     * Lives as long as the fragment, not its view, so onDestroyView detaches it from the
     * RecyclerView.
     */
    private val adapter = SectionAdapter()
    /**
     * Non-null only between initView and onDestroyView, so state updates that arrive while there
     * is no view do nothing.
     */
    private var stateController: PageStateController? = null

    override fun shouldNotifyVisibility(): Boolean = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTorteMexCategoryBinding = FragmentTorteMexCategoryBinding.inflate(inflater, container, false)

    override val viewModel: TorteMexCategoryViewModel
        get() = categoryViewModel

    /**
     * isFirstRequest is ignored because ensureLoaded starts a fetch only while the content state
     * is still idle.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.ensureLoaded()
    }

    /**
     * Releases the controller and drops the listener and adapter from the views before the base
     * teardown, so the old views keep no references into this fragment.
     */
    override fun onDestroyView() {
        stateController?.release()
        stateController = null
        requireBinding().root.setOnRefreshListener(null)
        requireBinding().recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun initView() {
        stateController = requireBinding().root.bind()
        requireBinding().root.setOnRefreshListener { viewModel.refresh() }
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireBinding().recyclerView.context)
        requireBinding().recyclerView.adapter = adapter
        // With no item animator, each submitted list appears without change animations.
        requireBinding().recyclerView.itemAnimator = null
    }

    override fun onBindData() {
        // Toasts are one-shot events, while both state flows below are rendered on every emission
        // and skip null states.
        viewModel.toastEvent.collectFlowAction {
            ToastHelper.showToast(it)
        }
        viewModel.contentState.observeStateWithBinding { state ->
            renderContent(state ?: return@observeStateWithBinding)
        }
        viewModel.refreshState.observeStateWithBinding { state ->
            stateController?.dispatch(state ?: return@observeStateWithBinding)
        }
    }

    private fun FragmentTorteMexCategoryBinding.renderContent(
        state: PageState<TorteMexCategory?>
    ) {
        // A null category gives an empty list, so a state without data clears the list.
        val items = state.value?.buildSectionItems().orEmpty()
        // The page counts as empty when no section items could be built.
        val pageState = state.resolveStateDefault { items.isEmpty() }
        adapter.submitList(items)
        // Retry forces a load, which the view model still skips while a fetch is running.
        stateController?.let { controller ->
            controller.renderBody(
                pageState,
                onRetry = viewModel::retry
            )
        }
    }

    private companion object {
        /**
         * The provider is keyed to this fragment's store, so get() returns the stored instance on
         * later calls.
         */
        fun createViewModel(
            fragment: TorteMexCategoryFragment
        ): TorteMexCategoryViewModel = ViewModelProvider(
            fragment,
            object : ViewModelProvider.Factory {
                // Called only when no view model is stored for this fragment yet. The host must be
                // TorteMexDetailActivity, or the cast throws, and the bond view model is
                // shared with it.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val activity = fragment.requireActivity() as TorteMexDetailActivity
                    @Suppress("UNCHECKED_CAST")
                    return TorteMexCategoryViewModel(activity.bondViewModel) as T
                }
            }
        ).get(TorteMexCategoryViewModel::class.java)
    }
}
