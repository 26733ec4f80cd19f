/*
 * Renders issuer profile rows in a RecyclerView, choosing one of four layouts per row.
 * getItemViewType maps each ListItem subtype to a view-type constant, onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder casts the holder back to the class built for that
 * type before binding. Row identity comes from each item's key, both as the stable ID and through
 * the diff callback, so list updates keep existing rows in place.
 */
package app.ixtera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.hash.fnv1aHash
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import com.google.android.material.chip.Chip
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuerParagraphBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexIssuerTagsBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileFieldBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileSectionHeaderBinding

internal class TorteMexIssuerAdapter : ListAdapter<ListItem, RecyclerView.ViewHolder>(TorteMexIssuerDiffCallback) {
    private companion object {
        private const val VIEW_TYPE_SECTION_HEADER = 1
        private const val VIEW_TYPE_FIELD = 2
        private const val VIEW_TYPE_PARAGRAPH = 3
        private const val VIEW_TYPE_TAGS = 4
    }

    init {
        // Stable IDs let RecyclerView keep views and animations tied to items across updates; they
        // depend on getItemId returning the same value for the same row.
        setHasStableIds(true)
    }

    /**
     * The ID is the fnv1aHash of the item's key, so it depends only on the section and label, not
     * on the displayed value.
     */
    override fun getItemId(position: Int): Long = getItem(position).key.fnv1aHash()

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.SectionHeader -> VIEW_TYPE_SECTION_HEADER
        is ListItem.Field -> VIEW_TYPE_FIELD
        is ListItem.Paragraph -> VIEW_TYPE_PARAGRAPH
        is ListItem.Tags -> VIEW_TYPE_TAGS
    }

    /**
     * The else branch throws for any view type outside the four constants, because no holder
     * layout exists for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SECTION_HEADER -> SectionHeaderViewHolder(
                ItemTorteMexProfileSectionHeaderBinding.inflate(inflater, parent, false),
            )

            VIEW_TYPE_FIELD -> FieldViewHolder(
                ItemTorteMexProfileFieldBinding.inflate(inflater, parent, false),
            )

            VIEW_TYPE_PARAGRAPH -> ParagraphViewHolder(
                ItemTorteMexIssuerParagraphBinding.inflate(inflater, parent, false),
            )

            VIEW_TYPE_TAGS -> TagsViewHolder(
                ItemTorteMexIssuerTagsBinding.inflate(inflater, parent, false),
            )

            else -> throw IllegalStateException("Unsupported overseas bond issuer item type: $viewType")
        }
    }

    /**
     * Each cast matches because the holder was created for the view type derived from the same
     * item subtype at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.SectionHeader -> (holder as SectionHeaderViewHolder).bind(item)
            is ListItem.Field -> (holder as FieldViewHolder).bind(item)
            is ListItem.Paragraph -> (holder as ParagraphViewHolder).bind(item)
            is ListItem.Tags -> (holder as TagsViewHolder).bind(item)
        }
    }

    private class TagsViewHolder(
        private val binding: ItemTorteMexIssuerTagsBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem.Tags) {
            binding.firstTag.bindTag(StringIds.issuerIndustryTagFormat, item.issuerIndustry)
            binding.secondTag.bindTag(StringIds.industryLevelOneTagFormat, item.industryLevelOne)
            binding.thirdTag.bindTag(StringIds.industryLevelTwoTagFormat, item.industryLevelTwo)
            binding.fourthTag.bindTag(StringIds.issuerTypeTagFormat, item.issuerType)
        }

        /**
         * Visibility is reset on every bind, so a recycled chip that showed a tag is hidden when
         * the new value is null; the label text is formatted only when a value exists.
         */
        private fun Chip.bindTag(labelResId: Int, value: String?) {
            visibility = if (value != null) View.VISIBLE else View.GONE
            if (value != null) {
                text = context.getString(labelResId, value)
            }
        }
    }

    private class FieldViewHolder(
        private val binding: ItemTorteMexProfileFieldBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem.Field) {
            binding.fieldLabel.setText(item.labelRes)
            binding.fieldValue.text = item.value
            // The last field of a section hides its divider and uses the last-row background; both
            // branches set both values, so a recycled row never keeps an earlier row's look.
            binding.divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
            binding.root.setBackgroundResource(if (item.isLast) ResourceIdsMain.lastFieldBackground else ColorIds.fieldBackground)
        }
    }

    private class ParagraphViewHolder(
        private val binding: ItemTorteMexIssuerParagraphBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem.Paragraph) {
            binding.headingView.text = item.value
        }
    }

    private class SectionHeaderViewHolder(
        private val binding: ItemTorteMexProfileSectionHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ListItem.SectionHeader) {
            binding.sectionTitle.setText(item.section.titleRes)
        }
    }
}
