/*
 * Shows a bond issuer's circulating bonds as a horizontally scrollable table with a fixed header
 * row, filtered by owner scope and bond type. Loading runs in two steps: the type config response
 * rebuilds the type filters and requests the circulation list, and the list response fills the
 * adapter, updates the count and amount summary and subscribes to live trade updates for the
 * issuer. Live trade beans and bond-switch events arrive over EventBus, and a bond-switch event
 * applies only when its activityId matches instanceKey. Refresh, resubscribe signals and both
 * filter dialogs all lead back to the same viewModel requests, and isRefreshing makes the host's
 * refresh callback fire once per pull.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obvarix.CirculationAdapter
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.bean.BondDetailFreezeUserInputBean
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCirculationBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondTypeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.CirculationBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.websocket.consumer.data.resp.CirculationBondBean
import app.velnozo.VelnoZoDialog
import app.velnozo.SingleChoiceDialog
import v6.DensityUtils
import v6.ScreenUtil
import mn.ResubscribeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.refresh.IRefreshable
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import res.ViewIds
import app.util.CommonUtils
import app.util.ThrottleGate
import java.math.BigDecimal
import kotlin.math.abs

class DetailCirculationFragment : DetailBaseFragment<FragmentBondDetailCirculationBinding, MarketViewModel>(), IRefreshable{

    companion object {
        /**
         * Puts the four identifiers into the arguments Bundle under fixed keys, which onCreate
         * reads back with the same keys.
         */
        fun newInstance(issuerCode: String, code: String, key: String, name: String):DetailCirculationFragment {
            val frag = DetailCirculationFragment()
            val args = Bundle()
            args.putString("key_bond_detail_frag_issuer_code", issuerCode)
            args.putString("key_bond_detail_frag_code", code)
            args.putString("key_bond_detail_frag_key", key)
            args.putString("key_bond_detail_frag_name", name)
            frag.arguments = args
            return frag
        }
    }

    /**
     * onCreate appends instanceKey to this value, so each host gets its own tag.
     */
    private var tag = DetailCirculationFragment::class.java.simpleName
    private var isLoaded = false
    private var isRefreshing = false
    /**
     * Index into ownerFilterOptions; TypeSelectListener maps index 0 to circulationType 1 and
     * index 1 to circulationType 0.
     */
    private var selectedOwnerOptionIndex = 0
    private var touchSlop = 0
    /**
     * Column widths in bindObservers are chosen by index in this list, so reordering titles
     * changes which columns get the fixed widths.
     */
    private val columnTitles = listOf("最新成交", "Bid", "Ofr", "剩余期限", "时间", "中债估值", "中证估值", "票面利率", "债券代码", "债项评级", "中债隐含", "中证隐含", "发行日", "行权日", "到期日", "债券类型", "债券余额(亿)", "发行利差", "场所")
    private lateinit var mAdapter: CirculationAdapter
    private val ownerFilterOptions = listOf("本主体", "同实控人")
    /**
     * Passed to every getBondCirculation call; the starting value 1 matches the default owner
     * index 0.
     */
    private var circulationType = 1
    private var issuerCode=""
    private var bondCode=""
    private var bondKey=""
    private var bondName=""
    private var typeFilters= mutableListOf<IssuanceGovFilterType>()
    /**
     * An empty list means nothing is selected yet, and the type config observer then selects every
     * value.
     */
    private var selectedTypeValues= mutableListOf<String>()

    override fun getLayoutId(): Int = ResourceIdsLayout.fragmentBondDetailCirculation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings, so later requests never receive null
        // identifiers.
        arguments?.apply {
            issuerCode = getString("key_bond_detail_frag_issuer_code") ?: ""
            bondCode = getString("key_bond_detail_frag_code") ?: ""
            bondKey = getString("key_bond_detail_frag_key") ?: ""
            bondName = getString("key_bond_detail_frag_name") ?: ""
        }
        tag+= instanceKey

    }


    override fun initViews() {
        // Each resubscribe signal renews the live trade subscription for the current issuerCode.
        eventbus.EventBus.events(ResubscribeEvent::class.java).collectWhenStarted {
            LogUtils.v("EventBus 收到重新订阅信号: $it")
            subscribeCirculationBond()
        }
        // A non-empty type config replaces the filter list, keeps the type values still selected
        // (every value when none were selected) and loads the circulation list with the current
        // owner option. An empty or null config only ends a pending refresh.
        viewModel?.bondTypeBean?.observe(viewLifecycleOwner, Observer {resp->
            (resp?.content as BondTypeBean?)?.property?.takeIf { it.isNotEmpty() }?.let { filters->
                typeFilters.clear()
                typeFilters.addAll(filters.filterNotNull())
                // The snapshot is needed because the list is cleared and then refilled from it.
                // Example: previous [a, c] with new filters a, b, c gives [a, c]; previous []
                // gives [a, b, c]; a previous value no longer in the config is dropped.
                val previous = selectedTypeValues.toList()
                selectedTypeValues.clear()
                for(type in typeFilters)
                    type.value?.takeIf { previous.isEmpty() || it in previous }?.let { selectedTypeValues.add(it) }
                viewModel?.getBondCirculation(issuerCode, circulationType, selectedTypeValues)

            }
            if ((resp?.content as BondTypeBean?)?.property.isNullOrEmpty())
                finishRefresh()
        })
        viewModel?.circulationBean?.observe(viewLifecycleOwner, Observer {resp->
            (resp?.content as List<CirculationBean>?)?.let {data->
                try {
                    // A non-empty list shows the table and renews the subscription; an empty list
                    // shows the placeholder and hides the table but leaves the adapter's old items
                    // in place.
                    if (data.isNotEmpty()) {
                        binding.countText.text = ""
                        binding.countText.visibility = View.GONE
                        binding.llContent.visibility = View.VISIBLE
                        mAdapter.replaceItems(data)
                        updateTotalAmount(data)
                        subscribeCirculationBond()
                    } else {
                        binding.countText.text = "暂无数据"
                        binding.countText.visibility = View.VISIBLE
                        binding.llContent.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The refresh callback fires whenever a list response arrives, even if it is empty,
            // null, or binding it threw.
            finishRefresh()
        })
    }

    override fun loadData() {
        // Marks that the first load has started, so bond-switch events reload only after this
        // point.
        isLoaded = true
        viewModel?.getBondTypeConfig()
    }

    override fun getShareView(): View = binding.llContent

    override fun getShareTitle(): String = bondName

    override fun getShareDescription(): String = bondCode

    override val isRefreshable: Boolean
        get() = super.isRefreshable

    override fun onRefresh() {
        // A pull that arrives while one is pending is ignored; only finishRefresh clears the flag.
        if(!isRefreshing){
            isRefreshing = true
            viewModel?.getBondTypeConfig()
        }
    }

    override fun bindObservers() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        binding.valueText.setOnClickListener { onOwnerOptionClick(it) }
        binding.emptyText.setOnClickListener { onTypeFilterClick(it) }
        // The width left after 131dp is split into three for default columns. Example: a 1080px
        // screen at density 3 gives 1080 - 393 = 687, so itemWidth is 229px.
        val paddingStartEnd = DensityUtils.dp2px(111f + 20f)
        val screenWidth = ScreenUtil.getScreenWidth()
        val remainingWidth = screenWidth - paddingStartEnd
        val itemWidth = remainingWidth / 3
        binding.contentLayout.removeAllViews()
        for ((i,columnTitle) in columnTitles.withIndex()){
            val textView = TextView(binding.contentLayout.context)
            textView.text = columnTitle
            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            textView.setTextColor(resources.getColor(ColorIds.textTitle, null))
            binding.contentLayout.addView(textView)
            val layoutParams = textView.layoutParams
            // Indexes 3 and 16 get 100dp; 5, 6 and the last index get 120dp; 8, 12, 13 and 14 get
            // 110dp; every other column uses itemWidth, which is also passed to
            // CirculationAdapter.
            layoutParams.width = when (i) {
                3, 16 -> DensityUtils.dp2px(100f)
                else -> when(i){
                    5, 6, columnTitles.size-1->DensityUtils.dp2px(120f)
                    else->when(i){
                        8, 12, 13, 14->DensityUtils.dp2px(110f)
                        else-> itemWidth
                    }
                }
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            textView.layoutParams = layoutParams

            // 最后一列右边添加间距
            if (i == columnTitles.size - 1) { // 最后一列
                textView.setPadding(0, 0, DensityUtils.dp2px(5f), 0) // 右边 5dp
            }


        }

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = CirculationAdapter(binding.recyclerView.context,binding.hs,itemWidth)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var downX = 0f
            private var downY = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // A touch that is not over a row, or over a row without an itemText view, is never
                // intercepted.
                val view = rv.findChildViewUnder(e.x, e.y) ?: return false
                val textView = view.findViewById<TextView>(ViewIds.itemText) ?: return false
                val rect = Rect()
                textView.getHitRect(rect)
                // The hit rect is in the row's own coordinates, so the touch point is shifted by
                // the row's left and top before the test.
                val relativeX = e.x - view.left
                val relativeY = e.y - view.top
                val isTouchTextView = rect.contains(relativeX.toInt(), relativeY.toInt())

                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        return false // DOWN 不拦截，让 ItemClick 能接收事件
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = e.x - downX
                        val deltaY = e.y - downY

                        if (isTouchTextView) {
                            // 只在水平方向足够滑动时拦截
                            if (deltaX > touchSlop && deltaX > abs(deltaY)) {  // 向右滑动
                                EventBus.getDefault().post(BondDetailFreezeUserInputBean(false, -1))
                                // Returning true sends the rest of the gesture to onTouchEvent,
                                // which is empty, so the row gets no further events from it.
                                return true
                            } else {
                                // 向左滑或垂直微动，不拦截，让 ItemClick 生效
                                return false
                            }
                        }
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })


        binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {}
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                val child = binding.hs.getChildAt(0)
                // maxScroll is zero or negative when the content fits inside the scroll view.
                val maxScroll = child.width - binding.hs.width
                val atLeft = x == 0
                val atRight = x >= maxScroll
                // 同步其他行的横向滚动位置
                for (sv in mAdapter.getScrollViews()) {
                    if (sv == scrollView) continue
                    sv.scrollTo(x, y)
                }
                when {
                    atLeft -> binding.hs.setLeftShadowVisible(true)
                    atRight && maxScroll > 0 -> binding.hs.setRightShadowVisible(true)
                    else -> {
                        binding.hs.setLeftShadowVisible(false)
                        binding.hs.setRightShadowVisible(false)
                    }
                }
            }
        })
    }

    private fun onOwnerOptionClick(view: View) {
        // Taps that ThrottleGate reports as within its interval are dropped.
        if(ThrottleGate.isWithinInterval())
            return
        val dialog=SingleChoiceDialog(binding.valueText.context, ownerFilterOptions, selectedOwnerOptionIndex)
        dialog.setOnSelectListener(TypeSelectListener(this))
        dialog.show()
    }

    private fun onTypeFilterClick(view: View?) {
        if(ThrottleGate.isWithinInterval())
            return
        // The dialog starts from the current filters and selection, and confirming replaces the
        // selection and reloads the list.
        VelnoZoDialog.Companion.create(typeFilters, selectedTypeValues, multiSelect = true).apply {
            this.setOnConfirmListener { hasSelected, selectedValues ->
                onTypeFilterSelected(hasSelected, selectedValues)
            }
            // The context is cast to FragmentActivity, so the host must be one or the cast throws.
            this.show((this@DetailCirculationFragment.context as FragmentActivity).supportFragmentManager, this.tag)
        }
    }

    private fun onTypeFilterSelected(hasSelected: Boolean, selectedValues: List<String?>) {
        // Null values are dropped. An empty confirm leaves the selection empty, so the next type
        // config response selects every value again.
        selectedTypeValues.clear()
        selectedValues.forEach {
            if(it!=null)
                selectedTypeValues.add(it)
        }
        // The filter label color shows whether the dialog reported any selection.
        val color = if (hasSelected) ColorIds.textTitle else ColorIds.textNormal

        binding.emptyText.setTextColor(resources.getColor(color, null))
        viewModel?.getBondCirculation(issuerCode,circulationType,selectedTypeValues)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCirculationBondBeanPost(bean: CirculationBondBean) {
        // Live trade updates are handed to the adapter on the main thread.
        mAdapter.updateTradeData(bean)
    }

    private fun subscribeCirculationBond() {
        viewModel?.circulationBondSubscribe(listOf(issuerCode))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdateEventPost(bean: BondInfoUpdateEvent) {
        // Events for another instanceKey are ignored. Before loadData runs, the new identifiers
        // are only stored and are used by the first load.
        if (bean.activityId == instanceKey) {
            bondCode = bean.bondCode
            bondKey = bean.bondKey
            issuerCode = bean.issuerCode
            if(isLoaded)
                viewModel?.getBondTypeConfig()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in bindObservers.
        EventBus.getDefault().unregister(this)
    }
    private fun finishRefresh() {
        // List responses that no pull requested, such as filter changes, do not call the callback.
        if (isRefreshing) {
            isRefreshing = false
            callback?.onRefreshFinished()
        }
    }
    private fun updateTotalAmount(data: List<CirculationBean?>?) {
        if (!data.isNullOrEmpty()) {
            // Null or unparsable otstdAmnt values count as zero. Example: "120000", "abc" and null
            // sum to 120000, and the label starts with "3只/".
            val totalAmount = data.sumOf { it ->
                if(it?.otstdAmnt!=null)
                    it.otstdAmnt!!.toBigDecimalOrNull() ?: BigDecimal.ZERO
                else BigDecimal.ZERO
            }
            val totalAmountStr = CommonUtils.divideByTenThousand(totalAmount.toString())
            binding.totalText.text = "${data.size}只/${totalAmountStr}亿"

        }
    }

    /**
     * A nested class, so it can read and write the fragment's private fields directly.
     */
    class TypeSelectListener(private val fragment: DetailCirculationFragment): SingleChoiceDialog.OnSelectListener  {
        override fun onSelected(which: Int) {
            // Choosing the current option again does nothing. Otherwise index 1 sets
            // circulationType 0, index 0 sets 1, then the label is updated and the list reloads
            // with the current type values.
            if(which!=fragment.selectedOwnerOptionIndex){
                fragment.selectedOwnerOptionIndex = which
                fragment.circulationType=if(fragment.selectedOwnerOptionIndex==1)
                    0
                else 1
                fragment.binding.valueText.setText(fragment.ownerFilterOptions[fragment.selectedOwnerOptionIndex])
                fragment. viewModel?.getBondCirculation(fragment.issuerCode,fragment.circulationType,fragment.selectedTypeValues)
            }

        }
    }

}
