/*
 * Personal center screen with two tabs, each backed by a fragment in one container; curTabPos
 * picks the fragment handleFrag shows and the one getCurrentFragment returns. Only the first tab
 * has an edit mode, which swaps the header buttons and shows a footer with select-all, delete and
 * a selected-count label. Footer actions reach the first fragment through getCurrentFragment, and
 * its selection counts come back through onSelectionChanged. Deletion goes from a confirm dialog
 * to LiveViewModel.liveDelete, whose result arrives on liveDeleteBean, observed in initObservable.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.ThrottleGate
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.ActivityQblivePersonalCenterBinding
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveViewModel
import ui.dialog.OptionDialog
import androidx.core.content.ContextCompat
import v6.DensityUtils

class QbLivePersonalCenterActivity : BaseActivity<ActivityQblivePersonalCenterBinding, LiveViewModel>() {

    /**
     * Tab titles in display order; each index also picks the fragment added to mFragments, so this
     * list must match the cases handled in the tab loop.
     */
    private val titles = listOf("我的收藏", "闭门会议")
    /**
     * Indexed by tab position in handleFrag, so its order must mirror titles; initView clears it
     * before refilling.
     */
    private val mFragments = ArrayList<Fragment>()

    private val mfFragment = QbLiveMyFavouriteFragment()
    private val cmFragment = QbLiveClosedMeetingFragment()

    /**
     * Starting at 0 makes the first tab selected when tabs are added; afterwards only
     * onTabSelected changes it.
     */
    private var curTabPos = 0
    /**
     * Not reset when the second tab is chosen, so returning to tab 0 restores the edit controls in
     * onTabSelected.
     */
    private var isEditMode = false

    override fun setContentId(): Int {
        return ResourceIdsLayout.activity_qblive_personal_center
    }

    override fun initViewModel(): LiveViewModel? {
        return createViewModel(this, LiveViewModel::class.java)
    }

    override fun initObservable() {
        // A null response, or one whose success is not true, is treated as a failure.
        viewModel?.liveDeleteBean?.observe(this) { resp ->
            if (resp?.success == true) {
                ToastUtils.showShort("删除成功")
                getCurrentFragment()?.reloadCurrentCate()
                // With 0 selected the label always falls back to "全选", whatever total is passed,
                // because 0 equals the total only when the total is 0.
                onSelectionChanged(0, getCurrentFragment()?.getCurrentCateSelectedCount() ?: 0)
            } else {
                ToastUtils.showShort("删除失败")
            }
        }
    }

    override fun initView() {
        mFragments.clear()

        binding.secondImageView.setOnClickListener {
            // Clicks that ThrottleGate reports as within its interval are dropped; the same check
            // guards every click handler here.
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            finish()
        }

        binding.firstImageView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            enterEditMode()
        }

        binding.firstTextView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            exitEditMode()
        }

        for ((index, title) in titles.withIndex()) {
            val tab = binding.tabLayout.newTab()
            val tabView: View = LayoutInflater.from(this).inflate(ResourceIdsLayout.tab_my_favourite, tab.parent, false)
            val tvTitle = tabView.findViewById<TextView>(ResourceIds2.tab_title)
            tvTitle.text = title

            val color = resources.getColor(if (index == 0) ColorIds.textActive else ColorIds.textInactive, null)
            tvTitle.setTextColor(color)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tvTitle.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY)
            tab.customView = tabView

            // The tab whose index equals curTabPos is selected as it is added; the listener is
            // attached later, so this selection skips onTabSelected and initFrag shows the first
            // fragment instead.
            binding.tabLayout.addTab(tab, curTabPos == index)

            when (index) {
                0 -> mFragments.add(mfFragment)
                1 -> mFragments.add(cmFragment)
            }
        }

        // Every tab but the first gets a left margin; long press on tab views is turned off.
        binding.tabLayout.postDelayed({
            try {
                val childCount = binding.tabLayout.tabCount
                for (i in 0..<childCount) {
                    val tab = binding.tabLayout.getTabAt(i)
                    // Child 0 of the TabLayout is taken as the strip holding one view per tab, so
                    // child i lines up with tab i; a failed cast lands in the catch below.
                    val tabLayoutChild = binding.tabLayout.getChildAt(0)
                    val tabView = (tabLayoutChild as ViewGroup).getChildAt(i)

                    val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    // With two tabs, tab 0 keeps a margin of 0 and tab 1 gets
                    // DensityUtils.dp(20f).
                    params.leftMargin = if (i == 0) 0 else DensityUtils.dp(20f)
                    tabView.layoutParams = params
                    tabView.requestLayout()

                    if (tab != null) {
                        tab.view.isLongClickable = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                val tvTitle = tabView?.findViewById<TextView>(ResourceIds2.tab_title)
                tvTitle?.setTextColor(resources.getColor(ColorIds.textActive, null))
                tab?.view?.isLongClickable = false

                // A null tab falls back to position 0; the header and footer then follow that
                // position together with isEditMode.
                curTabPos = tab?.position ?: 0
                if (curTabPos == 0) {
                    if (isEditMode) {
                        binding.firstImageView.visibility = View.GONE
                        binding.firstTextView.visibility = View.VISIBLE
                        binding.constraintLayout.visibility = View.VISIBLE
                    } else {
                        binding.firstImageView.visibility = View.VISIBLE
                        binding.firstTextView.visibility = View.GONE
                        binding.constraintLayout.visibility = View.GONE
                    }
                } else {
                    binding.firstImageView.visibility = View.GONE
                    binding.firstTextView.visibility = View.GONE
                    binding.constraintLayout.visibility = View.GONE
                }
                handleFrag()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                val tvTitle = tabView?.findViewById<TextView>(ResourceIds2.tab_title)
                tvTitle?.setTextColor(resources.getColor(ColorIds.textInactive, null))
                tab?.view?.isLongClickable = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        initFrag()
        initFooterOperations()
    }

    private fun enterEditMode() {
        // Only the first tab can enter edit mode; on any other tab the click does nothing.
        if (curTabPos == 0) {
            isEditMode = true
            binding.firstImageView.visibility = View.GONE
            binding.firstTextView.visibility = View.VISIBLE
            binding.constraintLayout.visibility = View.VISIBLE

            getCurrentFragment()?.setEditMode(true)
            // The listener is set again on every entry, and the counts the fragment reports drive
            // the footer through onSelectionChanged.
            getCurrentFragment()?.setSelectionListener { selectedCount, totalCount ->
                onSelectionChanged(selectedCount, totalCount)
            }
        }
    }

    private fun exitEditMode() {
        // Resets the header and footer on any tab, but only the first tab's fragment is told,
        // since getCurrentFragment returns null elsewhere.
        isEditMode = false
        binding.firstImageView.visibility = View.VISIBLE
        binding.firstTextView.visibility = View.GONE
        binding.constraintLayout.visibility = View.GONE
        getCurrentFragment()?.setEditMode(false)
    }

    private fun getCurrentFragment(): QbLiveMyFavouriteFragment? {
        // Only tab 0 maps to a fragment with edit and selection calls; any other position gives
        // null, which turns the footer, delete and observer calls into no-ops.
        return when (curTabPos) {
            0 -> mfFragment
            else -> null
        }
    }

    private fun handleFrag() {
        val fragments = supportFragmentManager.fragments
        val fragTransaction = supportFragmentManager.beginTransaction()

        // Every fragment the manager holds is hidden, not just the two tabs, before the one at
        // curTabPos is shown; commit schedules the change instead of running it at once.
        fragments.forEach { fragment ->
            fragTransaction.hide(fragment)
        }

        fragTransaction.show(mFragments[curTabPos])
        fragTransaction.commit()
    }

    private fun initFrag() {
        val fragTransaction = supportFragmentManager.beginTransaction()
        // Both fragments are added to the same container once, and later tab changes only toggle
        // their visibility, so neither is removed when switching.
        fragTransaction.add(ResourceIds2.fragment_container, mfFragment)
        fragTransaction.add(ResourceIds2.fragment_container, cmFragment)
        fragTransaction.hide(cmFragment)
        fragTransaction.show(mfFragment)
        fragTransaction.commit()
    }

    private fun initFooterOperations() {
        binding.thirdTextView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            val currentFragment = getCurrentFragment()
            // The branch follows the label set by onSelectionChanged: "全选" calls resetCurrentCate,
            // and any other label calls refreshCurrentCate.
            if (binding.thirdTextView.text == "全选") {
                currentFragment?.resetCurrentCate()
            } else {
                currentFragment?.refreshCurrentCate()
            }
        }

        binding.secondTextView.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            // A count of zero, or no current fragment, shows a toast instead of the confirm
            // dialog.
            val selectedCount = getCurrentFragment()?.getCurrentCateCount() ?: 0
            if (selectedCount > 0) {
                showDeleteConfirmDialog(selectedCount)
            } else {
                ToastUtils.showShort("请选择至少一条")
            }
        }
    }

    private fun showDeleteConfirmDialog(selectedCount: Int) {
        val dialog = OptionDialog(
            ctx = this,
            title = "删除收藏视频",
            content = "删除收藏视频后无法撤回操作，需要重新添加",
            subtitle = "",
            confirmText = "删除视频",
            cancelText = "取消",
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    performDelete()
                }

                override fun onCancel() {
                }
            }
        )
        dialog.show()
    }

    private fun performDelete() {
        val selectedList = getCurrentFragment()?.getCurrentCateList() ?: emptyList()
        if (selectedList.isNotEmpty()) {
            // mapNotNull drops both null entries and null ids; an empty selection sends no
            // request, and the outcome arrives through liveDeleteBean.
            viewModel?.liveDelete(selectedList.mapNotNull { it?.id })
        }
    }

    private fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
        binding.fourthTextView.text = "已选：${selectedCount}条视频"
        // Examples: 3 of 3 gives "取消全选" and the active delete color; 3 of 5 gives "全选" and the
        // active color; 0 of 0 gives "全选" and the inactive color.
        binding.thirdTextView.text = if (selectedCount == totalCount && totalCount > 0) "取消全选" else "全选"
        binding.secondTextView.setTextColor(
            if (selectedCount > 0) ContextCompat.getColor(this, ColorIds.deleteActive) else ContextCompat.getColor(this, ColorIds.textInactive)
        )
    }

}
