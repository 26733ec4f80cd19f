/*
 * Renders a single open-market card from a HomeOpenMarketCombineBean: a nested list of
 * HomeOpenMarketItemBean rows, a colored daily and weekly net summary line, a central-bank chart
 * and its start and end dates. Each binding builds its nested HomeOpenMarketItemAdapter once in
 * onBindingCreated and keeps it as the list's adapter, and later binds only feed that adapter new
 * lists. Diffing treats any two beans as the same item and passes the new bean as the change
 * payload, so updates rebind the existing card in place through bindPayloadData instead of
 * replacing it.
 */
package app.home.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.util.DimensionConverter
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.qeubee.mobile.databinding.AdapterHomeOpenMarketBinding
import com.melretra.qeubee.mobile.home.bean.HomeOpenMarketCombineBean
import rc.DateFormatter2
import kotlin.math.abs

class HomeOpenMarketAdapter: BaseBindingAdapter<HomeOpenMarketCombineBean, AdapterHomeOpenMarketBinding>() {

    private val diffCallback = OpenMarketDiffCallback()

    private var clickListener: OnOpenMarketClickListener? = null
    override fun isAsyncDiffer(): Boolean = true

    override fun getItemCallback(): DiffUtil.ItemCallback<HomeOpenMarketCombineBean> {
        return diffCallback
    }

    override fun bindBinding(binding: AdapterHomeOpenMarketBinding, item: HomeOpenMarketCombineBean, position: Int) {
        bindItemData(binding, item, position)
    }

    override fun bindBindingWithPayloads(binding: AdapterHomeOpenMarketBinding,item:HomeOpenMarketCombineBean,position:Int, payloads: MutableList<Any>) {
        bindPayloadData(binding,item,position,payloads)

    }


    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeOpenMarketBinding {
        return AdapterHomeOpenMarketBinding.inflate(inflater, parent,false)
    }

    override fun onBindingCreated(binding: AdapterHomeOpenMarketBinding, holder: BindingViewHolder) {
        setupViews(binding)
    }

    private fun bindItemData(binding: AdapterHomeOpenMarketBinding, item:HomeOpenMarketCombineBean, position: Int){
        bindCombineData(binding, item)
    }

    /**
     * The payload is the full new bean from getChangePayload. The latest payload wins; without one,
     * the bound item is used.
     */
    private fun bindPayloadData(binding: AdapterHomeOpenMarketBinding,item: HomeOpenMarketCombineBean,position: Int, payloads: MutableList<Any>){

        val combine = payloads.lastOrNull { it is HomeOpenMarketCombineBean } as? HomeOpenMarketCombineBean
        bindCombineData(binding, combine ?: item)
    }

    private fun setupViews(binding: AdapterHomeOpenMarketBinding){

        // Created once per binding; the observer resizes llContainer whenever the nested adapter
        // reports onChanged.
        val adapter = HomeOpenMarketItemAdapter()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateContainerHeight(binding.llContainer, adapter.getItemCount())
            }
        })
        binding.listView.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.isNestedScrollingEnabled = false
            this.adapter = adapter
            this.setHasFixedSize(true)
            this.tag = adapter
            setOnTouchListener { v, event ->
                val itemCount = this.adapter?.itemCount ?: 0
                if (itemCount > 3) {
                    // 子项超过 3 个时列表可滚动，禁止父容器拦截触摸事件
                    v.parent.requestDisallowInterceptTouchEvent(true)

                }
                // Returning false leaves the event to the list's own touch handling, so scrolling
                // still works.
                false
            }


        }
        binding.iconImage.setOnClickListener {
            // Passes the content container view, not the bean, to the listener; a click does
            // nothing before setClickListener is called.
            clickListener?.onClick(binding.llContentContainer)
        }



    }

    private fun bindCombineData(binding: AdapterHomeOpenMarketBinding, combineBean: HomeOpenMarketCombineBean){

        val openMarketData = combineBean.openMarketData
        // An empty list hides listView and shows rateText instead; the visibility checks skip the
        // assignments when the state is already correct.
        if(openMarketData.list.isNotEmpty()){
            if(binding.listView.visibility != View.VISIBLE){
                binding.listView.visibility = View.VISIBLE
                binding.rateText.visibility = View.GONE
            }
            // The cast relies on setupViews having set a HomeOpenMarketItemAdapter on listView in
            // onBindingCreated.
            val adapter = binding.listView.adapter as HomeOpenMarketItemAdapter
            adapter.submitList(openMarketData.list)

        }else{
            if(binding.listView.visibility != View.GONE){
                binding.listView.visibility = View.GONE
                binding.rateText.visibility = View.VISIBLE
            }
        }

        val day = openMarketData.day
        val week = openMarketData.week
        // Zero counts as 净投放 and is shown in red; a negative value switches to 净回笼 and green, and
        // the magnitude is shown without its sign, e.g. day = -12 shows 净回笼 12 in green.
        val dayPrefix = if (day >= 0) "净投放" else "净回笼"
        val weekPrefix = if (week >= 0) "净投放" else "净回笼"
        val dayValue = abs(day).toString()
        val weekValue = abs(week).toString()
        val text = "今日：$dayPrefix $dayValue 亿 ｜ 本周：$weekPrefix $weekValue 亿"

        val spannable = SpannableString(text)
        // The text before the day value holds no digits, so the first match is the day value; the
        // week search starts after it, so equal values such as 5 and 5 still color the second
        // occurrence.
        val startIndex = text.indexOf(dayValue)
        val endIndex = startIndex + dayValue.length
        val weekStartIndex = text.indexOf(weekValue, endIndex)
        val weekEndIndex = weekStartIndex + weekValue.length

        val red = Color.parseColor("#ff333a")
        val green = Color.parseColor("#00b563")
        val dayColor = if (day >= 0) red else green
        val weekColor = if (week >= 0) red else green

        spannable.setSpan(ForegroundColorSpan(dayColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(weekColor), weekStartIndex, weekEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.subtitleText.text = spannable

        val centralBankDynamicData = combineBean.centralBankDynamicData
        binding.dynamicChart.setCentralBankData(centralBankDynamicData)
        // dateText shows the start date and titleText the end date, each formatted as yyyy/MM/dd,
        // or "--" when null or empty.
        binding.dateText.text = if (centralBankDynamicData.startDate.isNullOrEmpty()) "--" else DateFormatter2.formatDate(centralBankDynamicData.startDate, "yyyy/MM/dd")
        binding.titleText.text = if (centralBankDynamicData.endDate.isNullOrEmpty()) "--" else DateFormatter2.formatDate(centralBankDynamicData.endDate, "yyyy/MM/dd")








    }

    //按子项数量调整容器高度，最多显示 3 行
    private fun updateContainerHeight(layout: android.widget.LinearLayout, itemCount: Int) {
        // Each row gets 40 dp, capped at three rows: 2 items give 80 dp, 5 items give 120 dp with
        // a scrollable list, and 0 items collapse the container to height 0.
        val itemHeightPx = DimensionConverter.INSTANCE.dpToPx(40)
        val targetHeight = if (itemCount <= 3) {
            itemHeightPx * itemCount
        } else {
            itemHeightPx * 3
        }
        val params = layout.layoutParams
        params.height = targetHeight
        layout.layoutParams = params
    }

    fun setClickListener(listener: OnOpenMarketClickListener) {
        this.clickListener = listener
    }

    class OpenMarketDiffCallback : DiffUtil.ItemCallback<HomeOpenMarketCombineBean>() {
        override fun areContentsTheSame(oldItem: HomeOpenMarketCombineBean, newItem: HomeOpenMarketCombineBean): Boolean {
            // Relies on the bean's equals, so equal beans trigger no rebind.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: HomeOpenMarketCombineBean, newItem: HomeOpenMarketCombineBean): Boolean {
            // Every old bean matches every new bean, so a list change becomes an in-place change
            // instead of a removal and an insert.
            return true
        }

        override fun getChangePayload(oldItem: HomeOpenMarketCombineBean, newItem: HomeOpenMarketCombineBean): Any {
            return newItem
        }
    }



}
