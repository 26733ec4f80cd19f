/*
 * Shows the issuer profile of a bond on a detail page hosted by TorteMexDetailActivity. Its view
 * model is built from the activity's bondViewModel. initView sets up the page-state controller and
 * the list. onBindData turns the view model's content, refresh and toast flows into list rows and
 * page states, and onDestroyView undoes the view setup.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexIssuerBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import app.ixtera.TorteMexIssuerAdapter
import app.ixtera.buildProfile
import app.live.util.ToastHelper

internal class TorteMexIssuerFragment :
    BaseBindingFragment<FragmentTorteMexIssuerBinding, TorteMexIssuerViewModel>() {

    /**
     * Created without locking the first time viewModel is read, so it must be read from the main
     * thread. The provider keeps one instance per fragment across configuration changes.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The host must be TorteMexDetailActivity, or this cast fails. The issuer
                    // view model reads through the activity's bondViewModel.
                    val activity = requireActivity() as TorteMexDetailActivity
                    return TorteMexIssuerViewModel(activity.bondViewModel) as T
                }
            }
        )[TorteMexIssuerViewModel::class.java]
    }
    override val viewModel: TorteMexIssuerViewModel
        get() = viewModelLazy.value

    private val adapter = TorteMexIssuerAdapter()
    private var stateHelper: PageStateController? = null

    override fun shouldNotifyVisibility(): Boolean = false

    /**
     * ensureLoaded only starts a fetch while the content is idle, so calling it again on later
     * requests does nothing.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.ensureLoaded()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTorteMexIssuerBinding =
        FragmentTorteMexIssuerBinding.inflate(inflater, container, false)

    override fun onBindData() {
        viewModel.toastEvent.collectFlowAction { message ->
            ToastHelper.showToast(message)
        }
        // Each content state is rebuilt into profile rows, and a null value gives an empty list.
        // Rows are submitted even without a controller, but the page state is only rendered once
        // initView has set stateHelper.
        viewModel.contentState.collectFlowAction { state ->
            val profile = state.value
                ?.buildProfile()
                .orEmpty()
            // The page counts as empty when no profile rows were built, whatever the loaded data.
            val pageState = state.resolveStateDefault { profile.isEmpty() }
            this.adapter.submitList(profile)
            this.stateHelper?.let { helper ->
                helper.renderBody(
                    state = pageState,
                    onRetry = viewModel::retry
                )
            }
        }
        viewModel.refreshState.collectFlowAction { refreshState ->
            this.stateHelper?.dispatch(refreshState)
        }
    }

    override fun initView() {
        requireBinding().apply {
            stateHelper = root.bind()
            root.setOnRefreshListener { viewModel.refresh() }
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            // With no item animator, replacing the rows on each new state does not animate.
            recyclerView.itemAnimator = null
        }
    }

    /**
     * Listener and adapter are cleared before super, while the binding is still reachable, so the
     * adapter field, which outlives the view, does not stay attached to the old RecyclerView.
     */
    override fun onDestroyView() {
        stateHelper?.release()
        stateHelper = null
        requireBinding().root.setOnRefreshListener(null)
        requireBinding().recyclerView.adapter = null
        super.onDestroyView()
    }
}
