package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseActivity
import app.calvilio.CalviLioLayout
import app.resources.ResourceIdsLayout
import app.util.PreferenceStore
import app.util.ThrottleGate
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.databinding.ActivityBrokerMarketBinding
import com.melretra.qeubee.mobile.market.api.req.BrokerListReq
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerFilterBean
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerRateBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 找券: the brokers' quotes of rate, credit, institution and NCD bonds, a tab each (the route
 * qeubee://page/market/broker). Each tab asks its list with the conditions chosen for it on
 * BrokerMarketFilterActivity, which keeps them under the tab's preference key.
 */
class BrokerMarketActivity : BaseActivity<ActivityBrokerMarketBinding, MarketViewModel>() {
    private val titles = listOf("利率债", "信用债", "机构债", "存单")
    /** Each tab's bondType in the list request and the key of its stored filters, by tab position. */
    private val bondTypes = listOf("RATE", "CREDIT", "INSTITUTION_DEBT", "NCD")
    private val filterKeys = listOf("broker_filter_rate", "broker_filter_credit", "broker_filter_institution_debt", "broker_filter_ncd")
    private val lists = mutableListOf<CalviLioLayout>()
    private val pageNums = IntArray(titles.size) { 1 }
    private var curTabPos = 0

    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // A changed condition asks the shown tab's list again from its first page.
        if (result.data?.getBooleanExtra("key_update_condition", false) == true) load(curTabPos, 1, true)
    }

    override fun setContentId(): Int = ResourceIdsLayout.activity_broker_market

    override fun initViewModel(): MarketViewModel = createViewModel(this, MarketViewModel::class.java)

    override fun initObservable() {
        viewModel?.brokerConditionBean?.observe(this) { resp ->
            val bean = resp?.content ?: return@observe
            listOf(bean.rateFilters, bean.creditFilters, bean.institutionDebtFilters, bean.ncdFilters).forEachIndexed { i, filters ->
                // The server's filters fill a tab that has none stored; stored ones keep the user's choices.
                if (!filters.isNullOrEmpty() && PreferenceStore.getInstance().getString(filterKeys[i]).isNullOrEmpty()) {
                    PreferenceStore.getInstance().putString(filterKeys[i], Gson().toJson(filters))
                }
            }
        }
    }

    override fun initView() {
        binding.imageThird.setOnClickListener { finish() }
        binding.imageSecond.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            filterLauncher.launch(
                Intent(this, BrokerMarketFilterActivity::class.java).putExtra("key_broker_current_tab_pos", curTabPos)
            )
        }
        titles.forEachIndexed { index, title ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title), index == curTabPos)
            val list = CalviLioLayout(this, null, index)
            list.setOnLoadMoreListener(object : CalviLioLayout.LoadMoreListener {
                override fun onLoadMore(emptyWord: SmartRefreshLayout?) = load(index, pageNums[index] + 1)
            })
            list.visibility = if (index == curTabPos) View.VISIBLE else View.GONE
            lists.add(list)
            binding.frameContainer.addView(list)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                curTabPos = tab.position
                lists.forEachIndexed { i, list -> list.visibility = if (i == curTabPos) View.VISIBLE else View.GONE }
                load(curTabPos, 1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewModel?.getCondition()
        load(curTabPos, 1)
    }

    /**
     * Asks [tab]'s page [pageNum] with the tab's conditions: the first page replaces the list and any
     * request of the tab in flight, a later page is added below and is dropped while one is in flight.
     */
    private fun load(tab: Int, pageNum: Int, updateCondition: Boolean = false) {
        val request = BrokerListReq(pageNum, bondTypes[tab], conditionsOf(tab), updateCondition)
        val sent = viewModel?.getList(request, pageNum == 1) { resp ->
            lists[tab].finishRefresh()
            @Suppress("UNCHECKED_CAST")
            val rows = resp?.content as? List<BrokerRateBean>
            if (resp?.success == true && rows != null) {
                pageNums[tab] = pageNum
                lists[tab].updateData(rows, pageNum > 1, false, 0, 0)
            }
        }
        if (sent != true) lists[tab].finishRefresh()
    }

    /** The keys of each filter's checked conditions in [tab]'s stored filters, as the filter screen's selection holds them. */
    private fun conditionsOf(tab: Int): Map<String, List<String>> {
        val stored = PreferenceStore.getInstance().getString(filterKeys[tab])
        if (stored.isNullOrEmpty()) return emptyMap()
        val filters: List<BrokerFilterBean?> = Gson().fromJson(stored, object : TypeToken<List<BrokerFilterBean>>() {}.type)
        return filters.filterNotNull().filter { !it.key.isNullOrEmpty() && !it.conditionList.isNullOrEmpty() }.associate { filter ->
            filter.key!! to filter.conditionList!!.filterNotNull().filter { it.check == true && !it.key.isNullOrEmpty() }.map { it.key!! }
        }
    }
}
