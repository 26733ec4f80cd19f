/*
 * Lists option groups from a list fixed at construction, colours each name by its isSelected flag,
 * and reports taps through onItemClick.
 */
package app.grouplist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemBondGroupSelectCompactBinding
import androidx.core.content.ContextCompat

class GroupSelectAdapter(
    private val groups: List<OptionGroupSelectItem>,
    private val onItemClick: (OptionGroupSelectItem) -> Unit
) : RecyclerView.Adapter<GroupSelectAdapter.GroupViewHolder>() {

    class GroupViewHolder(val binding: ItemBondGroupSelectCompactBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = ItemBondGroupSelectCompactBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: GroupViewHolder,
        position: Int
    ) {
        val group = groups[position]
        // Selection is only read here. The adapter never changes isSelected, so moving the
        // highlight needs updated items and a rebind by the caller.
        val nameColor = if (group.isSelected) ColorIds.groupSelected else ColorIds.groupUnselected
        holder.binding.groupNameText.text = group.name
        holder.binding.groupNameText.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                nameColor
            )
        )

        // The listener is replaced on every bind, so a recycled row reports the group it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(group)
        }
    }

    override fun getItemCount(): Int = groups.size
}
