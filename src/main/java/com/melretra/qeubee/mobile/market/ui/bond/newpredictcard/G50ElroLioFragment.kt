/*
 * Fills a pull-to-refresh bond list held in an ElroLioAdapter from two sources. Requests through
 * the view model come back on elroLioData, replace the adapter's results and finish any running
 * refresh. G50SocketBean messages from the event bus typed "1" set the trades, and those typed "2"
 * apply trade updates. Since both paths use the lateinit adapter, setupViews has to run before
 * either delivers anything. The view model is created lazily through a fragment-scoped factory.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.market.adapter.ElroLioAdapter
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.FragmentElroLioBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioDataBean
import com.melretra.qeubee.mobile.market.viewmodel.G50ElroLioViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.consumer.data.resp.G50SocketBean
import com.scwang.smart.refresh.header.MaterialHeader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.LazyThreadSafetyMode

class G50ElroLioFragment : BaseBindingFragment<FragmentElroLioBinding, G50ElroLioViewModel>() {

    /**
     * Set only by setupViews; any earlier read throws, so the response and socket handlers rely on
     * initView having run first.
     */
    private lateinit var adapter: ElroLioAdapter
    /**
     * Created when viewModel is first read; mode NONE adds no locking around that creation.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    /**
     * Turns on event bus registration, without which onG50SocketBean would get no socket messages.
     */
    override fun shouldRegisterEventBus(): Boolean = true

    override fun onBindData() {
        viewModel.elroLioData.collectForeverFlowAction { resp ->
            handleElroLioResponse(resp)
        }
    }

    override fun initView() {
        setupViews()
        // Runs after setupViews so that trade messages always find the adapter in place.
        viewModel.subscribeTrades()
    }

    override fun initData(isFirst: Boolean) {
        // isFirst is not checked, so each call sends a fresh request.
        requestData()
    }

    private fun handleElroLioResponse(resp: BaseResp<G50ElroLioDataBean>?) {
        // A null response or null content is dropped, and the list keeps its previous rows; either
        // way a running pull to refresh is finished.
        resp?.content?.let { data ->
            adapter.setG50Results(data.result)
        }
        requireBinding().refreshLayout.finishRefresh()
    }

    private fun requestData() {
        viewModel.requestElroLioData()
    }

    private fun setupViews() {
        adapter = ElroLioAdapter()
        requireBinding().driveList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@G50ElroLioFragment.adapter
        }
        requireBinding().refreshLayout.apply {
            setRefreshHeader(
                MaterialHeader(requireContext())
                    .setColorSchemeColors(resources.getColor(ColorIds.refreshSchemeColor, null))
                    .setProgressBackgroundColorSchemeColor(resources.getColor(ColorIds.refreshBackgroundColor, null))
            )
            // A pull repeats the request; finishRefresh in handleElroLioResponse ends the header
            // afterwards.
            setOnRefreshListener { requestData() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onG50SocketBean(socketBean: G50SocketBean) {

        // Compared as strings; a type other than "1" or "2" is dropped.
        when (socketBean.type) {
            "1" -> adapter.setG50Trades(socketBean.trades)
            "2" -> adapter.applyG50TradeUpdates(socketBean.trades)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentElroLioBinding {
        // Not attached here; the fragment framework attaches the returned view.
        return FragmentElroLioBinding.inflate(inflater, container, false)
    }

    override val viewModel: G50ElroLioViewModel
        get() = viewModelLazy.value

    private fun createViewModel(): G50ElroLioViewModel {
        // Tied to this fragment's ViewModelStore, so repeated gets return one instance while the
        // store lives.
        return ViewModelProvider(this, G50ViewModelFactory()).get(G50ElroLioViewModel::class.java)
    }

    class G50ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the unchecked cast holds only when G50ElroLioViewModel
            // is requested.
            return G50ElroLioViewModel() as T
        }
    }
}
