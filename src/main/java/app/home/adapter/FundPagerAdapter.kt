/*
 * Shows DrBean quotes as pager cards: code, date, price and a signed bp change coloured by its
 * sign. A full bind goes through bindBinding. The differ's payload carries the new DrBean, so
 * bindBindingWithPayloads refreshes only the price, bp and date text. Tapping a card is throttled
 * and forwarded to the FundClickListener set through setListener, but only for codes starting with
 * DR or GC.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import callback.FundClickListener
import com.melretra.qeubee.mobile.databinding.AdapterHomeFundPagerItemBinding
import com.melretra.qeubee.mobile.home.bean.DrBean
import androidx.core.content.ContextCompat as ColorCompat
import format.toFixed

class FundPagerAdapter : BaseBindingAdapter<AdapterHomeFundPagerItemBinding, DrBean>() {


    /**
     * Stays null until setListener is called; clicks before that have no effect.
     */
    private var listener: FundClickListener? = null

    class DiffCallback : DiffUtil.ItemCallback<DrBean>() {
        override fun areItemsTheSame(oldItem: DrBean, newItem: DrBean): Boolean {
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(oldItem: DrBean, newItem: DrBean): Boolean {
            // code is left out because areItemsTheSame already matched it; fields other than
            // price, bp and date do not count as a content change.
            return oldItem.price == newItem.price &&
                    oldItem.bp == newItem.bp &&
                    oldItem.date == newItem.date
        }

        override fun getChangePayload(oldItem: DrBean, newItem: DrBean): Any? {
            // 返回 Payload 优化局部刷新
            return if (oldItem != newItem) newItem else null
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<DrBean> = DiffCallback()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeFundPagerItemBinding {
        return AdapterHomeFundPagerItemBinding.inflate(inflater, parent, false)
    }


    override fun isAsyncDiffer() = true

    fun priceColor(price: String?): Int {
        // Empty, null and "--" give the flat colour. Otherwise the sign of the parsed number
        // decides: "1.2" gives UP, "-0.5" gives DOWN and "0.00" gives FLAT.
        return if (price == "" || price == null || price == "--") {
            ColorIds.FLAT
        } else {
            val priceValue = price.toDouble()
            if (priceValue > 0) {
                ColorIds.UP
            } else if (priceValue < 0) {
                ColorIds.DOWN
            } else {
                ColorIds.FLAT
            }
        }
    }

    fun formatChange(value: String?, hasSign: Boolean = false): String {
        // Placeholders null, "" and "--" all become "--". With hasSign a positive value gains a
        // plus: "1.25" becomes "+1.25", while "-0.40" and "0" are returned unchanged.
        return if (value == "" || value == null || value == "--") {
            "--"
        } else {
            if (hasSign && value.toDouble() > 0) {
                "+$value"
            } else {
                value
            }
        }
    }

    override fun bindBindingWithPayloads(
        binding: AdapterHomeFundPagerItemBinding,
        item: DrBean,
        position: Int,
        payloads: List<Any>
    ) {
        // An empty payload list means a full bind. Otherwise only the fields that are non-null in
        // each DrBean payload are rewritten.
        if (payloads.isEmpty()) {
            bindBinding(binding, item, position)
        } else {
            // 局部更新
            payloads.filterIsInstance<DrBean>().forEach { payload ->
                payload.price?.let { binding.valueText.text = formatChange(it,false) }
                payload.bp?.let {
                    // The text uses the toFixed result, while the colour below is derived from the
                    // raw bp string.
                    binding.labelText.text = formatChange(it.toFixed(2, "--"), true)
                    binding.labelText.setTextColor(ColorCompat.getColor(binding.root.context, priceColor(it)))
                }
                payload.date?.let { binding.changeText.text = formatChange(it,false) }
            }
        }
    }

    companion object {
        private fun onFundClick(
            item: DrBean,
            adapter: FundPagerAdapter,
            view: View
        ) {
            // Repeated taps inside the throttle interval are dropped.
            if (ThrottleGate.isWithinInterval()) {
                return
            }
            item.code?.let { code ->
                if ((code.startsWith("DR", true) ||
                                code.startsWith("GC", true))
                ) {
                    // fundCode is sent when non-empty, else code; fundType falls back to an empty
                    // string, and code is always passed as the third argument.
                    adapter.listener?.onClick(
                        if (!item.fundCode.isNullOrEmpty()) item.fundCode else item.code,
                        item.fundType.orEmpty(), item.code
                    )
                }
            }
        }
    }
    override fun bindBinding(binding: AdapterHomeFundPagerItemBinding, item: DrBean, position: Int) {
        binding.dateText.text = formatChange(item.code, false)
        binding.changeText.text = formatChange(item.date, false)
        binding.valueText.text = formatChange(item.price, false)
        binding.labelText.text = formatChange(item.bp.toFixed(2, "--"), true)
        binding.labelText.setTextColor(ColorCompat.getColor(binding.root.context,  priceColor(item.bp)))


        binding.contentLayout.setBackgroundResource(ResourceIdsMain.ITEM_BACKGROUND)
        // The listener is set again on each full bind, so it captures the item bound to this card
        // at that time.
        binding.contentLayout.setOnClickListener { view ->
            onFundClick(item, this, view)
        }
    }



    fun setListener(listener: FundClickListener) {
        this.listener = listener
    }
}
