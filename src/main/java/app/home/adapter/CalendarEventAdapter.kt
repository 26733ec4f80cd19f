/*
 * Shows a list of economic calendar events: each row gets a flag image, title, actual, forecast,
 * previous, time and country text, and an importance rating, and taps go to the two callbacks
 * passed to the constructor. The diff callback matches rows by id, or by a group of fields when
 * either id is blank. Recycling clears the image load and the click listeners that binding set.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.getStringSafe
import app.resources.StringIds
import com.chad.library.adapter4.BaseDifferAdapter
import app.ui.holder.BaseViewHolder
import com.bumptech.glide.Glide
import com.melretra.qeubee.mobile.databinding.ItemCalendarEconomicBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState.EconomicEventUiModel

class CalendarEventAdapter(
    private val onTrend: (EconomicEventUiModel) -> Unit,
    private val onCopy: (EconomicEventUiModel) -> Unit
) : BaseDifferAdapter<EconomicEventUiModel, BaseViewHolder>(object : DiffUtil.ItemCallback<EconomicEventUiModel>() {
    override fun areContentsTheSame(oldItem: EconomicEventUiModel, newItem: EconomicEventUiModel): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: EconomicEventUiModel, newItem: EconomicEventUiModel): Boolean {
        // When either id is blank, rows are matched by indexCode, title, result and expected
        // together. So under this fallback, a changed result counts as a different item rather
        // than a content change of the same row.
        return if (!oldItem.id.isBlank() && !newItem.id.isBlank()) {
            oldItem.id == newItem.id
        } else {
            oldItem.indexCode == newItem.indexCode &&
                    oldItem.title == newItem.title &&
                    oldItem.result == newItem.result &&
                    oldItem.expected == newItem.expected
        }
    }
}) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: EconomicEventUiModel?) {
        bindCalendarItem(holder, position, item)
    }

    private fun bindCalendarItem(
        holder: BaseViewHolder,
        position: Int,
        item: EconomicEventUiModel?
    ) {
        // A null item leaves the row as it was, with its earlier text and listeners.
        if (item == null) return
        // The binding is rebuilt from the existing item view on every bind instead of being kept
        // on the holder.
        val binding = ItemCalendarEconomicBinding.bind(holder.itemView)
        val ctx = binding.root.context
        val standardPlaceHolder = ctx.getStringSafe(StringIds.emptyPlaceholder)
        Glide.with(binding.flagIcon)
            .load(item.flagUrl)
            .into(binding.flagIcon)
        // Blank or whitespace-only strings show the shared placeholder text, so a row never shows
        // an empty field.
        binding.titleText.text = item.title.takeIf { !it.isBlank() } ?: standardPlaceHolder
        binding.actualText.text = item.result.takeIf { !it.isBlank() } ?: standardPlaceHolder
        binding.forecastText.text = item.expected.takeIf { !it.isBlank() } ?: standardPlaceHolder
        // The stars and the importance placeholder are opposite states: a null level shows only
        // the placeholder.
        binding.stars.setVisibility(if (item.importanceLevel != null) View.VISIBLE else View.GONE)
        binding.importancePlaceholder.setVisibility(if (item.importanceLevel != null) View.GONE else View.VISIBLE)
        // The level is clamped to 0..3. For example, 5 shows 3 stars and -1 shows 0.
        val rate = item.importanceLevel?.coerceIn(0, 3) ?: 0
        binding.stars.setRating(rate.toFloat())
        // The trend icon is disabled when indexCode is blank, and the click handler checks again,
        // so onTrend never receives an item without an index code.
        binding.trendIcon.isEnabled = !item.indexCode.isBlank()
        binding.trendIcon.setOnClickListener {
            if (!item.indexCode.isBlank()) {
                onTrend(item)
            }
        }

        binding.iconView.setOnClickListener {
            onCopy(item)
        }

        binding.subtitleText.text = item.previous.takeIf { !it.isBlank() } ?: standardPlaceHolder
        binding.dateText.text = item.time.takeIf { !it.isBlank() } ?: standardPlaceHolder
        binding.labelText.text = item.country.takeIf { !it.isBlank() } ?: standardPlaceHolder
    }

    override fun onCreateViewHolder(
        ctx: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val binding = ItemCalendarEconomicBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return BaseViewHolder(binding.root)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Only holders of this adapter's holder type carry the calendar binding that the cleanup
        // below relies on.
        if(!(holder is BaseViewHolder)) return

        val binding = ItemCalendarEconomicBinding.bind(holder.itemView)
        // Cancels any pending flag image load, so a late image cannot land on a row that now shows
        // another event.
        Glide.with(binding.flagIcon.getContext().applicationContext).clear(binding.flagIcon)
        // Drops the lambdas that captured the old item, so a recycled view cannot fire callbacks
        // for it.
        binding.trendIcon.setOnClickListener(null)
        binding.iconView.setOnClickListener(null)
    }
}
