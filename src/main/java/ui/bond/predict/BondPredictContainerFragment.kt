/*
 * Hosts three bond forecast child fragments under a TabLayout, keeping all of them added to
 * fl_container and showing only the selected one. The selected index comes from saved state or the
 * creation argument and is saved back as a tab key. Tab clicks, resume and sticky
 * SwitchTabEventBean events all change it, and each change goes through selectTab, which builds
 * one transaction over every tab. The parent's own visibility is fed into a PageActivator, and its
 * changes, plus each child view creation, reach dispatchSignalToTabs, so only the selected child
 * is told it is visible while the page is activated. fragmentCache and addedTabKeys are shared by
 * selectTab and the lifecycle callback so that no child is added twice.
 */
package ui.bond.predict

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.SwitchTabEventBean
import com.melretra.qeubee.mobile.databinding.FragmentBondPredictContainerBinding
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.NewCreditBondPredictFragment
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.NewGovBondPredictFragment
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.NewLocalBondPredictFragment

import app.activation.ActivationReason
import lifecycle.PageVisibilityListener
import app.activation.PageActivationSignal
import app.activation.PageActivator
import app.base.BaseFragment
import app.flags.TabConfig
import app.resources.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BondPredictContainerFragment : BaseFragment<FragmentBondPredictContainerBinding>(), PageVisibilityListener {

    companion object {
        /**
         * The key is read in onCreate only when no saved key exists, and an unknown key falls back
         * to index 0.
         */
        fun create(tabKey: String): BondPredictContainerFragment {
            return BondPredictContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_tab_key", tabKey)
                }
            }
        }
    }

    /**
     * selectTab clamps out-of-range values to 0, while onSwitchTab assigns only an index already
     * found in tabs.
     */
    var selectedTab = 0

    /**
     * Maps a tab key to its child fragment. It is filled lazily by selectTab, and
     * dispatchSignalToTabs sends nothing to a tab missing here.
     */
    private val fragmentCache = mutableMapOf<String, Fragment>()
    /**
     * Holds keys whose add is queued but whose view is not created yet. It blocks a second add
     * while isAdded is still false before the async commit runs.
     */
    private val addedTabKeys = mutableSetOf<String>()

    // =====================================================================================
    // 可见性管理（委托给 PageActivator）
    // =====================================================================================
    val visibilityController = PageActivator({}, {}, onWorkStateChanged = { _, signal -> dispatchSignalToTabs(signal) })

    /**
     * Fragment 生命周期回调
     *
     * - onFragmentViewCreated：从账本中移除该 Fragment 对应的 Tab，并分发 VIEW_CREATED
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            // Matching by identity clears the pending mark once the child is really attached, so
            // later calls rely on isAdded instead.
            addedTabKeys.removeAll { fragmentCache[it] === f }
            dispatchSignalToTabs(PageActivationSignal(ActivationReason.VIEW_CREATED))
        }
    }

    /**
     * Order sets tab positions, and createFragmentForTab and isFragmentForTab hard-code positions
     * 1 and 2, so reordering means changing all three.
     */
    private val tabs = listOf(
        TabConfig("NewBond_Forecast_Gov", "国债/政金债"),
        TabConfig("NewBond_Forecast_Lgb", "地方债"),
        TabConfig("NewBond_Forecast_Credit", "信用债")
    )

    override fun shouldRegisterEventBus(): Boolean = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBondPredictContainerBinding {
        return FragmentBondPredictContainerBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val restoredKey = savedInstanceState?.getString("predict_selected_tab_key")
            ?: arguments?.getString("arg_tab_key")
        // Example: a key of "NewBond_Forecast_Credit" gives 2, while a null or unknown key gives
        // -1, which takeIf turns to null and then 0.
        selectedTab = tabs.indexOfFirst { it.key == restoredKey }.takeIf { it >= 0 } ?: 0
        // This is non-recursive, so only direct children are reported. It is undone in onDestroy,
        // matching the fragment's lifetime.
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }

    override fun onDestroy() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("predict_selected_tab_key", tabs[selectedTab].key)
        super.onSaveInstanceState(outState)
    }

    override fun onBindData() = Unit

    override fun initView() {
        setupTabs()
        selectTab(selectedTab)
    }

    private fun setupTabs() {
        // Clearing first keeps repeated setup from duplicating tabs.
        requireBinding().tabLayout.removeAllTabs()
        tabs.forEachIndexed { index, tab ->
            val tabItem = requireBinding().tabLayout.newTab()
            requireBinding().tabLayout.addTab(tabItem)
            val customView = LayoutInflater.from(context)
                .inflate(R.layout.item_new_bond_overview_tab, tabItem.parent as ViewGroup, false)
            customView.findViewById<TextView>(R.id.tv_tab_title).apply {
                text = tab.title
                // The first colour is set by hand because the listener below is attached after the
                // initial select.
                setTextColor(resources.getColor(
                    if (index == selectedTab) R.color.tab_text_selected else R.color.tab_text_normal, null))
            }
            tabItem.customView = customView
        }
        // This select runs before the listener exists, so it does not call selectTab; initView
        // does that itself next.
        requireBinding().tabLayout.getTabAt(selectedTab)?.select()
        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(
                    resources.getColor(R.color.tab_text_selected, null))
                // A null tab falls back to index 0.
                selectTab(tab?.position ?: 0)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(
                    resources.getColor(R.color.tab_text_normal, null))
            }
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    /**
     * 切换 Tab 并向子 Fragment 分发 PARENT_TAB 信号
     */
    private fun selectTab(index: Int) {
        selectedTab = index.takeIf { it in tabs.indices } ?: 0
        // Committing after state is saved would throw, so the transaction is skipped while the
        // signal below still goes out. onResume calls selectTab again to apply show and hide.
        if (!childFragmentManager.isStateSaved) {
            val transaction = childFragmentManager.beginTransaction()
            tabs.forEachIndexed { i, tab ->
                val tag = "bond_predict_${tab.key}"
                // Lookup order is cache, then tag (children restored by the FragmentManager), then
                // a class match among existing children, then a new instance.
                val fragment = fragmentCache[tab.key]
                    ?: childFragmentManager.findFragmentByTag(tag)
                    ?: childFragmentManager.fragments.firstOrNull { isFragmentForTab(it, i) }
                    ?: createFragmentForTab(i)
                fragmentCache[tab.key] = fragment
                // Set.add returns false for a key already pending, so two calls before the commit
                // executes queue only one add.
                if (!fragment.isAdded && addedTabKeys.add(tab.key)) {
                    transaction.add(R.id.fl_container, fragment, tag)
                }
                // Every tab gets exactly one show or hide in the same transaction.
                if (i == selectedTab) transaction.show(fragment) else transaction.hide(fragment)
            }
            transaction.commit()
        }
        // Dispatch is synchronous while the commit is not, so a child may be signalled before its
        // view exists. The VIEW_CREATED dispatch covers that.
        dispatchSignalToTabs(PageActivationSignal(ActivationReason.PARENT_TAB))
    }

    fun createFragmentForTab(index: Int): Fragment = when (index) {
        1 -> NewLocalBondPredictFragment()
        2 -> NewCreditBondPredictFragment()
        else -> NewGovBondPredictFragment()
    }

    override fun onResume() {
        super.onResume()
        visibilityController.onResumed()
        // This reapplies the selection after resume, including one skipped while state was saved.
        selectTab(selectedTab)
    }

    override fun onPause() {
        visibilityController.onPaused()
        super.onPause()
    }

    override fun onDestroyView() {
        visibilityController.onViewDestroyed()
        super.onDestroyView()
    }

    /**
     * 向子 Fragment 分发可见性信号，仅当前 Tab 在页面可见时收到可见
     */
    fun dispatchSignalToTabs(signal: PageActivationSignal) {
        // Example: when activated with selectedTab 1, the local fragment gets true and the other
        // two get false. When not activated, all get false.
        tabs.forEachIndexed { index, tab ->
            (fragmentCache[tab.key] as? PageVisibilityListener)?.onVisibilityChanged(
                visibilityController.isActivated() && index == selectedTab,
                signal
            )
        }
    }

    /**
     * 判断 Fragment 是否属于指定 Tab
     */
    fun isFragmentForTab(fragment: Fragment, index: Int): Boolean = when (index) {
        1 -> fragment is NewLocalBondPredictFragment
        2 -> fragment is NewCreditBondPredictFragment
        else -> fragment is NewGovBondPredictFragment
    }

    override fun onBindingDestroy(binding: FragmentBondPredictContainerBinding) {
        // Dropping listeners stops the old TabLayout from calling selectTab after its view is
        // gone.
        binding.tabLayout.clearOnTabSelectedListeners()
        super.onBindingDestroy(binding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibilityController.onViewCreated()
    }

    /**
     * 实现 PageVisibilityListener 接口
     */
    override fun onVisibilityChanged(visible: Boolean, signal: PageActivationSignal) {
        // The controller may report a work-state change, which then reaches dispatchSignalToTabs
        // through the callback given at construction.
        visibilityController.onVisibilityChanged(visible, signal)
    }

    /**
     * Sticky delivery lets a switch posted before this fragment registered still take effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSwitchTab(event: SwitchTabEventBean) {
        val targetIndex = tabs.indexOfFirst { it.key == event.key }
        if (targetIndex >= 0) {
            selectedTab = targetIndex
            withBinding {
                // 目标 Tab 已选中时 select() 不会回调，需手动切换
                val shouldNotify = tabLayout.selectedTabPosition == targetIndex
                // When the position differs, select() fires onTabSelected, which calls selectTab
                // with the index already stored.
                tabLayout.getTabAt(targetIndex)?.select()
                if (shouldNotify) selectTab(targetIndex)
            }
        }
        // Removing the event stops it from being redelivered on the next registration. This
        // happens even when the key matched no tab.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
