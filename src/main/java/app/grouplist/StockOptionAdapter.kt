/*
 * Shows stock rows with name, code, price, net change and percent change in a RecyclerView fed
 * through ListAdapter. The price and both change texts are coloured by the sign of the net change.
 * StockDiffCallback matches rows by secCode and returns a payload naming which half of the row
 * changed, so only the prices or only the names are redrawn. Click and long-click handlers are set
 * once per holder. They pass the current item, plus its position on a long press, to the public
 * listener properties that callers assign.
 */
package app.grouplist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemOptionStockBinding
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import androidx.core.content.ContextCompat

class StockOptionAdapter :
    ListAdapter<StockListItemBean, StockOptionAdapter.StockViewHolder>(StockDiffCallback()) {

    var onItemClickListener: ((StockListItemBean) -> Unit)? = null
    var onItemLongClickListener: ((StockListItemBean, Int) -> Unit)? = null

    inner class StockViewHolder(val binding: ItemOptionStockBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read when the click happens. NO_POSITION, meaning the holder is not
            // tied to an item right now, drops the click.
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(getItem(position))
                }
            }

            binding.root.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Returns true whenever a position exists, even if no listener is set, so the
                    // long press is consumed.
                    onItemLongClickListener?.invoke(getItem(position), position)
                    true
                } else {
                    false
                }
            }
        }

        fun bind(stock: StockListItemBean) {
            bindNames(stock)
            bindPrices(stock)
        }

        /**
         * The name goes into volumeText and the code into changeText. Null values show "--".
         */
        fun bindNames(stock: StockListItemBean) {
            binding.volumeText.text = stock.secShortNameCn ?: "--"
            binding.changeText.text = stock.secCode ?: "--"
        }

        /**
         * One colour, taken from the net change, is applied to the price, change and percent
         * texts, so all three share it.
         */
        fun bindPrices(stock: StockListItemBean) {
            val context = binding.root.context

            // Format the current price
            val priceText = formatPrice(stock.tradePrc)
            binding.priceText.text = priceText

            // Pick the color from the net change
            val changeColor = getChangeColor(context, stock.tradePrcNetChg)

            // Set colors based on price change
            binding.priceText.setTextColor(changeColor)

            // Update change display
            binding.codeText.text = formatChange(stock.tradePrcNetChg)
            binding.codeText.setTextColor(changeColor)

            // Update percent change display
            binding.nameText.text = formatPercentChange(stock.tradePrcPctChg)
            binding.nameText.setTextColor(changeColor)
        }

        fun formatPrice(price: Double?): String {
            // Uses Double.toString with no rounding, so 10.0 shows as "10.0".
            return price?.toString() ?: "--"
        }

        fun formatChange(change: Double?): String {
            return when {
                change == null -> "--"
                // Only positive values get a plus sign: 1.5 gives "+1.5", -0.3 gives "-0.3" and
                // 0.0 gives "0.0".
                change > 0 -> "+$change"
                else -> change.toString()
            }
        }

        fun formatPercentChange(percent: Double?): String {
            return when {
                percent == null -> "--"
                // Two decimals and a literal percent sign: 1.5 gives "+1.50%" and -0.25 gives
                // "-0.25%".
                percent > 0 -> "+%.2f%%".format(percent)
                else -> "%.2f%%".format(percent)
            }
        }

        /**
         * Null and zero both map to priceFlat. So does NaN, since it is neither above nor below
         * zero.
         */
        fun getChangeColor(context: Context, change: Double?): Int {
            return when {
                change == null -> ContextCompat.getColor(context, ColorIds.priceFlat)
                change > 0 -> ContextCompat.getColor(context, ColorIds.priceUp)
                change < 0 -> ContextCompat.getColor(context, ColorIds.priceDown)
                else -> ContextCompat.getColor(context, ColorIds.priceFlat)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        val binding = ItemOptionStockBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StockViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: StockViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind through the base implementation, which forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            // Merged payloads are each applied, so "price_update" and "name_update" together
            // redraw both halves.
            payloads.forEach { payload ->
                when (payload) {
                    "price_update" -> holder.bindPrices(item)
                    "name_update" -> holder.bindNames(item)
                    else -> holder.bind(item)
                }
            }
        }
    }
    
    /**
     * Diff callback for stock items
     */
    class StockDiffCallback : DiffUtil.ItemCallback<StockListItemBean>() {
        override fun areItemsTheSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return oldItem.secCode == newItem.secCode
        }
        
        /**
         * secCode is the identity key and is already equal for a matched pair, so it is not
         * compared here.
         */
        override fun areContentsTheSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return oldItem.secShortNameCn == newItem.secShortNameCn &&
                   oldItem.tradePrc == newItem.tradePrc &&
                   oldItem.tradePrcNetChg == newItem.tradePrcNetChg &&
                   oldItem.tradePrcPctChg == newItem.tradePrcPctChg
        }
        
        /**
         * When both halves changed, this returns null, and DiffUtil rebinds without a payload,
         * which runs bind. secCode cannot differ for a matched pair, so nameChanged depends only
         * on the short name.
         */
        override fun getChangePayload(oldItem: StockListItemBean, newItem: StockListItemBean): Any? {
            val priceChanged = oldItem.tradePrc != newItem.tradePrc ||
                    oldItem.tradePrcNetChg != newItem.tradePrcNetChg ||
                    oldItem.tradePrcPctChg != newItem.tradePrcPctChg
            val nameChanged = oldItem.secShortNameCn != newItem.secShortNameCn ||
                    oldItem.secCode != newItem.secCode
            
            return when {
                priceChanged && !nameChanged -> "price_update"
                nameChanged && !priceChanged -> "name_update"
                else -> null
            }
        }
    }
}
