/*
 * Shows a list of ARRBean rows, with DiffUtil run asynchronously through one shared item callback.
 * Rows are matched by securityTerm and counted as changed when rate, changeValue or date differ.
 * bindBinding writes each field as formatted text and colours the change through getChangeColor.
 * It shows the header layout only on the first row and picks the term label by row position rather
 * than from the item.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.resources.ColorIds
import app.keyboard.ResourceUtils
import app.multitype.BaseBindingAdapter
import app.util.CommonUtils
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.LayoutFeArrItemBinding
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean
import trading.timeline.BondTypes

class ArrRateAdapter : BaseBindingAdapter<ARRBean, LayoutFeArrItemBinding>() {

    override fun isAsyncDiffer(): Boolean = true

    private val callback: DiffUtil.ItemCallback<ARRBean> = ArrDiffCallback()

    override fun getItemCallback(): DiffUtil.ItemCallback<ARRBean> = callback

    /**
     * Fields outside rate, changeValue and date, such as currency, do not count as a content
     * change, so a row whose only difference lies there is not re-bound.
     */
    class ArrDiffCallback : DiffUtil.ItemCallback<ARRBean>() {
        override fun areContentsTheSame(oldItem: ARRBean, newItem: ARRBean): Boolean {
            return oldItem.rate == newItem.rate &&
                    oldItem.changeValue == newItem.changeValue &&
                    oldItem.date == newItem.date
        }

        override fun areItemsTheSame(oldItem: ARRBean, newItem: ARRBean): Boolean {
            return oldItem.securityTerm == newItem.securityTerm
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): LayoutFeArrItemBinding {
        return LayoutFeArrItemBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(
        binding: LayoutFeArrItemBinding,
        item: ARRBean,
        position: Int
    ) {
        LogUtils.v("onBindItem")
        // Only the row at position 0 shows contentLayout; every later row hides it and takes up no
        // space for it.
        binding.contentLayout.visibility = if (position == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The label comes from the row's position, not the item: with three terms, position 5
        // falls past the end and shows "--".
        binding.textView3.text = BondTypes.terms().getOrElse(position) { "--" }

        binding.textView5.text = item.securityTerm
        binding.textView2.text = item.currency
        binding.textView4.text = CommonUtils.formatDecimal4(item.rate)
        binding.textView1.text = CommonUtils.formatPercentChange(item.changeValue)
        binding.textView1.setTextColor(getChangeColor(item.changeValue))
        binding.textView6.text = CommonUtils.toMonthDay(item.date)
    }

    fun getChangeColor(changeValue: String?): Int {
        if (changeValue.isNullOrEmpty()) {
            return ResourceUtils.getColorFromApp(ColorIds.changeFlat)
        }
        return try {
            val change = changeValue.toDouble()
            when {
                change > 0 -> ResourceUtils.getColorFromApp(ColorIds.changeUp)
                change < 0 -> ResourceUtils.getColorFromApp(ColorIds.changeDown)
                else -> ResourceUtils.getColorFromApp(ColorIds.changeFlat)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ResourceUtils.getColorFromApp(ColorIds.changeFlat)
        }
    }
}
