/*
 * Lets the user edit a list of broker filters for one market tab and save the result to
 * preferences. The tab's preference key is chosen from the intent, and the saved JSON for that key
 * is decoded into mFilters. The same list is then handed to a left category adapter and a right
 * wrap-layout condition adapter, and a left tap scrolls the right list to that position. A copy
 * taken at the end of initView is compared with the edited list on confirm, so the caller learns
 * whether anything changed. Reset and confirm both go through ThrottleGate.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.databinding.ActivityBrokerMarketFilterBinding
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerFilterBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.ui.adapter.recycle.SmoothScrollFlexboxLayoutManager
import app.base.BaseActivity
import app.broker.rates.BrokerFilterAdapter
import app.broker.rates.ConditionFilterAdapter
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.util.PreferenceStore
import app.util.ThrottleGate

class BrokerMarketFilterActivity :
    BaseActivity<ActivityBrokerMarketFilterBinding, MarketViewModel>() {

    private lateinit var mLeftAdapter: BrokerFilterAdapter
    private lateinit var mRightAdapter: ConditionFilterAdapter
    /**
     * The one list shown by both adapters; resetFilter changes its condition beans in place, and
     * confirm writes it back as JSON.
     */
    private var mFilters: List<BrokerFilterBean?>? = null
    private var filterTypeKey: String = ""
    /**
     * Snapshot of mFilters as it was when the screen opened, which confirm compares against to
     * report a change.
     */
    private var preFilters: List<BrokerFilterBean?>? = null

    override fun setContentId(): Int = ResourceIdsLayout.activity_broker_market_filter

    /**
     * Tab positions 0 to 3 each pick their own preference key, and any other position, say 7,
     * falls back to the rate key.
     */
    override fun getIntentData() {
        val pos = intent.getIntExtra("key_broker_current_tab_pos", 0)
        filterTypeKey = when (pos) {
            0    -> "broker_filter_rate"
            1    -> "broker_filter_credit"
            2    -> "broker_filter_institution_debt"
            3    -> "broker_filter_ncd"
            else -> "broker_filter_rate"
        }
        // An absent or empty stored value gives an empty list rather than a parse, so a first
        // visit to a tab starts with no filters.
        mFilters = if (PreferenceStore.getInstance().getString(filterTypeKey).isNullOrEmpty()) ArrayList<BrokerFilterBean?>()
        else Gson().fromJson<List<BrokerFilterBean?>>(
            PreferenceStore.getInstance().getString(filterTypeKey),
            object : TypeToken<List<BrokerFilterBean>>() {}.type,
        )
    }

    override fun initObservable() {}

    override fun initViewModel(): MarketViewModel =
        createViewModel(this, MarketViewModel::class.java)

    override fun initView() {
        binding.titleBar.setBarBackground(ColorIds.title_bar_background).setTitle("筛选").setTitleTypeface(Typeface.BOLD)
        binding.recyclerFirst.layoutManager = LinearLayoutManager(this)
        mLeftAdapter = BrokerFilterAdapter(this)
        binding.recyclerFirst.adapter = mLeftAdapter
        binding.recyclerFirst.itemAnimator = null
        binding.recyclerFirst.overScrollMode = View.OVER_SCROLL_NEVER
        // Left rows and right sections share positions in mFilters, so a left position is passed
        // straight to the right list as its scroll target.
        mLeftAdapter.setListener(object : BrokerFilterAdapter.OnPositionSelectedListener {
            override fun onPositionSelected(pos: Int) {
                ToastHelper.logInfo("onLeftItemClick....$pos")
                binding.recyclerSecond.smoothScrollToPosition(pos)
            }
        })
        val r2LayoutManager: FlexboxLayoutManager = SmoothScrollFlexboxLayoutManager(this)
        r2LayoutManager.flexDirection = FlexDirection.ROW
        r2LayoutManager.flexWrap = FlexWrap.WRAP
        binding.recyclerSecond.layoutManager = r2LayoutManager
        mRightAdapter = ConditionFilterAdapter(this)
        // Caches as many item views as there are filter groups, or 5 when mFilters is null.
        binding.recyclerSecond.setItemViewCacheSize(mFilters?.size ?: 5)
        binding.recyclerSecond.adapter = mRightAdapter
        binding.recyclerSecond.itemAnimator = null
        binding.recyclerSecond.overScrollMode = View.OVER_SCROLL_NEVER

        mLeftAdapter.setItems(mFilters)
        mRightAdapter.setData(mFilters)

        binding.textSecond.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            resetFilter()
        }
        binding.textFirst.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            // Filters are saved under the tab's own key, but the selected map goes under one fixed
            // key that is the same for every tab.
            PreferenceStore.getInstance().putString(filterTypeKey, Gson().toJson(mFilters))
            PreferenceStore.getInstance().putString("broker_selected_map", Gson().toJson(mRightAdapter.getSelectedMap()))
            // List equality compares element by element with each bean's equals, against the deep
            // copy, so edits made in place on mFilters show up as a difference.
            val hasUpdate = preFilters != null && preFilters != mFilters
            setResult(RESULT_OK, Intent().putExtra("key_update_condition", hasUpdate))
            finish()
        }
        // Deep copy via copy()
        preFilters = mFilters!!.map { bean ->
            bean?.copy(conditionList = bean.conditionList?.map { it!!.copy() }?.toMutableList())
        }.toMutableList()
    }

    /**
     * Leaves a null or empty list untouched; otherwise each group with conditions keeps only its
     * condition keyed "ALL" checked, e.g. keys ALL, A, B become true, false, false.
     */
    private fun resetFilter() {
        if (mFilters.isNullOrEmpty()) return
        mFilters!!.forEach { filterBean ->
            if (filterBean != null && !filterBean.conditionList.isNullOrEmpty()) {
                filterBean.conditionList.forEachIndexed { index, conditionBean ->
                    conditionBean?.check = filterBean.conditionList[index]?.key == "ALL"
                }
            }
        }
        // Changes are made in place, so the same list is handed to both adapters again to redraw
        // them.
        mLeftAdapter.setItems(mFilters)
        mRightAdapter.setData(mFilters)
    }
}
