/*
 * Lists market overview setting rows that can show an add or delete icon and can be reordered by
 * dragging. The deleteMode constructor flag picks which icon a row may use, and editMode, switched
 * by setEditMode, gates both. Drag callbacks set a dragging flag, so submitUnlessDragging drops
 * incoming lists until onDragEnd clears it. Icon click listeners are attached once per holder and
 * look up the item by position at click time.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gesture.DragListener
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import com.melretra.base.bean.MarketOverviewSettingBean
import com.melretra.qeubee.mobile.databinding.ItemSettingMarketOverviewBinding

class MarketSettingsAdapter(
    private val deleteMode: Boolean
) : BaseBindingAdapter<MarketOverviewSettingBean, ItemSettingMarketOverviewBinding>(), DragListener {

    private var onAddListener: ((MarketOverviewSettingBean, Int) -> Unit)? = null
    private var onDeleteListener: ((MarketOverviewSettingBean, Int) -> Unit)? = null
    /**
     * Set by onScroll and onDragged and cleared only by onDragEnd.
     */
    private var dragging = false
    private var editMode: Boolean = false

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemSettingMarketOverviewBinding {
        return ItemSettingMarketOverviewBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: ItemSettingMarketOverviewBinding, item: MarketOverviewSettingBean, position: Int) {
        binding.labelText.text = item.indexName
        if (deleteMode) {
            // The delete icon needs edit mode and more than 3 items. With 3 items no row shows it;
            // with 4 every row does.
            val showDelete = editMode && getItems().size > 3
            binding.ivDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
            binding.ivAdd.visibility = View.GONE
        } else {
            binding.ivDelete.visibility = View.GONE
            // In add mode only unselected items show the add icon, and only in edit mode.
            val shouldShowLeading = editMode && !item.isSelected
            binding.ivAdd.visibility = if (shouldShowLeading) View.VISIBLE else View.GONE
        }
    }

    override fun onBindingCreated(binding: ItemSettingMarketOverviewBinding, holder: BindingViewHolder) {
        super.onBindingCreated(binding, holder)
        binding.ivDelete.setOnClickListener {
            // The position is read when clicked rather than captured at creation, so it follows
            // drags. NO_POSITION is ignored.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onDeleteListener?.invoke(getItem(adapterPosition), adapterPosition)
        }
        binding.ivAdd.setOnClickListener {
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onAddListener?.invoke(getItem(adapterPosition), adapterPosition)
        }
    }

    fun submitUnlessDragging(list: List<MarketOverviewSettingBean>?) {
        if (dragging) return
        submitList(list)
    }

    override fun onDragEnd() {
        dragging = false
    }

    override fun onScroll(position: Int) {
        dragging = true
    }

    override fun onDragged(from: Int, to: Int) {
        dragging = true
        // Copies the list and moves one element. For example, [A, B, C] from 0 to 2: removeAt(0)
        // leaves [B, C], and add(2, A) gives [B, C, A].
        val newList = getItems().toMutableList()
        newList.add(to, newList.removeAt(from))
        super.submitList(newList)
        // Signals the single move to the RecyclerView after the reordered list is submitted.
        notifyItemMoved(from, to)
    }

    fun setOnAddListener(listener: ((MarketOverviewSettingBean, Int) -> Unit)?) {
        onAddListener = listener
    }

    fun setOnDeleteListener(listener: ((MarketOverviewSettingBean, Int) -> Unit)?) {
        onDeleteListener = listener
    }

    fun setEditMode(enabled: Boolean) {
        if (editMode != enabled) {
            editMode = enabled
            // A full rebind runs only on an actual change, since every row's icon visibility
            // depends on editMode.
            notifyDataSetChanged()
        }
    }

    companion object
}
