/*
 * Binds one home-screen card that combines a tabbed chart area with a horizontally swiping fund
 * carousel and a two-dot indicator. onBindingCreated runs setupViews, which builds the tabs,
 * carousel list, snapping, scroll handling and dots once per binding. Later full binds fill the
 * chart for the selected tab and the carousel. Partial binds use the change keys produced by the
 * diff callback to refresh only the chart or fund pages that changed. Tab switches, image taps and
 * fund taps go to the listener set with setListener. The carousel shows two funds as four pages,
 * so swiping wraps around.
 */
package app.home.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.AdapterHomeFundBinding
import com.melretra.qeubee.mobile.home.bean.HomeFundCombineBean
import androidx.core.content.ContextCompat as ColorCompat

internal class HomeFundDelegate(
    private val fragment: androidx.fragment.app.q_2
) : BaseBindingAdapter() {

    /**
     * Its only use is as the constant value that isAsyncDiffer returns.
     */
    private val autoScrollEnabled = true

    /**
     * Stays null until setListener is called. Every callback is invoked with ?., so events before
     * then are dropped.
     */
    private var listener: FundActionListener? = null

    fun setListener(listener: FundActionListener) {
        this.listener = listener
    }

    /**
     * Both sizes go straight into LinearLayout.LayoutParams, so they are raw pixels, not dp.
     */
    private val dotSize = 10 // 圆点大小
    private val selectedDotWidth = 40 // 选中点宽度

    private val diffCallback = object : DiffUtil.ItemCallback<HomeFundCombineBean>() {
        // Whole-bean equality decides whether the single card needs rebinding at all.
        override fun a(oldItem: HomeFundCombineBean, newItem: HomeFundCombineBean): Boolean {
            return oldItem == newItem
        }

        // 只有一个条目，始终视为同一项
        override fun b(oldItem: HomeFundCombineBean, newItem: HomeFundCombineBean): Boolean {
            return true
        }

        // Returns one key per changed group, for example {"FUND"} when only fundFirst differs. It
        // returns null when nothing tracked changed, and bindPayloads reads these sets back.
        override fun c(oldItem: HomeFundCombineBean, newItem: HomeFundCombineBean): Any? {
            val payloads = mutableSetOf<String>()
            if (oldItem.cnexData != newItem.cnexData) payloads.add("CNEX")
            if (oldItem.cenxDivergence != newItem.cenxDivergence) payloads.add("DIVERGENCE")
            if (oldItem.fundFirst != newItem.fundFirst || oldItem.fundSecond != newItem.fundSecond) payloads.add("FUND")
            return if (payloads.isEmpty()) null else payloads
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<HomeFundCombineBean> {
        return diffCallback
    }

    override fun isAsyncDiffer(): Boolean {
        // Always true, because the field is a fixed val.
        return autoScrollEnabled
    }


    override fun bindBinding(binding: ViewBinding, item: Any, position: Int) {
        // The casts depend on createBinding producing AdapterHomeFundBinding and on this delegate
        // only receiving HomeFundCombineBean items.
        bindContent(binding as AdapterHomeFundBinding, item as HomeFundCombineBean, position)
    }

    override fun bindBindingWithPayloads(
        binding: ViewBinding,
        item: Any,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindPayloads(
            binding as AdapterHomeFundBinding,
            item as HomeFundCombineBean,
            position,
            payloads
        )
    }


    override fun onBindingCreated(binding: ViewBinding, holder: BindingViewHolder) {
        // Runs once per created binding, so listeners, the carousel adapter and the dots are not
        // rebuilt on every bind.
        setupViews(binding as AdapterHomeFundBinding, holder)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeFundBinding {
        return AdapterHomeFundBinding.inflate(inflater, parent, false)
    }

    private fun bindContent(
        binding: AdapterHomeFundBinding,
        item: HomeFundCombineBean,
        position: Int
    ) {

        val cnex = item.cnexData
        val divergence = item.cenxDivergence
        val tabs = item.tabList

        // 2. 设置顶部 Tab (尚未设置时)
        if (!binding.tabBar.hasTabs()) {
            // The item's tabList is applied only when the bar has no tabs yet; otherwise the
            // existing tabs are kept.
            binding.tabBar.setTabs(tabs).setTextSize(12f)
        }

        // 3. 根据顶部 Tab 的选择，决定更新哪个图表
        // 默认显示情绪图
        if (binding.tabBar.getSelectedPosition() == 0) {
            // Only the chart for the selected tab receives new data here; the other chart keeps
            // whatever it last had.
            binding.barchart.setCnexData(cnex)
        } else {
            // 设置分歧图数据
            binding.lineChart.setData(divergence)
        }

        val fundFirst = item.fundFirst
        val fundSecond = item.fundSecond
        // The cast relies on setupViews having already installed a HomeFundPagerAdapter on this
        // list.
        val pagerAdapter = binding.recyclerView.adapter as HomeFundPagerAdapter
        // Two funds become four pages in the order second, first, second, first. The outer copies
        // let the scroll handler wrap around; see the index mapping below.
        pagerAdapter.setItems(listOf(fundSecond, fundFirst, fundSecond, fundFirst))
    }

    private fun bindPayloads(
        binding: AdapterHomeFundBinding,
        item: HomeFundCombineBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind rather than a partial one.
        if (payloads.isEmpty()) {
            bindContent(binding, item, position)
        } else {
            // Each payload is expected to be a Set built by the diff callback. Merging them into
            // one set means each key is handled once, even when several updates are batched.
            payloads.flatMap { it as Set<*> }.toSet().forEach {
                when (it) {
                    "CNEX" -> binding.barchart.setCnexData(item.cnexData)
                    "DIVERGENCE" -> binding.lineChart.setData(item.cenxDivergence)
                    "FUND" -> {
                        val pagerAdapter = binding.recyclerView.adapter as HomeFundPagerAdapter
                        pagerAdapter.setItems(
                            listOf(
                                item.fundSecond,
                                item.fundFirst,
                                item.fundSecond,
                                item.fundFirst
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setupViews(binding: AdapterHomeFundBinding, holder: BindingViewHolder) {
        // 1. 设置顶部 Tab
        binding.tabBar.setTabs(listOf("CNEX情绪", "CNEX分歧(R)", "CNEX分歧(10Y CDB)"))

        // 2. 设置 Tab 切换逻辑
        binding.tabBar.setOnQTabSelected { index ->
            if (index == 0) {
                // Index 0 shows the bar chart, and every other index shares the line chart.
                binding.lineChart.visibility = View.GONE
                binding.barchart.visibility = View.VISIBLE
            } else {
                binding.barchart.visibility = View.GONE
                binding.lineChart.visibility = View.VISIBLE
            }
            listener?.onTabChanged(index)
        }

        // 3. 初始化基金列表 RecyclerView
        val pagerAdapter = HomeFundPagerAdapter()
        // 设置 LinearLayoutManager
        val snapHelper = androidx.recyclerview.widget.x()
        binding.recyclerView.apply {
            // A horizontal, non-reversed layout is assumed by the snap and position logic below.
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = pagerAdapter

            // 初始位置设为第 2 项，即第一组数据的开始
            scrollToPosition(1)
           // The snap helper is attached only when the list has no fling listener yet, so an
           // existing one is kept.
           if(onFlingListener==null){
               snapHelper.attachToRecyclerView(this)
           }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Checked only when scrolling stops, so the jump never interrupts a fling in
                    // progress.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val currentView = snapHelper.findSnapView(this@apply.layoutManager as androidx.recyclerview.widget.LinearLayoutManager)
                        if(currentView!= null) {
                            // 1. 获取当前中心位置
                            val position =
                                (this@apply.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).getPosition(
                                    currentView
                                )

                            // 2. 无限循环逻辑：数据有 2 项，映射为 4 项
                            val itemCount = 2

                            // 如果滑出边界，瞬间跳回“中间组”的对应位置
                            if (position == 0) {
                                // 滑到了最前面的复制组，瞬间跳到中间组
                                (this@apply.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(
                                    itemCount, 0
                                )
                            } else if (position == itemCount + 1) {
                                // 滑到了最后面的复制组，瞬间跳到中间组
                                (this@apply.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(
                                    1, 0
                                )
                            }

                            // 3. 更新小圆点 (取余计算)
                            val dotIndex = (position - 1 + itemCount) % itemCount
                            // The dot index is computed from the position before the jump, and
                            // that position shows the same fund as the jump target.
                            updateDotSelection(binding, dotIndex)
                        }
                    }
                }
            })
        }

        // 初始化小圆点
        initDots(binding)


        // 8. 设置容器点击监听
        binding.imageView.setOnClickListener {
            // Passes the container view and the current tab index so the receiver knows which
            // chart is showing.
            listener?.onViewVisible(binding.clContentContainer, binding.tabBar.getSelectedPosition())
        }

        // 9. 监听 Adapter 中列表项的点击事件
        pagerAdapter.setListener { code, type, name ->
            listener?.onFundClicked(code, type, name)
        }
    }

    /**
     * The selected dot is marked by its width alone, because every dot gets the same alpha below.
     */
    private fun updateDotSelection(binding: AdapterHomeFundBinding, index: Int) {
        for (i in 0 until binding.linearLayout.childCount) {
            val dot = binding.linearLayout.getChildAt(i)
            val isSelected = i == index
            dot.isSelected = isSelected

            val params = dot.layoutParams as LinearLayout.LayoutParams
            params.width = if (isSelected) selectedDotWidth else dotSize
            // The params are assigned back to the view so that it lays out again with the new
            // width.
            dot.layoutParams = params

            val drawable = dot.background as? GradientDrawable
            drawable?.alpha = 128
        }
    }

    private fun initDots(binding: AdapterHomeFundBinding) {
        val primaryColor = ColorCompat.getColor(binding.root.context, ColorIds.indicator)
        // Clears any existing dots so a second call does not add duplicates.
        binding.linearLayout.removeAllViews()
        // Must match the itemCount of 2 in the scroll handler, or the dot indices would point past
        // the children.
        val count = 2
        for (i in 0 until count) {
            val dot = View(binding.root.context)
            val params = LinearLayout.LayoutParams(
                if (i == 0) selectedDotWidth else dotSize,
                dotSize
            )
            // Horizontal gaps of 5 pixels, also not converted from dp.
            params.setMargins(5, 0, 5, 0)
            dot.layoutParams = params

            val shape = GradientDrawable().apply {
                this.shape = GradientDrawable.RECTANGLE
                // A corner radius of half the 10-pixel height rounds the dots fully: the narrow
                // dots appear circular and the wide one appears as a pill.
                this.cornerRadius = dotSize / 2f
                this.setColor(primaryColor)
                this.alpha = 128
            }
            dot.background = shape
            // Dot 0 starts selected and wide, which matches the starting page 1, the first fund.
            dot.isSelected = i == 0
            binding.linearLayout.addView(dot)
        }
    }
}
