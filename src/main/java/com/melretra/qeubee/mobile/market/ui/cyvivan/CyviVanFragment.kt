/*
 * Shows a paged list of records for one bond, or for all data when the all-data argument is set,
 * with two switch filters plus pull-to-refresh and load-more. Arguments are read in onCreate,
 * initViews registers the list observer, and bindObservers builds the adapter, wires the switches
 * and the refresh layout, then requests page 1. Each request goes through the view model, and its
 * answer comes back to handleListResponse. That handler reads the shared pageIndex to decide
 * whether to replace or append the items.
 */
package com.melretra.qeubee.mobile.market.ui.cyvivan

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.push.BaseFragment
import app.cyvivan.CyviVanAdapter
import com.melretra.qeubee.mobile.databinding.FragmentCyviVanBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CyviVanListBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.view.SwitchButtonView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import app.resources.ColorIds
import app.resources.ResourceIdsLayout

class CyviVanFragment : BaseFragment<FragmentCyviVanBinding, MarketViewModel>() {

    /**
     * Created in bindObservers; handleListResponse writes into it, so it must exist before any
     * response is handled.
     */
    private lateinit var adapter: CyviVanAdapter

    private var shortName: String? = null
    private var bondKey: String? = null
    private var bondCodePar: String? = null
    private var bondType: String? = null
    /**
     * Set only from the arguments; it decides which keys are sent and whether the second switch is
     * shown.
     */
    private var isAllData: Boolean = false
    /**
     * Toggled by the first switch and sent as onlyResult on every request.
     */
    private var filterEnabled: Boolean = false
    /**
     * Toggled by the second switch; it is sent as subscribed only in all-data mode, otherwise
     * subscribed is null.
     */
    private var includeAllData: Boolean = false
    /**
     * Page of the latest request, starting at 1; handleListResponse treats 1 as a refresh answer
     * and anything higher as a load-more answer.
     */
    private var pageIndex: Int = 1

    override fun getLayoutId(): Int = ResourceIdsLayout.fragment_marginal_broadcast

    override fun initViews() {
        viewModel?.cyviVanListBean?.observe(viewLifecycleOwner) { response ->
            handleListResponse(response)
        }
    }

    override fun bindObservers() {
        adapter = CyviVanAdapter()
        binding.broadcastList.layoutManager = LinearLayoutManager(requireContext())
        binding.broadcastList.adapter = adapter

        binding.firstSwitch.setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
            override fun onSwitchChanged(isChecked: Boolean) {
                // Stored before requestList, which reads it; any change restarts the list from
                // page 1.
                filterEnabled = isChecked
                if (isChecked) {
                    binding.subtitleText.setTextColor(requireContext().getColor(ColorIds.text_active))
                } else {
                    binding.subtitleText.setTextColor(requireContext().getColor(ColorIds.text_inactive))
                }
                requestList(isRefresh = true)
            }
        })

        // 仅在全部数据模式下显示第二个开关
        binding.secondaryText.isVisible = isAllData
        binding.secondSwitch.isVisible = isAllData
        
        binding.secondSwitch.setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
            override fun onSwitchChanged(isChecked: Boolean) {
                includeAllData = isChecked
                if (isChecked) {
                    binding.secondaryText.setTextColor(requireContext().getColor(ColorIds.text_active))
                } else {
                    binding.secondaryText.setTextColor(requireContext().getColor(ColorIds.text_inactive))
                }
                requestList(isRefresh = true)
            }
        })

        setupRefreshLayout()
        // 加载列表数据
        requestList(isRefresh = true)
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.apply {
            setRefreshHeader(ClassicsHeader(binding.refreshLayout.context))
            setRefreshFooter(ClassicsFooter(binding.refreshLayout.context))
            setOnRefreshListener { requestList(isRefresh = true) }
            // Load more advances pageIndex before requesting; handleListResponse rolls it back
            // when the answer has no content.
            setOnLoadMoreListener { requestList(isRefresh = false) }
        }
    }

    /**
     * 请求列表数据
     * @param isRefresh true-刷新（重置页码），false-加载更多
     */
    private fun requestList(isRefresh: Boolean) {
        // A refresh resets paging and clears the no-more-data flag left by an empty load-more, so
        // loading more works again.
        if (isRefresh) {
            pageIndex = 1
            binding.refreshLayout.setNoMoreData(false)
        } else {
            // Example: after page 1 has loaded, the next load-more asks for page 2.
            pageIndex++
        }
        // In all-data mode bondKey and bondCodePar are sent as null and subscribed carries the
        // second switch; otherwise both keys are sent and subscribed is null. The page size is
        // fixed at 20.
        viewModel?.getCyviVanList(
            bondKey = if (isAllData) null else bondKey,
            pageNo = pageIndex,
            pageSize = 20,
            secCodePar = if (isAllData) null else bondCodePar,
            module = bondType,
            onlyResult = filterEnabled,
            subscribed = if (isAllData) includeAllData else null
        )
    }

    /**
     * 处理列表响应数据
     */
    private fun handleListResponse(response: BaseResp<CyviVanListBean?>?) {
        // A response without content leaves the list as it was; the spinner is stopped and a
        // load-more page that brought nothing is requested again next time.
        val data = response?.content ?: run {
            if (pageIndex == 1) {
                binding.refreshLayout.finishRefresh()
            } else {
                pageIndex--
                binding.refreshLayout.finishLoadMore()
            }
            return
        }
        // A pageIndex of 1 means this answers a refresh, so the items are replaced or the empty
        // state is shown.
        if (pageIndex == 1) {
            // 刷新
            if (!data.records.isNullOrEmpty()) {
                binding.broadcastTitle.isVisible = false
                // A refresh that returned nothing hides the list container, so it is made visible
                // again here.
                binding.refreshLayout.isVisible = true
                adapter.setItems(data.records ?: emptyList())
            } else {
                // 无数据，显示空状态
                binding.broadcastTitle.isVisible = true
                // While the list is hidden it cannot be pulled; a switch change still requests
                // page 1 again.
                binding.refreshLayout.isVisible = false
            }
            binding.refreshLayout.finishRefresh()
        } else {
            // 加载更多
            if (!data.records.isNullOrEmpty()) {
                // Appends a page; with 20 per page, page 3 adds items 41 to 60 after the first 40.
                adapter.addItems(data.records ?: emptyList())
            } else {
                // 没有更多数据
                binding.refreshLayout.setNoMoreData(true)
            }
            // Both outcomes stop the footer spinner.
            binding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Keys for the values that newInstance puts into the fragment arguments and onCreate reads
     * back.
     */
    companion object {
        private const val ARG_SHORT_NAME = "arg_short_name"
        private const val ARG_BOND_KEY = "arg_bond_key"
        private const val ARG_BOND_CODE_PAR = "arg_bond_code_par"
        private const val ARG_BOND_TYPE = "arg_bond_type"
        private const val ARG_IS_ALL_DATA = "arg_is_all_data"

        /**
         * Puts every value into the arguments bundle rather than setting fields, so onCreate can
         * read them back.
         */
        fun newInstance(
            shortName: String?,
            bondKey: String?,
            bondCodePar: String?,
            bondType: String?,
            isAllData: Boolean
        ): CyviVanFragment {
            return CyviVanFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SHORT_NAME, shortName)
                    putString(ARG_BOND_KEY, bondKey)
                    putString(ARG_BOND_CODE_PAR, bondCodePar)
                    putString(ARG_BOND_TYPE, bondType)
                    putBoolean(ARG_IS_ALL_DATA, isAllData)
                }
            }
        }
    }

    // 在onCreate中解析参数
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default, so isAllData stays false and both keys
        // stay null.
        arguments?.let { args ->
            shortName = args.getString(ARG_SHORT_NAME)
            bondKey = args.getString(ARG_BOND_KEY)
            bondCodePar = args.getString(ARG_BOND_CODE_PAR)
            bondType = args.getString(ARG_BOND_TYPE)
            isAllData = args.getBoolean(ARG_IS_ALL_DATA, false)
        }
    }
}
