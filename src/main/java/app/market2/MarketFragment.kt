/*
 * Runs the market screen: a tab strip and a ViewPager2 whose pages are built from the labels
 * MarketHelper returns, with tabTitles, the adapter items and the tab views rebuilt together. Host
 * visibility flows down from setVisible, onPause and onResume into a VisibilityTracker. Its
 * callbacks update a SelectionState and then tell the bond, capital, stock and pelmevex children
 * whether their title is both selected and visible. Sticky redirect events from EventBus go into a
 * RedirectEventQueue, which first selects the target tab, then asks the matching child to open a
 * sub-tab, and finally removes the sticky event. viewReady gates title updates and redirect
 * delivery: it is false until initView finishes, during a tab rebuild, and after the view is torn
 * down.
 */
package app.market2

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.base.BaseFragment
import app.keyboard.firstMatching
import app.keyboard.observeChildFragments
import app.live.util.ToastHelper
import app.loop.VisibilityTracker
import app.market.adapter.PageFragmentAdapter
import app.selection.SelectionState
import app.selection.VisibilityReceiver
import app.tracking.EventTracker
import app.util.ThrottleGate
import app.util.appContextOf
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melretra.base.bean.RedirectMarketEventBean
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentMarketBinding
import com.melretra.qeubee.mobile.market.LabelManageActivity
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import com.melretra.qeubee.mobile.market.ui.BondFragment
import com.melretra.qeubee.mobile.market.ui.CapitalFragment
import com.melretra.qeubee.mobile.market.ui.PelmevexFragment
import com.melretra.qeubee.mobile.market.ui.StockFragment
import com.melretra.qeubee.mobile.search.SearchActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.launch
import v6.DensityUtils

/**
 * 市场
 */
class MarketFragment :
    BaseFragment<FragmentMarketBinding>(),
    VisibilityReceiver {

    /**
     * Created in initView before the first setupTabs call, so setupTabs and refreshTabsIfChanged
     * depend on initView having run.
     */
    private lateinit var mFragmentAdapter: PageFragmentAdapter

    /**
     * setupTabs adds an id only for titles found here, so a title missing from this map makes the
     * id list shorter than the page list.
     */
    private val tabTypeIds = mapOf(
        "债券" to 1L,
        "资金" to 2L,
        "期货" to 3L,
        "A股" to 4L,
        "PelmeVex" to 5L
    )

    /**
     * Kept so setupTabs can detach the old mediator before attaching a new one, and
     * onBindingDestroy can detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Built once in initView. setupTabs removes it before rebuilding the tabs and adds it back
     * afterwards, so selections the mediator makes while attaching do not reach it.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Index last chosen in the tab strip. It survives tab rebuilds and is reset to 0 by
     * refreshTabsIfChanged when the new label list is too short for it.
     */
    private var selectedTabIndex = 0
    /**
     * Last host visibility sent to the notifier; initView replays it once the view exists.
     */
    private var hostVisible = false
    /**
     * Last value passed to setVisible. With hasDelivered, it decides whether onResume reports
     * visible and whether capital and bond pages count as active.
     */
    private var lastVisible = false
    /**
     * Stays false until setVisible first runs. Until then onResume treats the host as visible when
     * not hidden, and notifyBondVisibility sends nothing.
     */
    private var hasDelivered = false
    /**
     * While false, onPositionSelected, updateSelectedTitle and deliverPendingRedirect all do
     * nothing.
     */
    private var viewReady = false

    /**
     * Unregister handle returned by observeChildFragments; onBindingDestroy invokes it and clears
     * it.
     */
    private var cancelChildrenCallback: (() -> Unit)? = null

    /**
     * Fed by setHostVisible through syncVisibility; its onVisible and onInvisible callbacks reach
     * applyHostVisibility. initView resets it for each new view.
     */
    private val hostVisibilityNotifier = VisibilityTracker(
        loopName = "MarketFragment.hostVisibility",
        onVisible = { source -> applyHostVisibility(visible = true, source = source) },
        onInvisible = { source -> applyHostVisibility(visible = false, source = source) },
        logger = { }
    )

    //标题管理
    private val tabTitles = mutableListOf<String>()

    // 默认选中的页
    private val visibilityTracker = SelectionState(TAG)

    /**
     * Every event the queue finishes or drops is passed to consumeRedirectEvent, which removes it
     * from the EventBus sticky slot.
     */
    private val redirectQueue = RedirectEventQueue(::consumeRedirectEvent)

    /**
     * 指定标题对应的页是否处于选中且可见状态
     */
    fun isTitleVisible(title: String): Boolean {
        // Example: with titles [bond, capital], the title capital gives index 1, which is true
        // only if SelectionState reports index 1 as selected. An unknown title gives -1 and false.
        val index = tabTitles.indexOf(title)
        return index >= 0 && visibilityTracker.isSelectedAt(index)
    }

    private fun onPositionSelected(position: Int) {
        // Ignored while viewReady is false, for example during a tab rebuild or before initView
        // completes.
        if (!viewReady) {
            return
        }
        val title = tabTitles.getOrNull(position) ?: return
        updateSelectedTitle(title)
        // A pending redirect whose tab was already selected is consumed as soon as a different
        // title becomes current, so it is not replayed later.
        redirectQueue.dismissIfOtherTitle(title)
        deliverPendingRedirect()
    }

    /**
     * Step one of a redirect, called by the queue. It returns false when there is no binding or no
     * tab at the index, which stops the drain and keeps the event pending.
     */
    fun selectRedirectPrimary(item: RedirectMarketEventBean): Boolean {
        val activeBinding = bindingOrNull ?: return false
        // A title that is not among the tabs falls back to the first tab.
        val index = tabTitles.indexOf(item.title).takeIf { it >= 0 } ?: 0
        val tab = activeBinding.tabLayout.getTabAt(index) ?: return false
        // The pager moves without animation before the tab is selected, so the tab listener finds
        // the pager already at the index and skips its own setCurrentItem.
        activeBinding.pager.setCurrentItem(index, false)
        tab.select()
        return true
    }

    private fun setHostVisible(visible: Boolean, source: String) {
        // Stored before syncing so initView can replay the value after the view is created.
        hostVisible = visible
        hostVisibilityNotifier.syncVisibility(visible, source)
    }

    private fun checkTasksAfterInitTab() {
        // Runs 100 ms later through the binding, after the mediator has created the tab views. The
        // tabLayout's first child is read as the strip holding one view per tab.
        postDelayedWithBinding(100L) {
            try {
                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    val tabView = (tabLayout.getChildAt(0) as ViewGroup)
                        .getChildAt(i)
                    val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    // The first tab gets no left margin and every later tab gets 18 dp, so space
                    // appears only between tabs.
                    params.leftMargin = if (i == 0) 0 else DensityUtils.dp2px(18f)
                    tabView.layoutParams = params
                    tabView.requestLayout()
                    tab?.view?.isLongClickable = false
                }
            } catch (e: Exception) {
                // Any failure, such as a missing child view or a params type that is not
                // MarginLayoutParams, only prints a stack trace and leaves the spacing unchanged.
                e.printStackTrace()
            }
        }
    }

    /**
     * 刷新 Tab
     */
    @Suppress("KotlinConstantConditions")
    fun refreshTabsIfChanged() {
        // The outer try/finally restores viewReady and retries pending redirects even when loading
        // labels or rebuilding the tabs throws.
        try {

            try {
                val labels = MarketHelper.loadTabLabels()
                // Rebuilds only when the label list differs from the current titles in content or
                // order.
                if (tabTitles != labels) {
                    // Example: selected index 3 with two new labels resets to 0, keeping
                    // setCurrentItem and getTabAt in range.
                    if (selectedTabIndex >= labels.size) selectedTabIndex = 0
                    viewReady = false
                    // The pending event is kept, but its tab must be selected again after the
                    // rebuild.
                    redirectQueue.cancelPending()
                    setupTabs()
                    requireBinding().pager.setCurrentItem(selectedTabIndex, false)
                    requireBinding().tabLayout.getTabAt(selectedTabIndex)?.select()
                    // The tab listener is removed during setupTabs, so selection state and child
                    // visibility are pushed here by hand.
                    visibilityTracker.setSelectedIndex(selectedTabIndex)
                    notifyAllVisibility("market_update_tabs")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Set only from whether a binding exists, so a call before the view exists leaves it
            // false.
            viewReady = bindingOrNull != null
            deliverPendingRedirect()
        }

    }

    /**
     * Returning true opts this fragment in to EventBus registration, which onRedirectBeanPost
     * needs.
     */
    override fun shouldRegisterEventBus(): Boolean {
        return true
    }

    /**
     * The default title is the one at the pager's current page. With attachedChild given, only
     * that fragment is told, even before it counts as added; otherwise every added, non-detached
     * child is. Capital and bond pages learn whether the title is theirs.
     */
    fun updateSelectedTitle(
        title: String? = bindingOrNull?.pager?.let { tabTitles.getOrNull(it.currentItem) },
        attachedChild: Fragment? = null
    ) {
        if (!viewReady || title == null) {
            return
        }
        (attachedChild?.let { listOf(it) } ?: childFragmentManager.fragments)
            .filter { it === attachedChild || (it.isAdded && !it.isDetached) }
            .forEach { child ->
                when (child) {
                    is CapitalFragment -> {
                        child.onTabRedirectSelectionChanged(title == getString(R.string.string_keywords_capital))
                    }

                    is BondFragment -> {
                        // 通知债券页是否处于当前选中的标题
                        child.onPrimarySelectionChanged(title == getString(R.string.string_market_bond_title))
                    }
                }
            }
    }

    /**
     * A capital page is active only from lastVisible, the current title and the capital keyword,
     * as combined by matches. Each notice carries a PARENT_TAB signal with the source.
     */
    private fun notifyCapitalVisibility(source: String, capitalHost: CapitalFragment? = null) {
        if (!isAdded) return
        // Uses the pager's index while a binding exists, and selectedTabIndex otherwise.
        val title = tabTitles.getOrNull(bindingOrNull?.pager?.currentItem ?: selectedTabIndex)
        val active = matches(
            lastVisible,
            title,
            getString(R.string.string_keywords_capital)
        )
        (capitalHost?.let { listOf(it) } ?: childFragmentManager.fragments.filterIsInstance<CapitalFragment>())
            .forEach { it.notifySelected(active, PageActivationSignal(ActivationReason.PARENT_TAB, source)) }
    }

    /**
     * Bond pages hear nothing until setVisible has run once. Only the given host, or children that
     * are added and not detached, are told.
     */
    private fun notifyBondVisibility(bondHost: BondFragment? = null) {
        if (!isAdded || !hasDelivered) return
        val active = lastVisible &&
            tabTitles.getOrNull(bindingOrNull?.pager?.currentItem ?: selectedTabIndex) ==
                getString(R.string.string_market_bond_title)
        (bondHost?.let { listOf(it) } ?: childFragmentManager.fragments.filterIsInstance<BondFragment>())
            .filter { it === bondHost || (it.isAdded && !it.isDetached) }
            .forEach { it.onHostSelectionChanged(active) }
    }

    /**
     * 可见性改变
     */
    override fun setVisible(visible: Boolean, source: String) {
        // From now on, bond notices are sent and onResume follows lastVisible.
        hasDelivered = true
        // On a change from visible to hidden, a pending redirect is consumed without further
        // delivery, so it will not run when the screen shows again.
        if (lastVisible && !visible) {
            redirectQueue.deliverPending()
        }
        lastVisible = visible
        setHostVisible(visible, source)
        notifyCapitalVisibility(source)
        notifyBondVisibility()

    }

    override fun onPause() {
        super.onPause()
        // Pause reports hidden to the notifier without touching lastVisible, so resume can restore
        // the earlier state.
        setHostVisible(false, "market_on_pause")
    }

    override fun onResume() {
        super.onResume()
        // Example: never told and not hidden gives visible; told hidden earlier (lastVisible
        // false) stays hidden.
        setHostVisible(!isHidden && (!hasDelivered || lastVisible), "market_on_resume")
        // Labels are reloaded on every resume, and the tabs are rebuilt only if they changed.
        refreshTabsIfChanged()
    }

    /**
     * 页面构建
     */
    override fun initView() {
        // Kept false until all wiring below is done, so callbacks fired during setup do nothing.
        viewReady = false
        hostVisibilityNotifier.reset()
        // When a page attaches or creates its view, it gets the current title, its visibility and
        // any pending redirect aimed at it. The child is passed in explicitly because it may not
        // yet count as added.
        cancelChildrenCallback = observeChildFragments(
            onAttached = { child ->
                updateSelectedTitle(attachedChild = child)
                if (child is CapitalFragment) {
                    notifyCapitalVisibility("market_capital_attached", capitalHost = child)
                }
                if (child is BondFragment) {
                    notifyBondVisibility(bondHost = child)
                }
                deliverPendingRedirect(attachedChild = child)
            },
            onViewCreated = { child ->
                updateSelectedTitle(attachedChild = child)
                if (child is CapitalFragment) {
                    notifyCapitalVisibility(
                        source = "market_capital_view_created",
                        capitalHost = child
                    )
                }
                dispatchChildVisibility(child, "market_child_view_created")
                if (child is BondFragment) {
                    notifyBondVisibility(bondHost = child)
                }
                deliverPendingRedirect(attachedChild = child)
            }
        )
        mFragmentAdapter = PageFragmentAdapter(childFragmentManager, lifecycle)
        requireBinding().pager.adapter = mFragmentAdapter
        // One page is kept alive on each side of the current one.
        requireBinding().pager.offscreenPageLimit = 1

        (requireBinding().pager.getChildAt(0) as? RecyclerView)?.apply {
            // The pager's inner RecyclerView is its first child; the as? cast skips this when it
            // is not.
            itemAnimator = null
        }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ToastHelper.logInfo("onTabSelected...:${tab?.position}")
                // 防止长按 tab 后弹出 Toast/气泡
                tab?.view?.isLongClickable = false

                // A null tab counts as position 0.
                selectedTabIndex = tab?.position ?: 0
                // 更新选中/非选中样式：字号与颜色
                for (i in 0 until requireBinding().tabLayout.tabCount) {
                    val t = requireBinding().tabLayout.getTabAt(i) ?: continue
                    val customView = t.customView ?: continue
                    val tv = customView.findViewById<TextView>(R.id.title)
                    if (tv != null) {
                        if (i == selectedTabIndex) {
                            tv.setTextColor(resources.getColor(R.color.default_high_color, null))
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        } else {
                            tv.setTextColor(resources.getColor(R.color.default_color, null))
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                        }
                    }
                }
                
                // Avoids moving the pager again when the pager itself caused this selection.
                if (requireBinding().pager.currentItem != selectedTabIndex) {
                    requireBinding().pager.setCurrentItem(selectedTabIndex, false)
                }

                // Same order as onPageSelected: update SelectionState, notify the children, then
                // handle the title and redirects.
                visibilityTracker.setSelectedIndex(selectedTabIndex)
                notifyAllVisibility("market_tab_selected")
                onPositionSelected(selectedTabIndex)

                // tab track
                val current = tabTitles.getOrNull(selectedTabIndex)
                // Tracking ids are sent only for the stock and pelmevex titles, each in a
                // coroutine bound to the fragment lifecycle.
                if (current == getString(R.string.string_market_stock_title)) {
                    lifecycleScope.launch {
                        EventTracker.track("920310010001")
                    }
                } else if (current == getString(R.string.string_constant_pelmevex)) {
                    lifecycleScope.launch {
                        EventTracker.track("920311000001")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        // Must follow adapter and listener creation, since setupTabs uses both.
        setupTabs()
        visibilityTracker.setSelectedIndex(selectedTabIndex)
        // Keeps SelectionState and the children in step whenever the pager lands on a page,
        // including swipes.
        requireBinding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 同步 pager 切页到可见性跟踪器
                visibilityTracker.setSelectedIndex(position)
                notifyAllVisibility("market_page_selected")
                onPositionSelected(position)
            }
        })
        // 新增标签
        requireBinding().firstIcon.setOnClickListener {
            val intent = Intent(context, LabelManageActivity::class.java)
            startActivity(intent)
        }
        // 搜索入口
        requireBinding().secondIcon.setOnClickListener {
            // Taps inside the throttle interval are dropped.
            if (ThrottleGate.instance.isWithinInterval()) {
                return@setOnClickListener
            }
            val currentContext = appContextOf()
            val intent = Intent(currentContext.appContext, SearchActivity::class.java)
            // The activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            currentContext.appContext.startActivity(intent)
        }
        // Replays host visibility recorded before the view existed.
        hostVisibilityNotifier.syncVisibility(hostVisible, "market_view_created")
        notifyAllVisibility("market_view_created")
        // Only now may redirects run; a sticky event that arrived earlier is delivered here.
        viewReady = true
        deliverPendingRedirect()
    }

    /**
     * 填充数据
     */
    override fun onBindData() {
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMarketBinding.inflate(inflater, container, false)

    override fun onInitViews() {
        try {
            tabTitles.clear()
            // The list is cleared first, so a failed load leaves tabTitles empty.
            tabTitles.addAll(MarketHelper.loadTabLabels())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the pages with fresh factories from the current labels. The mediator and tab
     * listener are torn down first and attached again afterwards, so tabTitles, adapter items and
     * tab views all match.
     */
    private fun setupTabs() {
        // Labels are loaded again here rather than taken from the caller.
        val factories = buildTabFactories(MarketHelper.loadTabLabels())
        val keys = factories.first
        val contents = factories.second

        tabLayoutMediator?.detach()
        tabSelectedListener?.let { requireBinding().tabLayout.removeOnTabSelectedListener(it) }

        tabTitles.clear()
        tabTitles.addAll(keys)

        val subTypeIds = mutableListOf<Long>()
        for (tab in tabTitles) {
            val subTypeId = tabTypeIds[tab]
            if (subTypeId != null) {
                subTypeIds.add(subTypeId)
            }
        }

        mFragmentAdapter.submitItems(contents, subTypeIds)

        // Each tab gets a custom view styled like the listener does it: the selected index in the
        // high colour at 20 dp, the others in the default colour at 17 dp.
        tabLayoutMediator = TabLayoutMediator(requireBinding().tabLayout, requireBinding().pager) { tab, position ->
            tab.setCustomView(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_tab_item, tab.parent, false)
                    .apply {
                        findViewById<TextView>(R.id.title).apply {
                            // orEmpty guards a position that has no title.
                            text = tabTitles.getOrNull(position).orEmpty()
                            val selected = position == selectedTabIndex
                            setTextColor(
                                this@MarketFragment.resources.getColor(
                                    if (selected) R.color.default_high_color else R.color.default_color,
                                    null
                                )
                            )
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                if (selected) 20f else 17f
                            )
                        }
                    }
            )
        }
        tabLayoutMediator?.attach()
        tabSelectedListener?.let { requireBinding().tabLayout.addOnTabSelectedListener(it) }
        // 延迟调整各 tab 的间距
        checkTasksAfterInitTab()
    }

    /**
     * Keeps only labels that match a known page title, in their given order. Example: [bond,
     * unknown, stock] gives titles [bond, stock] with factories for BondFragment and
     * StockFragment.
     */
    private fun buildTabFactories(
        labels: List<String>
    ): Pair<MutableList<String>, MutableList<() -> Fragment>> {
        val titles = mutableListOf<String>()
        val factories = mutableListOf<() -> Fragment>()
        labels.forEach { label ->
            val factory: (() -> Fragment)? = when (label) {
                getString(R.string.string_market_bond_title) -> ::BondFragment
                getString(R.string.string_keywords_capital) -> ::CapitalFragment
                getString(R.string.string_market_future_title) -> ::ComposeFragment
                getString(R.string.string_market_stock_title) -> ::StockFragment
                getString(R.string.string_constant_pelmevex) -> ::PelmevexFragment
                else -> null
            }
            if (factory != null) {
                titles += label
                factories += factory
            }
        }
        return titles to factories
    }

    /**
     * Because it is sticky, an event posted before registration is still delivered on registering,
     * and on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRedirectBeanPost(redirectBean: RedirectMarketEventBean) {
        handleRedirect(redirectBean)
    }

    private fun handleRedirect(item: RedirectMarketEventBean?) {
        if (item == null) return
        // Queued, then drained at once if the view is ready; otherwise it waits for initView or a
        // child hook.
        redirectQueue.offerEvent(item)
        deliverPendingRedirect()
    }

    /**
     * 页面销毁
     */
    override fun onBindingDestroy(binding: FragmentMarketBinding) {
        // Redirects are stopped first, then child observers, the mediator and the listener are
        // unhooked, and the adapter is dropped before the base class releases the binding.
        viewReady = false
        redirectQueue.cancelPending()
        cancelChildrenCallback?.invoke()
        cancelChildrenCallback = null
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        binding.pager.adapter = null
        super.onBindingDestroy(binding)
    }

    private fun deliverPendingRedirect(attachedChild: Fragment? = null) {
        // Both checks must pass, since the drain selects tabs through the binding.
        if (!viewReady || bindingOrNull == null) return
        redirectQueue.drainQueue(
            selectPrimary = ::selectRedirectPrimary,
            deliverChild = { selectRedirectChild(it, attachedChild) }
        )
    }

    /**
     * Capital first, then bond, then the per-child dispatch that covers all four page types.
     */
    private fun notifyAllVisibility(source: String) {
        notifyCapitalVisibility(source)
        notifyBondVisibility()
        dispatchToChildren(source)
    }

    private fun consumeRedirectEvent(bean: RedirectMarketEventBean) {
        val eventBus = EventBus.getDefault()
        // Removed only if the sticky slot still holds this exact instance, so a newer event posted
        // meanwhile stays.
        if (eventBus.getStickyEvent(RedirectMarketEventBean::class.java) === bean) {
            eventBus.removeStickyEvent(bean)
        }
    }

    private fun applyHostVisibility(visible: Boolean, source: String) {
        // The overall flag is set even without a view; the index is then synced from the pager
        // before children are told.
        visibilityTracker.setSelected(visible)
        val b = bindingOrNull ?: return
        visibilityTracker.setSelectedIndex(b.pager.currentItem)
        // Example: market_on_pause becomes host_market_changed:market_on_pause.
        val childSource = source.withVisibilityEventSource()
        dispatchToChildren(childSource)
    }

    /**
     * Step two of a redirect. For bond or capital titles it returns true only when a matching
     * child is found and given subTabPos; otherwise false, so the queue waits for the child to
     * attach. Any other title, or one not in tabTitles, returns true, so the event is consumed.
     */
    private fun selectRedirectChild(event: RedirectMarketEventBean, attachedChild: Fragment?): Boolean {
        val bondTitle = getString(R.string.string_market_bond_title)
        val capitalTitle = getString(R.string.string_keywords_capital)
        if (tabTitles.contains(event.title)) {
            when {
                event.title == bondTitle || event.title == capitalTitle -> {
                    return (attachedChild?.let { listOf(it) } ?: childFragmentManager.fragments).firstMatching(
                        isAttached = { it === attachedChild || (it.isAdded && !it.isDetached) },
                        matches = { child ->
                            when (child) {
                                is BondFragment -> event.title == bondTitle
                                is CapitalFragment -> event.title == capitalTitle
                                else -> false
                            }
                        }
                    )?.also { child ->
                        when (child) {
                            is BondFragment -> {
                                child.onPendingTabRequested(event.subTabPos)
                            }
                            is CapitalFragment -> {
                                child.setPendingTabPosition(event.subTabPos)
                            }
                        }
                    } != null
                }
                else -> {
                    // 其他 title 仅处理主标签切换；无需额外子标签定位。
                }
            }
        }
        return true
    }

    private fun dispatchToChildren(source: String) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach { child ->
            dispatchChildVisibility(child, source)
        }
    }

    private fun dispatchChildVisibility(child: Fragment, source: String) {
        // Detached or not-yet-added children are skipped.
        if (!child.isAdded || child.isDetached) return
        // Bond, Capital, Stock and Pelmevex pages take part. Capital also learns its selection
        // through notifySelected.
        val keyword = when (child) {
            is BondFragment -> getString(R.string.string_market_bond_title)
            is CapitalFragment -> getString(R.string.string_keywords_capital)
            is StockFragment -> getString(R.string.string_market_stock_title)
            is PelmevexFragment -> getString(R.string.string_constant_pelmevex)
            else -> return
        }
        // Pages that do not implement VisibilityReceiver are skipped.
        val receiver = child as? VisibilityReceiver ?: return
        // Visible only with a created view and with its title selected and visible in
        // SelectionState.
        val visible = child.view != null && isTitleVisible(keyword)
        receiver.setVisible(visible, source)
    }

    private fun String.withVisibilityEventSource() = "host_market_changed:$this"

    // 待处理的跳转事件：先选中主标签，再交给子页定位，完成后消费
    private class RedirectEventQueue(
        private val consumeEvent: (RedirectMarketEventBean) -> Unit
    ) {
        /**
         * A single slot: a new offer replaces whatever event was pending.
         */
        private var pending: PendingRedirect? = null
        /**
         * Set during drainQueue so that nested calls from selectPrimary or deliverChild do not
         * start a second drain or dismiss the event.
         */
        private var draining = false
        /**
         * Last event finished or dropped. Offering the same instance again, such as a sticky
         * replay after re-registering, is ignored.
         */
        private var lastDelivered: RedirectMarketEventBean? = null

        fun offerEvent(event: RedirectMarketEventBean) {
            // The comparisons are by identity, so an equal but separate event object is still
            // queued.
            if (pending?.event !== event && lastDelivered !== event) {
                pending = PendingRedirect(event = event)
            }
        }

        fun dismissIfOtherTitle(title: String?) {
            // Acts only outside a drain and only after the event's tab has been selected.
            if (!draining && pending?.primaryDone == true && pending?.event?.title != title) {
                deliverPending()
            }
        }

        fun cancelPending() {
            // The event stays queued; only its tab selection has to be repeated.
            pending?.primaryDone = false
        }

        fun deliverPending() {
            // Consumes the event without child delivery.
            val item = pending?.event ?: return
            pending = null
            lastDelivered = item
            consumeEvent(item)
        }

        fun drainQueue(
            selectPrimary: (RedirectMarketEventBean) -> Boolean,
            deliverChild: (RedirectMarketEventBean) -> Boolean
        ) {
            if (draining) {
                return
            }
            draining = true
            try {
                // If a callback replaces pending, the loop restarts with the new event. A step
                // that returns false stops the loop with the event kept.
                while (true) {
                    val pendingItem = pending ?: break

                    if (!pendingItem.primaryDone) {
                        val selected = selectPrimary(pendingItem.event)
                        if (pending !== pendingItem) {
                            continue
                        }
                        if (!selected) {
                            break
                        }
                        // Recorded so that later drains skip straight to child delivery.
                        pendingItem.primaryDone = true
                    }

                    val done = deliverChild(pendingItem.event)
                    if (pending !== pendingItem) {
                        continue
                    }
                    if (!done) {
                        break
                    }

                    // Cleared before consumeEvent, so a nested offer during it starts a fresh
                    // pending event.
                    pending = null
                    lastDelivered = pendingItem.event
                    consumeEvent(pendingItem.event)
                }
            } finally {
                draining = false
            }
        }

        private class PendingRedirect(
            val event: RedirectMarketEventBean,
            var primaryDone: Boolean = false
        )
    }

    companion object {
        /**
         * Also used as the SelectionState name.
         */
        private const val TAG = "MarketFragment"
    }

}
