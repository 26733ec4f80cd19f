/*
 * Hosts three news pages under one tab bar and shows only the page whose tab is selected. onCreate
 * reads the bond arguments and builds the titles and pages in the same order. bindObservers then
 * builds the tabs, attaches the pages to the child manager, and shows the current page. Tab
 * selection, showPage and onResume tell BondDetailActivity the current title and refresh state.
 * Share, refresh and load-more calls are passed on to the visible page, which is kept in
 * currentFragment.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailNewsBinding
import com.melretra.qeubee.mobile.market.BondDetailActivity
import app.refresh.ILoadMoreable
import app.refresh.IRefreshable
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel

class DetailNewsFragment : DetailBaseFragment<FragmentBondDetailNewsBinding, MarketViewModel>(), IRefreshable, ILoadMoreable {

    /**
     * Filled from the arguments in onCreate and handed unchanged to each child page.
     */
    private var bondCode: String? = null
    private var bondKey: String? = null
    private var bondName: String? = null
    private var issuerCode: String? = null
    private var listedMarket: String? = null
    private var isIssuer: Boolean = false

    private var newsTitles: List<String> = mutableListOf()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Starts at 0, so the first tab and first page are shown until a tab is selected.
     */
    private var currentPosition = 0
    /**
     * Stays null until showPage first runs, so the delegating methods below fall back to false or
     * do nothing.
     */
    private var currentFragment: Fragment? = null
    private val TAG = DetailNewsFragment::class.java.simpleName

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate, or the fields stay null and
         * isIssuer falls back to false.
         */
        fun newInstance(bondCode: String?, bondKey: String?, bondName: String?, issuerCode: String?, listedMarket: String?, isIssuer:Boolean): DetailNewsFragment {
            val fragment = DetailNewsFragment()
            val args = Bundle().apply {
                putString("key_bond_detail_frag_code", bondCode)
                putString("key_bond_detail_frag_key", bondKey)
                putString("key_bond_detail_frag_name", bondName)
                putString("key_bond_detail_issuer_code", issuerCode)
                putString("key_bond_detail_listed_market", listedMarket)
                putBoolean("key_bond_detail_is_issuer", isIssuer)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bond_detail_news

    override fun initViews() {
    }

    /**
     * The tabs and pages come from onCreate, so both lists are filled by the time this runs. A page
     * the child manager already holds is reused; any other page is added hidden, and showPage then
     * reveals only the current one.
     */
    override fun bindObservers() {
        setupTabs()
        for (index in fragments.indices) {
            val tag = "news_page_$index"
            val existing = childFragmentManager.findFragmentByTag(tag)
            if (existing != null) {
                fragments[index] = existing
            } else {
                val page = fragments[index]
                childFragmentManager.beginTransaction()
                    .add(R.id.container_news, page, tag)
                    .hide(page)
                    .commit()
            }
        }
        showPage(currentPosition)
    }

    override fun loadData() {
    }

    /**
     * The order here must match newsTitles, because a tab's position is used as the index into
     * fragments and in the "news_page_" tag.
     */
    private fun buildPages() {
        fragments.clear()
        fragments.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "舆情", isIssuer))
        fragments.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "公告", isIssuer))
        fragments.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "诉讼", isIssuer))
    }

    private fun setupTabs() {
        // Only index 0 gets the selected colour, matching the initial currentPosition of 0.
        newsTitles.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tab)
            val layoutInflater = LayoutInflater.from(context)
            val tabView = layoutInflater.inflate(R.layout.item_bond_detail_news_tab, tab.parent as ViewGroup, false)
            val tabText = tabView.findViewById<TextView>(R.id.tv_tab_title)
            tabText.text = title
            tabText.setTextColor(tabText.resources.getColor(if (index == 0) R.color.tab_text_selected else R.color.tab_text_normal, null))
            tabText.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
            tab.customView = tabView
        }

        // The listener is attached after all tabs are added, so the automatic selection of the
        // first tab does not reach showPage; bindObservers calls showPage itself.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(resources.getColor(R.color.tab_text_selected, null))
                    showPage(it.position)
                    
                    // 更新分享按钮状态
                    (activity as? BondDetailActivity)?.updateShareButtonForNewsTab(newsTitles[it.position])
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(resources.getColor(R.color.tab_text_normal, null))
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Hides every page and shows one in a single transaction, so two pages are never visible at
     * once. For example, position 2 hides pages 0, 1 and 2, shows page 2, and sets currentPosition
     * to 2.
     */
    private fun showPage(position: Int) {
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEach { transaction.hide(it) }
        transaction.show(fragments[position])
        transaction.commit()
        currentFragment = fragments[position]
        currentPosition = position
        // 每次切换页面都更新刷新控制状态
        (activity as? BondDetailActivity)?.updateRefreshLoadState(this)
    }

    /**
     * Falls back to an empty string when currentPosition is not a valid title index.
     */
    fun getCurrentTitle(): String = if (currentPosition in newsTitles.indices) newsTitles[currentPosition] else ""

    override fun shareImage() {
        // 抛给当前可见子Fragment处理分享
        if (currentFragment is DetailWebViewFragment) {
            (currentFragment as DetailWebViewFragment).shareImage()
        }
    }

    /**
     * Reports false when no page is shown yet or when the page is not IRefreshable.
     */
    override fun isRefreshing() : Boolean{
        if (currentFragment is IRefreshable)
            return (currentFragment as IRefreshable).isRefreshing()
        return false
    }

    override fun canLoadMore() : Boolean{
        if (currentFragment is ILoadMoreable)
            return (currentFragment as ILoadMoreable).canLoadMore()
        return false
    }

    override fun refresh() {
        // The property is copied to a local val so the type check can smart-cast it, which a
        // mutable property does not allow.
        val curF = currentFragment
        if (curF is IRefreshable) {
            curF.refresh()
        }
    }

    override fun loadMore() {
        val curF = currentFragment
        if (curF is ILoadMoreable) {
            curF.loadMore()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bondCode = it.getString("key_bond_detail_frag_code")
            bondKey = it.getString("key_bond_detail_frag_key")
            bondName = it.getString("key_bond_detail_frag_name")
            issuerCode = it.getString("key_bond_detail_issuer_code")
            listedMarket = it.getString("key_bond_detail_listed_market")
            isIssuer = it.getBoolean("key_bond_detail_is_issuer", false)
        }

        // Set before buildPages so both lists are ready before bindObservers builds tabs and
        // attaches pages. When the fragment is recreated, new pages are built here and
        // bindObservers replaces them with restored ones that have the same tag.
        newsTitles = listOf("舆情", "公告", "诉讼")
        buildPages()
    }

    override fun onResume() {
        super.onResume()
        
        // 每次Fragment恢复时更新分享按钮状态
        val activity = this.activity as? BondDetailActivity
        // Keeps the activity's share button in line with the visible tab after the fragment
        // returns to the foreground.
        activity?.updateShareButtonForNewsTab(getCurrentTitle())
    }
}
