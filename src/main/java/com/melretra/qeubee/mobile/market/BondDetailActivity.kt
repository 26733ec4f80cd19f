/*
 * Hosts a bond's detail screen, where a tab strip and a ViewPager2 share one title list (mTitles)
 * and one page list (mFrags) that must stay index-aligned. Intent extras choose between a bond
 * layout and an issuer layout. initView builds the tabs and pages and starts the view-model
 * requests, and the observers in initObservable feed the replies back into the header, labels,
 * favorite button and an optional 城投 tab. curTabPos is the shared selection index, and the tab
 * listener, page callback, popup and tab insertion all keep it in step. Bond changes are pushed to
 * pages through EventBus, and pages report refresh and load-more completion back through public
 * callbacks.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.velnozo.SwitchTabPopup
import app.live.util.MarketGroupDialogs
import app.market.adapter.FragmentTabAdapter
import app.paging.SmartRefreshHelper
import app.refresh.RefreshBinder
import app.refresh.RefreshCallback
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.tracking.EventTracker
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.DialogController
import app.util.SessionManager
import app.util.ThrottleGate
import app.util.appContextOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.AddGroupEvent
import com.melretra.base.bean.BondDetailFreezeUserInputBean
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.databinding.ActivityBondDetailBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailBaseFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailCirculationBondFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailCreditMarginFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailHistoryDealFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailMarketFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailNewsFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailWebViewFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.AllBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.JQ54100Bean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.network.response.BaseResp
import com.scwang.smart.refresh.header.ClassicsHeader
import androidx.appcompat.content.res.AppCompatResources
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import groupdialog.OptionGroupDialog
import v6.DensityUtils
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity

/** Bond detail native screen orchestrating tab host, toolbar actions, fragment lifecycle bridges.  */
class BondDetailActivity : BaseActivity<ActivityBondDetailBinding, MarketViewModel>(),
    RefreshCallback {
    // Extracted Intent parameters
    private var bondType: String = ""  // Bond type
    private var bondCode: String = ""  // Bond code
    private var bondKey: String = ""  // Bond unique identifier
    private var bondName: String = ""  // Bond name
    private var listedMarket: String = ""  // Listed market
    private var issuerCode: String = ""  // Issuer code
    private var issuerName: String = ""  // Issuer name
    /**
     * Chooses the tab set, the header layout, which page types are built, and whether the JQ54100
     * or the /all request is sent; it is read from the bundle once and never changed afterwards.
     */
    private var isFormIssuer: Boolean = false  // Whether entered from issuer page, default false

    // Title list (varies depending on whether enter from issuer page)
    private lateinit var mTitles: MutableList<String>

    // Fragment list
    private val mFrags: MutableList<Fragment> = ArrayList()

    // Current selected tab position (default 0)
    private var curTabPos: Int = 0

    // Refresh and load controller
    private lateinit var refreshLoadController: RefreshBinder

    // Tabs on which the share button is visible
    private val shareVisibleTabs: List<String> =
        listOf("行情", "资料", "发行人", "存续债券", "成交", "利差", "财务", "城投")

    // Favorite bond keys (bondKey + listedMarket)
    private var bondFavorites: List<String> = emptyList()

    /**
     * Stays false when DeepLinkRouter blocks the request; initObservable and initView return early
     * in that case, so no listener, observer or EventBus registration is set up for a screen that
     * is finishing.
     */
    private var isAccessAllowed: Boolean = false
    /**
     * The identity hash of this instance, fixed at construction and sent with every
     * BondInfoUpdateEvent so a subscriber can tell which screen instance posted it.
     */
    private val activityId: String =
        System.identityHashCode(this).toString()

    // Group dialog shown for favorites
    private var optionGroupDialog: OptionGroupDialog? = null

    override fun setContentId(): Int {
        return ResourceIdsLayout.activity_bond_detail
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this, MarketViewModel::class.java)
    }

    /**
     * Runs the authorization check before super.onCreate so the flag is already set when the base
     * class builds the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A blocked request skips restoring saved state and closes the screen.
        isAccessAllowed = !DeepLinkRouter.blockIfUnauthorized()
        // Passing null instead of the saved bundle stops a blocked screen from restoring fragments
        // from an earlier instance before finish() takes effect.
        super.onCreate(if (isAccessAllowed) savedInstanceState else null)
        if (!isAccessAllowed) {
            finish()
        }
    }

    /**
     * Reads every field from the nested "key_bundle" extra; missing strings become "" through
     * orEmpty, so later concatenations and isEmpty checks never see null.
     */
    override fun getIntentData() {
        intent?.getBundleExtra("key_bundle")?.let { bundle ->
            bondType = bundle.getString("key_bond_detail_type").orEmpty()
            bondCode = bundle.getString("key_bond_detail_code").orEmpty()
            bondKey = bundle.getString("key_bond_detail_key").orEmpty()
            bondName = bundle.getString("key_bond_detail_name").orEmpty()
            listedMarket = bundle.getString("key_bond_detail_listed_market").orEmpty()
            issuerCode = bundle.getString("key_bond_detail_issuer_code").orEmpty()
            isFormIssuer = bundle.getBoolean("key_bond_detail_is_issuer", false)
            issuerName = bundle.getString("key_bond_detail_issuer_name").orEmpty()
            // The issuer layout has six tabs and the bond layout has nine; the initTab
            // when-branches build pages by these same indices, so reordering a title means
            // reordering its page too.
            if (isFormIssuer) {
                mTitles = mutableListOf("流通券", "成交", "发行人", "利差", "资讯", "财务")
                curTabPos = bundle.getInt("key_bond_detail_tab_pos", 0)
            } else {
                mTitles = mutableListOf(
                    "行情",
                    "成交",
                    "资料",
                    "估值",
                    "发行人",
                    "流通券",
                    "利差",
                    "资讯",
                    "财务",
                )
                curTabPos = bundle.getInt("key_bond_detail_tab_pos", 0)
            }
            // Clamps a bad saved position, for example tab_pos 7 with the six issuer tabs (valid
            // range 0..5), back to 0.
            if (curTabPos < 0 || curTabPos > mTitles.size - 1) {
                curTabPos = 0
            }
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, so replies arriving after destruction
     * are not delivered.
     */
    override fun initObservable() {
        if (!isAccessAllowed) return
        viewModel?.jq54100Bean?.observe(this) { handleJQ54100Response(it) }
        viewModel?.allBean?.observe(this) { handleAllBeanResponse(it) }
        viewModel?.optionBondList?.observe(this) { handleOptionBondListResponse(it) }
        // A true value shows the shared progress dialog; false or null clears it on the main
        // thread.
        viewModel?.loading?.observe(this) { isLoading ->
            if (isLoading == true) {
                DialogController.show(this)
            } else {
                DialogController.clearOnMainThread()
            }
        }
        viewModel?.toast?.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
            }
        }

        // Observe option group list state changes
        viewModel?.optionGroupsWithState?.observe(this) { groups ->
            // Dynamically update popup list data
            optionGroupDialog?.updateGroups(groups)
            // Reading this value clears it, so the AddGroupEvent for a newly created group is
            // posted at most once, on the first group list that arrives after creation.
            val pendingName = viewModel?.getAndClearLastAddedGroupName()
            if (pendingName != null) {
                // Groups are matched by display name, so two groups with the same name resolve to
                // the first one in the list.
                val matchedGroup = groups?.firstOrNull { it["groupName"] == pendingName }
                if (matchedGroup != null) {
                    EventBus.getDefault().post(
                        AddGroupEvent(
                            matchedGroup["groupKey"].toString(),
                            matchedGroup["groupName"].toString(),
                        )
                    )
                }
            }
        }
    }

    /**
     * The order matters: tabs and pages are built first, then the data requests are sent. Their
     * replies may insert the 城投 tab and depend on mTitles, mFrags and the adapter already being in
     * place.
     */
    override fun initView() {
        if (!isAccessAllowed) return
        // Registration is needed for onFreezeUserInputBeanPost; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        val detailBinding = binding as ActivityBondDetailBinding

        // Initialize refresh and load controller
        refreshLoadController = RefreshBinder(detailBinding.refresh)

        // Initialize Fragment list
        mFrags.clear()

        // Set top information display
        if (isFormIssuer) {
            // Issuer entry shows the issuer name and the label container instead of the bond code.
            detailBinding.tvName.text = issuerName
            detailBinding.tvCode.visibility = View.GONE  // No bond code in the issuer pivot header.
            detailBinding.infoContainerLL.visibility = View.VISIBLE
        } else {
            detailBinding.tvName.text = bondName
            detailBinding.tvCode.text = bondCode
            detailBinding.tvCode.visibility = View.VISIBLE
            detailBinding.infoContainerLL.visibility = View.GONE
        }

        // Back button
        detailBinding.ivBack.setOnClickListener {
            // Drops clicks that come too soon after a previous throttled click; the same gate
            // guards share, search, the tab menu, favorites and the calculator.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            finish()
        }

        // Share button
        detailBinding.ivShare.setOnClickListener {
            // Sharing is left to the visible page, and only pages that extend DetailBaseFragment
            // can produce the share image.
            if (!ThrottleGate.isWithinInterval()) {
                getCurrentFragment()?.let { currentFragment ->
                    if (currentFragment is DetailBaseFragment<*, *>) {
                        currentFragment.shareImage()
                    }
                }
            }
        }

        // Search button
        detailBinding.ivSearch.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            // Starting the search screen from the application context requires
            // FLAG_ACTIVITY_NEW_TASK, because that context is not an activity.
            val contextRef = this.appContextOf()
            val intent = Intent(contextRef.appContext, SearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            contextRef.appContext.startActivity(intent)
        }

        // Configure pull-to-refresh
        SmartRefreshHelper.setup(detailBinding.refresh, this)
        // Replaces whatever header SmartRefreshHelper.setup installed with the classic header, so
        // the setup call must run first.
        detailBinding.refresh.setRefreshHeader(ClassicsHeader(detailBinding.refresh.context))

        // Tab switch button shows the popup with all tab titles
        detailBinding.ivMenu.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            showSwitchTabDialog()
        }

        initTab()

        detailBinding.bottomBar.llFavorite.setOnClickListener {
            onFavoriteClick()
        }

        // Bottom toolbar: launch CalculatorActivity and send tracking event
        detailBinding.bottomBar.llCalculator.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            // The string is a fixed tracking event id that is passed through unchanged.
            trackEvent { EventTracker.track("950300000002") }
            val intent = Intent(this, CalculatorActivity::class.java)
            // Tab index 0 together with the bond's key, code and market is the data the calculator
            // screen receives.
            intent.putExtra("tab_index", 0)
            intent.putExtra("bond_key", bondKey)
            intent.putExtra("bond_code", bondCode)
            intent.putExtra("listed_market", listedMarket)
            this.startActivity(intent)
        }

        // Request get option all bondList
        viewModel?.requestOptionAllBondList()
        viewModel?.requestGetOptionGroupList()

        // Request JQ54100 data (basic information) for non-issuer entry
        if (!isFormIssuer) {
            val userId = SessionManager.getUserId()
            viewModel?.getJQ54100("54100", userId, mutableMapOf<String, Any?>("bondKey" to bondKey, "listedMarket" to listedMarket))
        }

        // Request /all interface when entering from issuer page
        if (isFormIssuer) {
            viewModel?.getAll(issuerCode)
        }

        // Bind the refresh/load state to the current page once it has been created.
        val detailBinding2 = binding as ActivityBondDetailBinding
        // Waits 1.5 seconds for the first page fragment to exist; if getCurrentFragment still
        // returns null at that point, nothing is bound until the next page change.
        detailBinding2.viewPager.postDelayed({
            updateRefreshLoadState(getCurrentFragment())
        }, 1500L)
    }

    /** Initialize tabLayout */
    // -------------------- Internal UI / Data Processing Methods --------------------

    private fun initTab() {
        // Builds one custom tab view and one page per title in the same loop, which keeps index i
        // of the tab strip, mTitles and mFrags pointing at the same content.
        val detailBinding = binding as ActivityBondDetailBinding
        for (i in mTitles.indices) {
            val tab = detailBinding.tabLayout.newTab()
            val tabView = LayoutInflater.from(this).inflate(ResourceIdsLayout.item_bond_detail_tab, tab.view, false)
            val tabText = tabView.findViewById<TextView>(ResourceIds2.tv_tab_title)
            tabText.text = mTitles[i]
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // The initially selected tab is colored here because addTab with selected=true below
            // fires before the selection listener is attached.
            tabText.setTextColor(if (i == curTabPos) resources.getColor(ColorIds.text_selected, null) else resources.getColor(ColorIds.text_normal, null))
            tab.setCustomView(tabView)
            detailBinding.tabLayout.addTab(tab, i == curTabPos)

            // Create fragment
            if (isFormIssuer) {
                // A fresh fragment is created for each index; an index with no branch would add no
                // page and shift every later page against its tab.
                when (i) {
                    0 -> mFrags.add(DetailCirculationBondFragment.newInstance(issuerCode, bondCode, bondKey, bondName))
                    1 -> mFrags.add(DetailHistoryDealFragment.newInstance(bondCode, bondKey, bondName, issuerCode, isFormIssuer))
                    2 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "发行人", isFormIssuer))
                    3 -> mFrags.add(DetailCreditMarginFragment.newInstance(bondCode, bondKey, bondName, issuerCode))
                    4 -> mFrags.add(DetailNewsFragment.newInstance(bondCode, bondKey, bondName, issuerCode, listedMarket, isFormIssuer))
                    5 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "财务", isFormIssuer))
                }
            } else {
                when (i) {
                    0 -> mFrags.add(DetailMarketFragment.newInstance(bondCode, bondKey, listedMarket, bondName))
                    1 -> mFrags.add(DetailHistoryDealFragment.newInstance(bondCode, bondKey, bondName, issuerCode, isFormIssuer))
                    2 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "资料", isFormIssuer))
                    3 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "估值", isFormIssuer))
                    4 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "发行人", isFormIssuer))
                    5 -> mFrags.add(DetailCirculationBondFragment.newInstance(issuerCode, bondCode, bondKey, bondName))
                    6 -> mFrags.add(DetailCreditMarginFragment.newInstance(bondCode, bondKey, bondName, issuerCode))
                    7 -> mFrags.add(DetailNewsFragment.newInstance(bondCode, bondKey, bondName, issuerCode, listedMarket, isFormIssuer))
                    8 -> mFrags.add(DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "财务", isFormIssuer))
                }
            }
        }

        // Adjust each tab's leftMargin
        detailBinding.tabLayout.postDelayed({
            // Runs after a short delay, once the tab views exist in the strip, and gives each tab
            // the start margin.
            adjustTabMargins()
        }, 10)

        // Set tab selection listener
        detailBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Recolors all tabs, moves the pager to the tapped tab without animation and then
            // updates the bottom bar.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val detailBinding2 = binding as ActivityBondDetailBinding
                tab?.view?.isLongClickable = false
                // Update tab text style
                for (idx in 0 until detailBinding2.tabLayout.tabCount) {
                    // The TabLayout's first child is its tab strip, and each strip child is one
                    // tab's view, so idx indexes the views in the same order as the tabs.
                    val tabView = detailBinding2.tabLayout.getChildAt(0) as ViewGroup
                    val tabText = tabView.getChildAt(idx).findViewById<TextView>(ResourceIds2.tv_tab_title)
                    if (tabText != null) {
                        if (tab != null && idx == tab.position) {
                            tabText.setTextColor(resources.getColor(ColorIds.text_selected, null))
                        } else {
                            tabText.setTextColor(resources.getColor(ColorIds.text_normal, null))
                        }
                    }
                }

                // Stores the tapped tab's index as the shared selection.
                if (tab == null || curTabPos != tab.position) {
                    curTabPos = tab?.position!!
                }
                // Moving the pager only when its page differs stops this listener and
                // onPageSelected, which calls tab.select(), from setting each other again.
                if (curTabPos != detailBinding2.viewPager.currentItem) {
                    detailBinding2.viewPager.setCurrentItem(curTabPos, false)
                }
                handleBottom()
            }

            // Only resets the text color of the tab losing selection; onTabSelected recolors every
            // tab anyway.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                if (tabView != null) {
                    val tabText = tabView.findViewById<TextView>(ResourceIds2.tv_tab_title)
                    tabText?.setTextColor(resources.getColor(ColorIds.text_normal, null))
                }
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // FragmentTabAdapter is built on supportFragmentManager and the activity lifecycle;
        // clearing it before attaching it starts the pager empty before mFrags is handed over.
        val adapter = FragmentTabAdapter(supportFragmentManager, lifecycle)
        adapter.clearFragments()
        detailBinding.viewPager.adapter = adapter
        // With nine titles the limit is 8, so every page is created and kept alive;
        // getCurrentFragment and the argument updates in handleJQ54100Response depend on pages
        // existing.
        detailBinding.viewPager.offscreenPageLimit = mTitles.size - 1
        adapter.replaceFragments(mFrags)

        // Set ViewPager2 current item
        detailBinding.viewPager.setCurrentItem(curTabPos, false)

        // Delay layout update (uniformly handle selection and scrolling after layout completion)
        detailBinding.tabLayout.post {
            // Selecting again after layout makes sure the strip reflects curTabPos once the tab
            // views have real positions.
            selectCurrentTabAfterLayout()
        }

        // Set ViewPager2 page change listener
        detailBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs for swipes, tab taps, popup choices and programmatic page changes alike, and
            // keeps curTabPos, the tab strip, swipe input, refresh binding, share button and
            // tracking in step.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val detailBinding3 = binding as ActivityBondDetailBinding
                curTabPos = position

                val currentTab = mTitles[position]
                // Horizontal swiping is turned off while a 发行人, 流通券, 财务 or 估值 page is shown, and
                // on for all other pages.
                detailBinding3.viewPager.setUserInputEnabled(
                    currentTab != "发行人" && currentTab != "流通券" && currentTab != "财务" && currentTab != "估值"
                )

                // Selecting the tab here triggers onTabSelected, which sees the pager already on
                // this page and does not move it again.
                val tab = detailBinding3.tabLayout.getTabAt(position)
                tab?.select()

                // Custom pull-to-load: update content list pagination refresh/loading state accordingly when tab changes
                updateRefreshLoadState(getCurrentFragment())

                // Share button: on the news tab it follows the sub-tab, elsewhere only tabs in shareVisibleTabs show it
                if (mTitles[position] == "资讯") {
                    // On the news tab the share button depends on the news page's own sub-tab, so
                    // the title is taken from that page when it has one.
                    getCurrentFragment()?.let { fragment ->
                        val newsFragment = fragment as? DetailNewsFragment
                        newsFragment?.getCurrentTitle()?.let { title ->
                            updateShareButtonForNewsTab(title)
                        }
                    }
                } else if (mTitles[position] in shareVisibleTabs) {
                    // Tabs listed in shareVisibleTabs show the share button and all others hide
                    // it; the list also holds titles that never appear in mTitles.
                    detailBinding3.ivShare.setVisibility(View.VISIBLE)
                } else {
                    detailBinding3.ivShare.setVisibility(View.GONE)
                }

                // Send tracking events for page switching
                trackEvent(currentTab)
            }
        })

        // The page callback was registered after the first setCurrentItem, so it does not run for
        // the starting page; swiping for a starting 发行人 page is therefore disabled here directly.
        if (curTabPos < mTitles.size && mTitles[curTabPos] == "发行人") {
            detailBinding.viewPager.setUserInputEnabled(false)
        }
        // Sets the bottom bar for the starting tab, because onTabSelected did not run for it.
        handleBottom()
    }

    /** Show the bottom toolbar only on the market, data and valuation tabs */
    private fun handleBottom() {
        // Reads curTabPos, so it must run after that index has been updated for the new tab.
        val detailBinding = binding as ActivityBondDetailBinding
        val title = if (curTabPos < mTitles.size) mTitles[curTabPos] else ""
        if (title == "估值" || title == "行情" || title == "资料") {
            detailBinding.bottomBar.root.visibility = View.VISIBLE
            // Reserves 50dp below the refresh container while the bottom bar is shown and removes
            // that margin when the bar is hidden.
            val params = detailBinding.refresh.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dp2px(50f)
            detailBinding.refresh.layoutParams = params
        } else {
            val params = detailBinding.refresh.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = 0
            detailBinding.refresh.layoutParams = params
            detailBinding.bottomBar.root.visibility = View.GONE
        }
    }

    /** Adjust margin after tab layout */
    private fun adjustTabMargins() {
        // Exceptions from the casts or missing children are printed and the loop stops, leaving
        // the remaining tabs with their current margins.
        try {
            val detailBinding = binding as ActivityBondDetailBinding
            val tabCount = detailBinding.tabLayout.tabCount
            for (i in 0 until tabCount) {
                val tab = detailBinding.tabLayout.getTabAt(i)
                val tabView = detailBinding.tabLayout.getChildAt(0) as ViewGroup
                val childView = tabView.getChildAt(i)
                val layoutParams = childView.layoutParams as ViewGroup.MarginLayoutParams
                // Each tab gets the same left margin from the tab_margin_start dimension,
                // including the first tab.
                val margin = resources.getDimensionPixelSize(DrawableIds.tab_margin_start)
                layoutParams.leftMargin = margin
                childView.layoutParams = layoutParams
                childView.requestLayout()
                tab?.view?.isLongClickable = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Select current tab after layout takes effect */
    private fun selectCurrentTabAfterLayout() {
        // Posted from initTab, so by now the tab strip has been laid out and the selection renders
        // on the right tab.
        val detailBinding = binding as ActivityBondDetailBinding
        detailBinding.tabLayout.getTabAt(curTabPos)?.select()
        // If entering from issuer page, scroll to current selected tab
        if (isFormIssuer) {
            // Only issuer entries scroll the strip, after a further 100ms so the tab widths are
            // final.
            detailBinding.tabLayout.postDelayed({
                scrollTabIntoView()
            }, 100)
        }
    }

    /** Scroll tab to visible area */
    private fun scrollTabIntoView() {
        // Centers the selected tab in the strip; for example, a tab at left 600 with width 200 in
        // a 1080-wide TabLayout scrolls to 600 + 100 - 540 = 160.
        try {
            val detailBinding = binding as ActivityBondDetailBinding
            val tabView = detailBinding.tabLayout.getChildAt(0) as ViewGroup
            val selectedTabView = tabView.getChildAt(curTabPos)
            if (selectedTabView != null) {
                val scrollX = selectedTabView.left + selectedTabView.width / 2 - detailBinding.tabLayout.width / 2
                detailBinding.tabLayout.smoothScrollTo(scrollX, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters from EventBus to match the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** Handle JQ54100 response */
    private fun handleJQ54100Response(bean: BaseResp<List<JQ54100Bean?>?>?) {
        // A null reply, null content or an empty list leaves the screen unchanged.
        val list = bean?.content ?: return
        // Get first data item
        val bondBean = list.firstOrNull() ?: return

        // Refresh MarketFragment
        (mFrags.firstOrNull { it is DetailMarketFragment } as? DetailMarketFragment)?.updateLiquidity(bondBean)

        // Extract issuer code and update Fragment parameters
        bondBean.instCode?.let { instCode ->
            issuerCode = instCode
            // The pages made again when the 城投 tab is added read the issuer from their arguments.
            mFrags.forEach { it.arguments?.run { putString("key_bond_detail_issuer_code", instCode); putString("key_bond_detail_frag_issuer_code", instCode) } }
            // Update all Fragment parameters.
            updateFragmentsWithNewBondInfo()
        }

        // Check if it is a city investment bond, if yes and Tab doesn't exist, add "city investment" Tab.
        if (!bondBean.isMunicipal.isNullOrEmpty() && bondBean.isMunicipal == "是") {
            // The 城投 tab is added at most once, whether the trigger is this reply or the /all
            // reply.
            if (!mTitles.contains("城投")) {
                // Find position of "issuer" Tab, add "city investment" Tab after it.
                val issuerIndex = mTitles.indexOf("发行人")
                // When there is no 发行人 tab, no 城投 tab is added at all.
                if (issuerIndex != -1) {
                    // Example: in the bond layout 发行人 is at index 4, so 城投 goes to index 5; a
                    // selection at 5 (流通券) moves to 6 so it stays on the same page.
                    val insertIndex = issuerIndex + 1
                    mTitles.add(insertIndex, "城投")

                    // If currently selected Tab position is at or after inserted position, current position needs +1.
                    if (curTabPos >= insertIndex) {
                        curTabPos++
                    }

                    // Create and add "city investment" fragment to specified position
                    addCityInvestmentFragmentAt(insertIndex)
                }
            }
        }
    }

    /** Handle AllBean response */
    private fun handleAllBeanResponse(resp: BaseResp<AllBean?>?) {
        // A null reply or null content leaves the header and the labels unchanged.
        val allBean = resp?.content ?: return

        // Update basic information (refresh issuer page)
        if (isFormIssuer) {
            // The issuer screen takes its bond identity from the first mapList entry, and missing
            // fields become "".
            allBean.mapList?.let { mapList ->
                mapList.firstOrNull()?.let { businessInfoBean ->
                    // Update basic information
                    bondKey = businessInfoBean.secId ?: ""
                    bondCode = businessInfoBean.ssSecCode ?: ""
                    bondName = businessInfoBean.secShortName ?: ""
                    listedMarket = businessInfoBean.ssListmarket ?: ""

                    // Update all Fragment parameters.
                    updateFragmentsWithNewBondInfo()
                }
            }
        }

        // Copy isMunicipal and entpRegSts fields to label container
        val labels = ArrayList<String>()
        // Builds the header labels from the first entry in order: the 城投 state, then the
        // registration status, then 发债 when isBondIssr2 is "是".
        allBean.mapList?.let { mapList ->
            val businessInfoBean = mapList.firstOrNull()
            // Add isMunicipal field
            businessInfoBean?.isMunicipal?.let { isMunicipal ->
                if (isMunicipal == "否") {
                    // A value other than "否" or "是" adds no 城投 label.
                    labels.add("非城投")
                } else if (isMunicipal == "是") {
                    // Add "city investment" label
                    labels.add("城投")

                    // Check if it is a city investment bond, if yes and Tab doesn't exist, add "city investment" Tab.
                    if (!mTitles.contains("城投")) {
                        // Find position of "issuer" Tab, add "city investment" Tab after it.
                        val issuerIndex = mTitles.indexOf("发行人")
                        // Same insertion rule as in handleJQ54100Response; in the issuer layout
                        // 发行人 is at index 2, so 城投 goes to index 3.
                        if (issuerIndex != -1) {
                            val insertIndex = issuerIndex + 1
                            mTitles.add(insertIndex, "城投")

                            // If currently selected Tab position is at or after inserted position, current position needs +1.
                            if (curTabPos >= insertIndex) {
                                curTabPos++
                            }

                            // Create and add "city investment" fragment to specified position
                            addCityInvestmentFragmentAt(insertIndex)
                        }
                    }
                }
            }
            // Add entpRegSts field (if not null)
            businessInfoBean?.entpRegSts?.let { entpRegSts ->
                labels.add(entpRegSts)
            }
            // Add "bond issuance" label if isBondIssr2 is "是"
            if (businessInfoBean?.isBondIssr2 == "是") {
                labels.add("发债")
            }
        }

        // Update infoContainerLL
        val detailBinding = binding as ActivityBondDetailBinding
        // The labels are rebuilt from scratch on every reply, so repeated replies do not pile up
        // duplicates.
        detailBinding.infoContainerLL.removeAllViews()
        for (i in labels.indices) {
            val text = labels[i]
            val textView = TextView(this)
            textView.text = text
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            textView.setTextColor(getColor(ColorIds.text_normal))
            textView.gravity = Gravity.CENTER
            textView.setPadding(
                DensityUtils.dp2px(4f),
                DensityUtils.dp2px(2f),
                DensityUtils.dp2px(4f),
                DensityUtils.dp2px(2f)
            )
            textView.background = AppCompatResources.getDrawable(
                this, ResourceIdsMain.bg_bond_label
            )
            detailBinding.infoContainerLL.addView(textView)
            // The layout params exist only after addView, which supplies the container's default
            // params; setting them again applies the margin.
            val params = textView.layoutParams as ViewGroup.MarginLayoutParams
            // The first label sits flush and each later label is offset by 2dp.
            params.leftMargin = if (i == 0) {
                0
            } else {
                DensityUtils.dp2px(2f)
            }
            textView.layoutParams = params
        }
    }

    /** Handle OptionBondList response */
    private fun handleOptionBondListResponse(resp: BaseResp<List<OptionBondListBean>>?) {
        // Favorites are compared by joining bondKey and listedMarket with no separator, for
        // example "ABC" + "IB" gives "ABCIB"; a null reply empties the list.
        bondFavorites = resp?.content?.map { it.bondKey + it.listedMarket } ?: emptyList()
        val key = bondKey + listedMarket
        // Update favorite button status based on whether in favorites list
        val detailBinding = binding as ActivityBondDetailBinding
        // Switches both the text and the icon between the added state and the default state.
        if (bondFavorites.contains(key)) {
            detailBinding.bottomBar.tvFavorite.setText(StringIds.bond_detail_favorite_added)
            detailBinding.bottomBar.ivFavorite.setImageResource(ResourceIdsMain.icon_bond_favorite_selected)
        } else {
            detailBinding.bottomBar.tvFavorite.setText(StringIds.bond_detail_favorite)
            detailBinding.bottomBar.ivFavorite.setImageResource(ResourceIdsMain.icon_bond_favorite_default)
        }
    }

    // -------------------- Calculator and Favorites Management --------------------

    /** Handle favorite button click */
    private fun onFavoriteClick() {
        // Throttled clicks, or a missing key or market, do nothing, because the group calls need
        // both values.
        if (ThrottleGate.isWithinInterval()) return
        if (bondKey.isEmpty()) return
        if (listedMarket.isEmpty()) return
        // This local name shadows the bondKey field, so the field is reached through this.bondKey
        // in the calls below.
        val bondKey = this.bondKey + listedMarket

        // A bond that is already a favorite opens group management instead of being added again.
        if (this.bondFavorites.contains(bondKey)) {
            // Is already favorited, show favorite group management popup
            MarketGroupDialogs.showGroupDialog(this, this.bondKey, listedMarket, viewModel) {
                // Keeps the dialog so the optionGroupsWithState observer can push updated groups
                // into it while it is open.
                optionGroupDialog = it
            }
        } else {
            // Not favorited, add to the first group of the list
            val optionGroups = viewModel?.optionGroupsWithState?.value as? List<*>
            val group = optionGroups?.firstOrNull() as? Map<*, *>
            if (group != null) {
                // The progress dialog shown here is cleared by the result callback whether or not
                // the add succeeds.
                DialogController.show(this)
                val requested = viewModel?.addBondToGroup(
                    group["groupKey"].toString(),
                    this.bondKey,
                    listedMarket,
                ) { added ->
                    if (added) onBondAddedToGroup(group) else DialogController.clearOnMainThread()
                }
                // requested is null when viewModel is null or the call returns null; in that case
                // control falls through to the retry toast.
                if (requested != null) return
            }
            // Also shown when the group list has not loaded yet or is empty.
            android.widget.Toast.makeText(this, "暂未获取分组信息，请稍后重试", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the progress dialog, tells subscribers the group's bonds changed, and offers a
     * snackbar action that opens the group dialog.
     */
    private fun onBondAddedToGroup(group: Map<*, *>) {
        DialogController.clearOnMainThread()
        EventBus.getDefault().post(RefreshGroupBondsEvent(group["groupKey"].toString()))

        val detailBinding = binding as ActivityBondDetailBinding
        MarketGroupDialogs.showAddedSnackbar(detailBinding.root, group["groupName"].toString()) {
            MarketGroupDialogs.showGroupDialog(this, bondKey, listedMarket, viewModel) {
                optionGroupDialog = it
            }
        }
    }

    // -------------------- Core Business Methods --------------------

    /** Show tab switch dialog */
    private fun showSwitchTabDialog() {
        // The popup gets the live mTitles and curTabPos, so an inserted 城投 tab appears in it.
        val detailBinding = binding as ActivityBondDetailBinding
        val popup = SwitchTabPopup(this, mTitles, curTabPos)
        popup.setTabSelectionListener(object : SwitchTabPopup.TabSelectionListener {
            // Selecting the tab and setting the page both lead through the tab listener and the
            // page callback, which keep curTabPos, swipe input and the bottom bar in step.
            override fun onTabSelected(position: Int) {
                // Update tab selection state
                detailBinding.tabLayout.getTabAt(position)?.select()
                // Switch page
                detailBinding.viewPager.setCurrentItem(position, false)
            }
        })
        popup.show(detailBinding.ivMenu)
    }

    /** Send tracking events based on tab title */
    private fun trackEvent(tabTitle: String) {
        // Each tab title maps to its own event id; any other title sends nothing.
        when (tabTitle) {
            "估值" -> trackEvent { EventTracker.track("950300000006") }
            "利差" -> trackEvent { EventTracker.track("950300000015") }
            "城投" -> trackEvent { EventTracker.track("950300000011") }
            "成交" -> trackEvent { EventTracker.track("950300000013") }
            "行情" -> trackEvent { EventTracker.track("950300000001") }
            "财务" -> trackEvent { EventTracker.track("950300000008") }
            "资料" -> trackEvent { EventTracker.track("950300000003") }
            "资讯" -> trackEvent { EventTracker.track("950300000007") }
            "发行人" -> trackEvent { EventTracker.track("950300000010") }
            "流通券" -> trackEvent { EventTracker.track("950300000012") }
        }
    }

    /** Update all Fragment parameters */
    private fun updateFragmentsWithNewBondInfo() {
        // The exchange code is derived from bondCode, so it reflects the bond code stored by the
        // latest reply.
        val exchangeCode = CommonUtils.getExchangeCode(bondCode)
        // Pages receive the new bond and issuer values through this event instead of direct calls.
        EventBus.getDefault().post(
            BondInfoUpdateEvent(
                bondCode,
                bondKey,
                bondName,
                exchangeCode,
                issuerCode,
                activityId
            )
        )
    }

    /** Receive event to temporarily freeze viewPager sliding */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreezeUserInputBeanPost(bean: BondDetailFreezeUserInputBean) {
        // Set sliding gesture enable/disable based on event
        (binding as ActivityBondDetailBinding).viewPager.setUserInputEnabled(!bean.isFreeze)
    }

    /** Add city investment Fragment at specified position */
    private fun addCityInvestmentFragmentAt(index: Int) {
        // Must be called after the title has already been inserted into mTitles at the same index,
        // so the title list and page list stay aligned.
        val detailBinding = binding as ActivityBondDetailBinding
        try {
            // Create city investment fragment and add to specified position
            mFrags.add(index, DetailWebViewFragment.newInstance(bondCode, bondKey, bondName, listedMarket, issuerCode, "城投", isFormIssuer))

            // Create the new tab and its custom view
            val newTab = detailBinding.tabLayout.newTab()
            val tabView = LayoutInflater.from(this).inflate(ResourceIdsLayout.item_bond_detail_tab, newTab.view, false)
            val tabText = tabView.findViewById<TextView>(ResourceIds2.tv_tab_title)
            tabText.text = "城投"
            // Only this inserted tab gets a bold typeface; the tabs from initTab do not.
            tabText.setTypeface(null, Typeface.BOLD)
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tabText.setTextColor(resources.getColor(ColorIds.text_normal, null))
            newTab.setCustomView(tabView)

            // Insert the tab at the given position without selecting it
            detailBinding.tabLayout.addTab(newTab, index, false)

            // Adjust margins
            detailBinding.tabLayout.post {
                // The new tab's view is in the strip only after this post runs, so its margin is
                // set then, just as adjustTabMargins does for the original tabs.
                try {
                    val tabStrip = detailBinding.tabLayout.getChildAt(0) as ViewGroup
                    val childView = tabStrip.getChildAt(index)
                    val layoutParams = childView.layoutParams as ViewGroup.MarginLayoutParams
                    val margin = resources.getDimensionPixelSize(DrawableIds.tab_margin_start)
                    layoutParams.leftMargin = margin
                    childView.layoutParams = layoutParams
                    childView.requestLayout()

                    newTab.view.isLongClickable = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Update ViewPager2 adapter
            val adapter = FragmentTabAdapter(supportFragmentManager, lifecycle)
            detailBinding.viewPager.adapter = adapter
            // The limit grows with the extra title so all pages, including 城投, are still kept
            // alive.
            detailBinding.viewPager.offscreenPageLimit = mTitles.size - 1
            adapter.replaceFragments(mFrags)

            // Set ViewPager2 current item
            detailBinding.viewPager.setCurrentItem(curTabPos, false)

            // Update tab selection state
            detailBinding.tabLayout.getTabAt(curTabPos)?.select()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -------------------- Refresh and Load Processing Methods --------------------

    /** Refresh completion callback - External fragment calls */
    override fun onRefreshFinished() {
        (binding as ActivityBondDetailBinding).refresh.finishRefresh()
    }

    /** Load completion callback - External fragment calls */
    fun onLoadFinished(hasMore: Boolean) {
        // true ends the current load-more; false also marks that there is no more data to load.
        val detailBinding = binding as ActivityBondDetailBinding
        if (hasMore) {
            detailBinding.refresh.finishLoadMore()
        } else {
            detailBinding.refresh.finishLoadMoreWithNoMoreData()
        }
    }

    /** Update refresh and load state */
    fun updateRefreshLoadState(fragment: Fragment?) {
        // A null fragment is ignored, which keeps the earlier binding; this covers a page that
        // does not exist yet.
        fragment?.let { refreshLoadController.bind(it) }
    }

    // -------------------- Utility Methods --------------------

    /** Get current displayed Fragment */
    private fun getCurrentFragment(): Fragment? {
        // Finds the page by the tag "f" plus the current item; the lookup finds a page only if the
        // adapter's fragments are registered under that tag.
        val detailBinding = binding as ActivityBondDetailBinding
        return supportFragmentManager.findFragmentByTag("f" + detailBinding.viewPager.currentItem)
    }

    /** Update share button display state when switching to and from news tab */
    fun updateShareButtonForNewsTab(subTabTitle: String) {
        // Ignored unless the selected tab is 资讯; the 公告 sub-tab hides the share button and all
        // other sub-tabs show it.
        val detailBinding = binding as ActivityBondDetailBinding
        if (curTabPos >= 0 && curTabPos < mTitles.size && mTitles[curTabPos] == "资讯") {
            detailBinding.ivShare.setVisibility(if (subTabTitle != "公告") View.VISIBLE else View.GONE)
        }
    }

}
