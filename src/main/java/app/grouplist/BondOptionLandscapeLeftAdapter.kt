/*
 * Shows bond rows in a RecyclerView fed through ListAdapter. Each row has a bond name above a code
 * that is bondCode plus a suffix chosen from listedMarket. BondDiffCallback matches rows by
 * uniqueId and returns a payload when name, code or market change. The payload overload of
 * onBindViewHolder turns that payload into a call to bindBasicInfo instead of a full bind. A long
 * press copies the text from BondFormatter.formatBond to the clipboard.
 */
package app.grouplist

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bond.ui.BondFormatter
import com.melretra.qeubee.mobile.databinding.ItemBondOptionLandscapeLeftBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp

class BondOptionLandscapeLeftAdapter : ListAdapter<BondItemResp, BondOptionLandscapeLeftAdapter.BondViewHolder>(BondDiffCallback()) {

    private var onItemClickListener: ((BondItemResp) -> Unit)? = null

    inner class BondViewHolder(val binding: ItemBondOptionLandscapeLeftBinding) : 
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder, not in bind, and read the position when the
         * click happens. A recycled holder therefore acts on the item it shows now. NO_POSITION
         * means the holder is not tied to an item right now, so the event is dropped.
         */
        init {
            binding.root.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(getItem(position))
                }
            }

            // Returning true consumes the long press. With no position it returns false, so the
            // event is not consumed.
            binding.root.setOnLongClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    copyBondInfo(getItem(position))
                    true
                } else {
                    false
                }
            }
        }

        fun bind(bond: BondItemResp) {
            bindBasicInfo(bond)
        }

        fun bindBasicInfo(bond: BondItemResp) {
            binding.valueText.text = bond.bondName ?: "-"

            // Full bond code
            binding.labelText.text = formatFullCode(bond.bondCode, bond.listedMarket)
        }

        /**
         * If the clipboard service is not a ClipboardManager, nothing is copied and no toast
         * appears.
         */
        fun copyBondInfo(bond: BondItemResp) {
            val bondInfo = BondFormatter.formatBond(bond)
            val clipboard =
                binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.let {
                val clip = ClipData.newPlainText("债券信息", bondInfo)
                it.setPrimaryClip(clip)
                Toast.makeText(binding.root.context, "已复制债券信息到剪贴板", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The market is upper-cased before matching. Code "123456" with "sze" gives "123456.SZ",
         * and a null code with "CIB" gives "--.IB". An unknown or null market leaves the code
         * without a suffix.
         */
        fun formatFullCode(code: String?, market: String?): String {
            val baseCode = code ?: "--"
            val suffix = when (market?.uppercase()) {
                "SSE" -> ".SH"
                "SZE" -> ".SZ"
                "CIB" -> ".IB"
                else -> ""
            }
            return baseCode + suffix
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BondViewHolder {
        val binding = ItemBondOptionLandscapeLeftBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BondViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BondViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: BondViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind: the base implementation forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            // Several payloads can be merged for one position, so each one is applied. Any unknown
            // payload falls back to bind.
            payloads.forEach { payload ->
                when (payload) {
                    "basic_info_update" -> holder.bindBasicInfo(item)
                    else -> holder.bind(item)
                }
            }
        }
    }

    /**
     * Diff callback for Bond items
     */
    class BondDiffCallback : DiffUtil.ItemCallback<BondItemResp>() {
        override fun areItemsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            return oldItem.uniqueId == newItem.uniqueId
        }
        
        /**
         * Code and market are compared ignoring case, so a change only in letter case counts as
         * unchanged content and causes no rebind.
         */
        override fun areContentsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            return oldItem.bondName == newItem.bondName &&
                   oldItem.bondCode.equals(newItem.bondCode, ignoreCase = true) &&
                   oldItem.listedMarket.equals(newItem.listedMarket, ignoreCase = true)
        }
        
        /**
         * DiffUtil asks for a payload only after areContentsTheSame returned false. Any field that
         * failed those checks also differs under these exact comparisons, so every such call
         * returns the payload.
         */
        override fun getChangePayload(oldItem: BondItemResp, newItem: BondItemResp): Any? {
            val basicInfoChanged = oldItem.bondName != newItem.bondName ||
                    oldItem.bondCode != newItem.bondCode ||
                    oldItem.listedMarket != newItem.listedMarket
            
            return when {
                basicInfoChanged -> "basic_info_update"
                else -> null
            }
        }
    }
}
