/*
 * Renders treasury futures rows: term, code, CTD, price, change text and two small line charts
 * built from the bean's history and today point lists. Rows are diffed on a background differ by a
 * key, and a changed row carries its new bean as payload. bindBindingWithPayloads prefers that
 * payload over the stored item, and both bind paths end in bindValues. Price and change text share
 * one color parsed from udValue. Chart points are placed by seconds since 09:30 Shanghai time,
 * shifted in the afternoon by secondsSinceOpen. Row clicks go to the listener given to
 * setListener.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.keyboard.BpStatusMapper
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.databinding.AdapterHomeFuturesItemBinding
import com.melretra.qeubee.mobile.home.bean.TreasuryFuturesBean
import format.NumberFormats
import app.quote.BpStatusParser
import numeric.NumericStrings
import numeric.StringUtils
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.TimeZone

class FuturesItemAdapter : BaseBindingAdapter<TreasuryFuturesBean, AdapterHomeFuturesItemBinding>() {

    /**
     * Null until setListener runs, and clicks before that do nothing.
     */
    private var listener: FuturesItemListener? = null

    override fun isAsyncDiffer(): Boolean = true

    private val diffCallback = object : DiffUtil.ItemCallback<TreasuryFuturesBean>() {
        override fun areItemsTheSame(oldItem: TreasuryFuturesBean, newItem: TreasuryFuturesBean): Boolean {
            return oldItem.getItemKey() == newItem.getItemKey()
        }

        // Relies on the bean's equals, so a difference in any compared field triggers a rebind.
        override fun areContentsTheSame(oldItem: TreasuryFuturesBean, newItem: TreasuryFuturesBean): Boolean {
            return oldItem == newItem
        }

        // The whole new bean is the payload, and bindBindingWithPayloads reads it back.
        override fun getChangePayload(oldItem: TreasuryFuturesBean, newItem: TreasuryFuturesBean): Any {
            return newItem
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeFuturesItemBinding {
        return AdapterHomeFuturesItemBinding.inflate(inflater, parent, false)
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<TreasuryFuturesBean> = diffCallback

    /**
     * 唯一 Key：futuresKey 为空时使用 localTerm
     */
    private fun TreasuryFuturesBean.getItemKey(): String {
        // Falls back to localTerm when futuresKey is blank. Two beans with no key but the same
        // term therefore count as one row.
        val key = this.futuresKey
        return if (StringUtils.isBlank(key)) this.localTerm else key
    }

    override fun bindBindingWithPayloads(
        binding: AdapterHomeFuturesItemBinding,
        item: TreasuryFuturesBean,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Uses the latest payload bean when there is one, otherwise the bound item.
        val realItem = payloads.lastOrNull().let {
            // If there is no payload, or the last one is not a bean, the bound item is used.
            it as? TreasuryFuturesBean
        } ?: item
        // 绑定具体值
        bindValues(binding, realItem)
    }

    override fun bindBinding(
        binding: AdapterHomeFuturesItemBinding, item: TreasuryFuturesBean,
        position: Int
    ) {
        // 绑定具体值
        bindValues(binding,item)
    }

    private fun bindValues(binding: AdapterHomeFuturesItemBinding, bean: TreasuryFuturesBean) {
        val ctx = binding.root.context
        // One color serves both price and change texts, taken from udValue's parsed status.
        val changeColor = pickChangeColor(ctx, bean.udValue)

        binding.changeText.text = bean.localTerm
        binding.codeText.text = bean.futuresCode
        binding.nameText.text = "CTD:${bean.ctd}"

        binding.priceText.text = NumberFormats.formatNumberText(bean.realTimePrice, 3, )
        binding.priceText.setTextColor(changeColor)

        // Shows udValue, then udbp, each passed through formatChange. For example, "0" and "abc"
        // both become "--", giving "-- --".
        binding.volumeText.text = formatChange(bean.udValue) + " " + formatChange(bean.udbp)
        binding.volumeText.setTextColor(changeColor)

        val history = bean.history; val today = bean.today
        if (history.isNotEmpty()){
            // Points are sorted by ts before plotting. ts is multiplied by 1000 to get
            // milliseconds, so it is treated as seconds.
            val sortedHistory = history.sortedBy { it.ts }
            binding.thumbnailFirst.setVisibility(View.VISIBLE)
            val inputPoints = mutableListOf<Entry>()
            for (i in sortedHistory.indices) {
                val tsSeconds = secondsSinceOpen(sortedHistory[i].ts * 1000)
                // Only offsets below 15300 are kept, the same bound that is passed to setEntries.
                // Offsets before 09:30 are negative and pass this check.
                if (tsSeconds < 15300){
                    inputPoints.add(Entry(tsSeconds.toFloat(), sortedHistory[i].price.toFloat()))
                }
            }
            binding.thumbnailFirst.setEntries(inputPoints,15300,NumericStrings.toDoubleOrNull(bean.udValue)?:0.0, ContextCompat.getColor(binding.root.context, ColorIds.chart_history))
        }else{
            binding.thumbnailFirst.setVisibility(View.GONE)
        }

        if (today.isNotEmpty()) {
            val sortedToday = today.sortedBy { it.ts }
            binding.thumbnailSecond.setVisibility(View.VISIBLE)
            val inputPoints = mutableListOf<Entry>()
            for (i in sortedToday.indices) {
                val tsSeconds = secondsSinceOpen(sortedToday[i].ts * 1000)
                if (tsSeconds < 15300) {
                    inputPoints.add(Entry(tsSeconds.toFloat(), sortedToday[i].price.toFloat()))
                }
            }
            // A value NumericStrings cannot parse counts as 0.0 and selects the flat color. Any
            // non-zero value passes null as the color.
            val changeValue = NumericStrings.toDoubleOrNull(bean.udValue) ?: 0.0
            binding.thumbnailSecond.setEntries(
                inputPoints,
                15300,
                changeValue,
                if (
                    changeValue == 0.0
                ) ContextCompat.getColor(binding.root.context, ColorIds.chart_flat) else null
            )
        }else{
            binding.thumbnailSecond.setVisibility(View.GONE)
        }

        // Reassigned on every bind, so a click reports the bean currently shown.
        binding.contentLayout.setOnClickListener {
            listener?.onItemClicked(bean)
        }
    }

    /**
     * The "%" is stripped before parsing and added back afterwards. Zero or unparsable input gives
     * a bare "--", so "0%" becomes "--". Positive numbers get a leading "+".
     */
    fun formatChange(udValue: String): String {
        val isPercent = udValue.endsWith("%")
        val num = NumericStrings.toDoubleOrNull(udValue.replace("%", "", false)) ?: 0.0
        val formatted = when {
            num == 0.0 -> "--"
            num > 0 -> "+${NumberFormats.formatNumber(num, 3)}"
            else -> NumberFormats.formatNumber(num, 3)
        }
        return if (isPercent && formatted != "--") "$formatted%" else formatted
    }

    fun pickChangeColor(context: Context, udValue: String): Int {
        val status = BpStatusParser.parse(udValue)
        return ContextCompat.getColor(context, BpStatusMapper.getTextColorOnRest(status))
    }

    fun setListener(listener: FuturesItemListener) {
        this.listener = listener
    }

    /**
     * Returns seconds from 09:30 Shanghai time on the timestamp's own day. Times from 13:00 on are
     * first moved back 90 minutes. For example, 10:00 gives 1800; 12:30 is not shifted and gives
     * 10800; 13:30 becomes 12:00 and gives 9000.
     */
    private fun secondsSinceOpen(timestampMs: Long): Long {
        val shanghaiTz = TimeZone.getTimeZone("Asia/Shanghai")
        
        val adjusted = Calendar.getInstance(shanghaiTz).apply { 
            timeInMillis = timestampMs
            // 如果时间晚于13:00，则向前调1.5小时（90分钟）
            if (get(Calendar.HOUR_OF_DAY) >= 13) {
                add(Calendar.MINUTE, -90)
            }
        }
        
        // Milliseconds are left as in the timestamp on both calendars, so they cancel out in the
        // difference.
        val openTime = Calendar.getInstance(shanghaiTz).apply {
            timeInMillis = timestampMs
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0)
        }
        
        return (adjusted.timeInMillis - openTime.timeInMillis) / 1000
    }
}
