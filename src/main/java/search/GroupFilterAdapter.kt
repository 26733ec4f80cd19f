/*
 * Shows a checkable list of groups, each given as a map read through the keys groupName, checked,
 * disableUncheck and groupKey. The adapter holds the current list and swaps in an edited copy
 * whenever a row is toggled, either by tapping the row or by tapping its checkbox.
 * getCheckedGroupKeys reads the checked state back from that list. A row whose disableUncheck is
 * true can be checked but not unchecked.
 */
package search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemGroupBinding
import androidx.core.content.ContextCompat

class GroupFilterAdapter : RecyclerView.Adapter<GroupFilterAdapter.GroupViewHolder>() {

    /**
     * Every map must hold a Boolean under checked, because bind, both listeners and
     * getCheckedGroupKeys cast it directly and throw otherwise.
     */
    private var items = emptyList<Map<String, Any?>>()

    fun submitGroups(newGroups: List<Map<String, Any?>>) {
        items = newGroups
        notifyDataSetChanged()
    }

    inner class GroupViewHolder(val binding: ItemGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Map<String, Any?>) {
            val itemName = item["groupName"]
            binding.label.text = itemName?.toString().orEmpty()

            val checked = item["checked"] as Boolean
            // The checkbox listener from an earlier bind of this holder is cleared first, so
            // setting the state here does not fire it.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = checked

            if (checked) {
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.checkedText))
            } else {
                binding.label.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.uncheckedText))
            }

            // A row tap flips checked in a copied map and then rebinds the row through
            // notifyItemChanged, which redraws the checkbox and the label colour from the new
            // state.
            binding.root.setOnClickListener {
                // The position is read when the click happens rather than captured in bind, so the
                // row edited is the one shown now; clicks while it is NO_POSITION are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val itemData = items[position].toMutableMap()
                    val currentChecked = itemData["checked"] as Boolean
                    val disable = itemData["disableUncheck"] as? Boolean ?: false

                    // 如果当前是选中状态且不允许反选，则不处理点击
                    if (!currentChecked || !disable) {
                        // 允许切换状态
                        itemData["checked"] = !currentChecked

                        // 更新items列表以保持状态同步
                        val mutableItems = items.toMutableList()
                        mutableItems[position] = itemData
                        items = mutableItems

                        notifyItemChanged(position)
                    }
                }
            }

            // A checkbox toggle stores the new state and recolours the label in place, without
            // notifying the adapter.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val itemData = items[position].toMutableMap()
                    val disable = itemData["disableUncheck"] as? Boolean ?: false

                    if (isChecked || !disable) {
                        itemData["checked"] = isChecked

                        val mutableItems = items.toMutableList()
                        mutableItems[position] = itemData
                        items = mutableItems

                        if (isChecked) {
                            binding.label.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.checkedText))
                        } else {
                            binding.label.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.uncheckedText))
                        }
                    } else {
                        // Setting the box back to checked fires this listener again with isChecked
                        // true, which takes the first branch and stores checked as true.
                        binding.checkBox.isChecked = true
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemGroupBinding.inflate(inflater, parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    fun getCheckedGroupKeys(): List<String> {
        // groupKey is turned into text with toString, so a map without that key gives the text
        // null.
        return items.filter { it["checked"] as Boolean }.map { it["groupKey"].toString() }
    }
}
