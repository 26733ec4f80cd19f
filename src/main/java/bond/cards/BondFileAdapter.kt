/*
 * Shows a list of BondFileItemBean rows in a RecyclerView and reports a tapped row to the
 * onItemClick callback given at construction. setItems replaces the whole list and redraws every
 * row, and bind fills three text views from the item. On a tap, the holder does not keep the bound
 * item; it looks the item up again in the adapter's current list by its adapter position, which is
 * why the holder is an inner class.
 */
package bond.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemBondFileBinding
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondFileItemBean

class BondFileAdapter(
    private val onItemClick: (BondFileItemBean) -> Unit
) : RecyclerView.Adapter<BondFileAdapter.BondFileViewHolder>() {

    /**
     * Null is allowed and counts as zero rows in getItemCount; the safe calls only guard null, so
     * a position past the end still throws in get.
     */
    private var items: List<BondFileItemBean>? = emptyList()

    fun setItems(data: List<BondFileItemBean>?) {
        this.items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BondFileViewHolder {
        val binding = ItemBondFileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BondFileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BondFileViewHolder, position: Int) {
        items?.get(position)?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class BondFileViewHolder(
        private val binding: ItemBondFileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Registered once per holder rather than per bind, so the row is resolved at tap time
            // and stays correct after the view is recycled for another position.
            itemView.setOnClickListener { onRowClick(it) }
        }

        fun bind(item: BondFileItemBean) {
            binding.sizeText.text = item.fileType
            binding.nameText.text = item.fileName
            binding.dateText.text = item.publishDate
        }

        private fun onRowClick(view: View) {
            // NO_POSITION comes back when the row was removed or the data was reset and not yet
            // laid out again; such a tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            items?.get(adapterPosition)?.let { onItemClick.invoke(it) }
        }
    }
}
