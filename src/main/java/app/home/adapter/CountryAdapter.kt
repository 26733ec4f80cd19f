/*
 * Shows every CalendarCountry entry as a single-choice list. The chosen entry is marked with a
 * visible flag and a selected container. Binding reads selectedCountry. A click moves
 * selectedCountry, redraws only the old and new rows through notifyItemChanged, then reports the
 * choice to onSelected. Recycling clears the click listener that binding set.
 */
package app.home.adapter

import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemCalendarCountryBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState
import com.chad.library.adapter4.BaseQuickAdapter

class CountryAdapter(
    country: CalendarUiState.CalendarCountry,
    private val onSelected: (CalendarUiState.CalendarCountry) -> Unit
) : BaseQuickAdapter<CalendarUiState.CalendarCountry, QuickViewHolder>(CalendarUiState.CalendarCountry.entries) {

    /**
     * Starts from the constructor argument and changes only in the click handler; each bind
     * compares against it.
     */
    private var selectedCountry: CalendarUiState.CalendarCountry = country
    /**
     * Holds the same entries passed to the adapter as its data, so an index found here matches the
     * row position.
     */
    private val countries = CalendarUiState.CalendarCountry.entries

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val binding = ItemCalendarCountryBinding.inflate(LayoutInflater.from(context), parent, false)
        return QuickViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CalendarUiState.CalendarCountry?) {
        item ?: return // null时直接返回

        // Binds to the view inflated in onCreateViewHolder instead of inflating again.
        val binding = ItemCalendarCountryBinding.bind(holder.itemView)

        val selected = selectedCountry == item

        binding.apply {
            nameText.text = item.label
            // Bold for the EU entry and normal for all others; both cases are set because row
            // views are reused.
            nameText.setTypeface(null, if (item == CalendarUiState.CalendarCountry.EUROPEAN_UNION) Typeface.BOLD else Typeface.NORMAL)
            flagIcon.visibility = if (selected) View.VISIBLE else View.GONE
            container.isSelected = selected
        }

        // 点击事件必须重新绑定
        binding.container.setOnClickListener {
            // A click on the already selected row skips the redraw but still calls onSelected.
            if (selectedCountry != item) {
                // The old index is read before selectedCountry is overwritten. For example, moving
                // from index 2 to index 5 rebinds row 2 without its flag and row 5 with it.
                val oldPosition = countries.indexOf(selectedCountry)
                selectedCountry = item
                notifyItemChanged(oldPosition)
                notifyItemChanged(countries.indexOf(item))
            }

            onSelected.invoke(item)
        }
    }

    // RecyclerView 回收View时清理点击事件
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // Only QuickViewHolder holders carry this layout, so other holders are left alone.
        if (holder !is QuickViewHolder) return

        val binding = ItemCalendarCountryBinding.bind(holder.itemView)
        binding.container.setOnClickListener(null)
    }
}
