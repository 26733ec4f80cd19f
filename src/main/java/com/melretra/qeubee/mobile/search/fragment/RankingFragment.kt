/*
 * Shows one hot-ranking list, capped at ten rows, taken from the panel data in a SearchViewModel
 * that the fragment shares with its host activity. newInstance stores the ranking type in the
 * arguments, and initView reads it back before anything else uses it. initView then sets the
 * subtitle and binds rows only if the shared view model already holds panel data. Tapping a row
 * opens a news web page or a bond deep link. Tapping the title opens the page that belongs to the
 * ranking type.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.databinding.FragmentRankingPageBinding
import com.melretra.qeubee.mobile.market.CreditActiveDealActivity
import com.melretra.qeubee.mobile.market.LocalActiveDealActivity
import com.melretra.qeubee.mobile.market.RateActiveDealActivity
import com.melretra.qeubee.mobile.search.bean.HotBondItem
import com.melretra.qeubee.mobile.search.bean.HotNewsItem
import com.melretra.qeubee.mobile.search.bean.HotPanelData
import com.melretra.qeubee.mobile.search.bean.RankingType
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import search.RankingAdapter

class RankingFragment : BaseBindingFragment<FragmentRankingPageBinding, SearchViewModel>() {

    /**
     * Stays NEWS_TOP when the argument is missing or is not a RankingType, because initView falls
     * back to it.
     */
    private var rankingType: RankingType = RankingType.NEWS_TOP

    companion object {
        private const val ARG_RANKING_TYPE = "arg_ranking_type"

        /**
         * Stores the type as a Serializable under ARG_RANKING_TYPE, which is the key initView
         * reads back.
         */
        fun newInstance(rankingType: RankingType): RankingFragment {
            return RankingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_RANKING_TYPE, rankingType)
                }
            }
        }
    }

    // 与宿主 Activity 共享的 ViewModel
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    /**
     * The activity is the ViewModelProvider owner, so every fragment in the same activity gets the
     * same SearchViewModel instance; the fragment must be attached when this first runs.
     */
    private fun createViewModel(): SearchViewModel {
        val application = requireActivity().application
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        return ViewModelProvider(requireActivity(), factory)[SearchViewModel::class.java]
    }

    /**
     * The first read creates the view model through a lazy delegate without synchronization, so it
     * should only be read from one thread.
     */
    override val viewModel: SearchViewModel get() {
        return viewModelDelegate.value
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRankingPageBinding {
        return FragmentRankingPageBinding.inflate(inflater, container, false)
    }

    override fun onBindData() {
    }

    /**
     * rankingType must be read from the arguments first, because both the subtitle and
     * bindPanelData's choice of list depend on it.
     */
    override fun initView() {
        // 获取榜单类型
        rankingType = arguments?.getSerializable(ARG_RANKING_TYPE) as? RankingType ?: RankingType.NEWS_TOP

        // 设置标题
        requireBinding().subtitleText.text = rankingType.title

        // 设置RecyclerView
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)

        // 设置点击事件
        requireBinding().titleText.setOnClickListener {
            onMoreClicked(it)
        }

        // 如果数据已存在，立即绑定
        (viewModel.hotPanelData.value?.content as? HotPanelData)?.let {
            bindPanelData(it)
        }
    }

    private fun bindPanelData(data: HotPanelData) {
        // Each of the six RankingType values maps to one list of the panel; a null list becomes
        // empty.
        val items = when (rankingType) {
            RankingType.NEWS_TOP -> data.newsTopList
            RankingType.RATE_HOT -> data.rateHotList
            RankingType.LLB_HOT -> data.llbHotList
            RankingType.CHANYE_HOT -> data.chanyeHotList
            RankingType.CHENGTOU_HOT -> data.chengtouHotList
            RankingType.JINRONG_HOT -> data.jinrongHotList
        } ?: emptyList()

        // 限制最多10条
        val displayItems = if (items.size > 10) {
            items.subList(0, 10)
        } else {
            items
        }

        // An empty list sets no adapter, so the RecyclerView keeps whatever adapter it already
        // had.
        if (displayItems.isNotEmpty()) {
            val adapter = RankingAdapter(displayItems, rankingType) { item ->
                onItemClick(item)
            }
            requireBinding().recyclerView.adapter = adapter
        }
    }

    /**
     * Items that are neither HotBondItem nor HotNewsItem are ignored.
     */
    private fun onItemClick(item: Any) {
        when (item) {
            is HotBondItem -> openBondDetail(item)
            is HotNewsItem -> openNewsDetail(item)
        }
    }

    /**
     * The URL comes from a call with no item argument, so it is the same for every row; only the
     * title and id extras differ per item.
     */
    private fun openNewsDetail(news: HotNewsItem) {
        // 打开新闻详情
        val bundle = Bundle().apply {
            putString("title", news.title)
            putString("url", AppUrls.News.detailUrl())
            putString("id", news.id)
            putBoolean("showShare", true)
            putBoolean("showImg", true)
        }
        activity?.let {
            WebViewActivity.start(it, bundle)
        }
    }

    /**
     * Returns without opening anything while ThrottleGate.isWithinInterval() is true; news rows
     * have no such check.
     */
    private fun openBondDetail(bond: HotBondItem) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val bundle = Bundle().apply {
            putString("key_bond_detail_code", bond.secCodePar)
            putString("key_bond_detail_key", bond.bondKey)
            putString("key_bond_detail_name", bond.shortName)
            putString("key_bond_detail_listed_market", bond.listedMarket)
        }
        DeepLinkRouter.openDeepLink(requireContext(), "qeubee://page/market/bond", bundle)
    }

    /**
     * The view argument is unused; the three credit ranking types all open the same credit deal
     * page.
     */
    fun onMoreClicked(view: View) {
        // 根据榜单类型跳转到对应页面
        when (rankingType) {
            RankingType.NEWS_TOP -> openNewsTab()
            RankingType.RATE_HOT -> openRateDeal()
            RankingType.LLB_HOT -> openLocalDeal()
            RankingType.CHANYE_HOT,
            RankingType.CHENGTOU_HOT,
            RankingType.JINRONG_HOT -> openCreditDeal()
        }
    }

    /**
     * Because of FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is reused and the
     * activities above it are cleared.
     */
    private fun openNewsTab() {
        // 跳转到主界面新闻页
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("jumpToNews", true)
        intent.putExtra("targetInfoType", "Important_News")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * This goes through activity?.startActivity, so nothing happens if the fragment is detached,
     * whereas openNewsTab calls the fragment's own startActivity.
     */
    private fun openRateDeal() {
        // 跳转到利率上交易成交页面
        val intent = Intent(context, RateActiveDealActivity::class.java)
        activity?.startActivity(intent)
    }

    private fun openLocalDeal() {
        // 跳转到地方债上交易成交页面
        activity?.startActivity(Intent(context, LocalActiveDealActivity::class.java))
    }

    private fun openCreditDeal() {
        // 跳转到信用债上交易成交页面
         val intent = Intent(context, CreditActiveDealActivity::class.java)
         activity?.startActivity(intent)
    }
}
