/*
 * Displays the flattened bond profile rows, choosing one of four layouts per item type and hashing
 * each item's key into a stable id. getItemViewType and onBindViewHolder both branch on the same
 * sealed type. onBindViewHolder casts the holder on the assumption that onCreateViewHolder built
 * it for that position's view type. Row holders reset every visibility and background on each
 * bind, because views are recycled across positions. indexOfSection and sectionAt read
 * currentList, so they see only the most recently committed list.
 */
package overseas.bond.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.hash.fnv1aHash
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileFieldBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileSectionHeaderBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileTermRowBinding
import com.melretra.qeubee.mobile.databinding.ItemTorteMexProfileTermsHeaderBinding

/**
 * Overseas Bond (國際債券) 個券頁的 RecyclerView adapter。
 *
 * 依 [BondProfileItem] 的類型顯示 section header、欄位列、Important Terms 表頭與表格列；
 * 以 item 的 [BondProfileItem.key] 產生 stable id。
 *
 * @see BondProfileItem
 */
class TorteMexProfileAdapter : ListAdapter<BondProfileItem, RecyclerView.ViewHolder>(BondProfileDiffCallback) {

    /**
     * The values are arbitrary. Only their distinctness and the matching branches in
     * onCreateViewHolder matter.
     */
    private companion object {
        private const val VIEW_TYPE_SECTION_HEADER = 1
        private const val VIEW_TYPE_FIELD_ROW = 2
        private const val VIEW_TYPE_TERMS_HEADER = 3
        private const val VIEW_TYPE_TERM_ROW = 4
    }

    init {
        // RecyclerView only allows this while no observer is registered, so it must run before the
        // adapter is attached. With stable ids on, RecyclerView matches views across updates by
        // getItemId.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Hashes the key string into a Long. Keys must stay unique across the list, since equal
        // ids are treated as the same item.
        return getItem(position).key.fnv1aHash()
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed interface, so adding a new item type will not
        // compile here until that type gets a view type.
        return when (val item = getItem(position)) {
            is BondProfileItem.SectionHeader -> VIEW_TYPE_SECTION_HEADER
            is BondProfileItem.Field -> VIEW_TYPE_FIELD_ROW
            is BondProfileItem.TermsHeader -> VIEW_TYPE_TERMS_HEADER
            is BondProfileItem.TermRow -> VIEW_TYPE_TERM_ROW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // An unknown view type fails fast through error, which throws IllegalStateException.
        return when (viewType) {
            VIEW_TYPE_SECTION_HEADER -> {
                val binding = ItemTorteMexProfileSectionHeaderBinding.inflate(layoutInflater, parent, false)
                SectionHeaderViewHolder(binding)
            }
            VIEW_TYPE_FIELD_ROW -> {
                val binding = ItemTorteMexProfileFieldBinding.inflate(layoutInflater, parent, false)
                FieldViewHolder(binding)
            }
            VIEW_TYPE_TERMS_HEADER -> {
                val binding = ItemTorteMexProfileTermsHeaderBinding.inflate(layoutInflater, parent, false)
                TermsHeaderViewHolder(binding)
            }
            VIEW_TYPE_TERM_ROW -> {
                val binding = ItemTorteMexProfileTermRowBinding.inflate(layoutInflater, parent, false)
                TermRowViewHolder(binding)
            }
            else -> error("Unsupported overseas bond profile item type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // TermsHeader has no data to bind because its layout is static, so its holder is left
        // untouched.
        when (val item = getItem(position)) {
            is BondProfileItem.SectionHeader -> (holder as SectionHeaderViewHolder).bind(item)
            is BondProfileItem.Field -> (holder as FieldViewHolder).bind(item)
            is BondProfileItem.TermsHeader -> Unit
            is BondProfileItem.TermRow -> (holder as TermRowViewHolder).bind(item)
        }
    }

    /**
     * 查詢 list 中第一個 section 為 [section] 的 [BondProfileItem] 的位置；找不到則回 -1。
     */
    fun indexOfSection(section: BondProfileSection): Int {
        // Linear scan of the current list. Because each section begins with its header, the first
        // match is the header's position. Returns -1 when the section was skipped because its part
        // of the snapshot was null.
        for ((index, item) in currentList.withIndex()) {
            if (item.section == section) return index
        }
        return -1
    }

    /**
     * 把 RecyclerView 的 position 反查成所屬 [BondProfileSection]；超出範圍時回 null。
     */
    fun sectionAt(position: Int): BondProfileSection? {
        // getOrNull turns a negative or past-the-end position, such as RecyclerView.NO_POSITION
        // (-1), into null instead of throwing.
        return currentList.getOrNull(position)?.section
    }

    /** 顯示 Overseas Bond 個券頁某個 section 的 header。 */
    class SectionHeaderViewHolder(
        private val binding: ItemTorteMexProfileSectionHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BondProfileItem.SectionHeader) {
            binding.sectionTitle.setText(item.section.labelRes)
        }
    }

    /** 顯示 Overseas Bond 個券頁某列欄位（label + value），最後一列底部沒有分隔線。 */
    class FieldViewHolder(
        private val binding: ItemTorteMexProfileFieldBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both the divider and the background are set in each branch. Otherwise a recycled holder
         * that last showed a final row would keep its hidden divider and closing background.
         */
        fun bind(item: BondProfileItem.Field) {
            binding.fieldLabel.setText(item.labelRes)
            binding.fieldValue.setText(item.value)
            // 最後一列不畫底部分隔線
            binding.divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
            // 最後一列與一般列使用不同背景
            binding.root.setBackgroundResource(
                if (item.isLast) R.drawable.card_inset_bg
                else R.drawable.top_search_field_background
            )
        }
    }

    /** 顯示 Overseas Bond 個券頁 Important Terms 表頭。 */
    class TermsHeaderViewHolder(binding: ItemTorteMexProfileTermsHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** 顯示 Overseas Bond 個券頁 Important Terms 四欄表格列。 */
    class TermRowViewHolder(
        private val binding: ItemTorteMexProfileTermRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The left cell binds to the start views and the right cell to the end views. On the last
         * row both separators are hidden and the closing background applied, matching
         * FieldViewHolder.
         */
        fun bind(item: BondProfileItem.TermRow) {
            bindCell(
                cell = item.left,
                views = TermCellViews(
                    label = binding.startLabel,
                    icon = binding.startIcon,
                    value = binding.startValue
                )
            )
            bindCell(
                cell = item.right,
                views = TermCellViews(
                    label = binding.endLabel,
                    icon = binding.endIcon,
                    value = binding.endValue
                )
            )
            binding.startSeparator.visibility = if (item.isLast) View.GONE else View.VISIBLE
            binding.endSeparator.visibility = if (item.isLast) View.GONE else View.VISIBLE
            binding.root.setBackgroundResource(
                if (item.isLast) R.drawable.card_inset_bg
                else R.drawable.top_search_field_background
            )
        }

        private fun bindCell(cell: TermCell, views: TermCellViews) {
            views.label.setText(cell.labelRes)
            // Each branch sets both the icon and value visibility, because a recycled cell may
            // have shown the other kind of status.
            when (val status = cell.status) {
                TermStatus.Yes -> bindIcon(views, R.drawable.ic_check_orange, R.string.cd_overseas_term_yes)
                TermStatus.No -> bindIcon(views, R.drawable.ic_dash_gray, R.string.cd_overseas_term_no)
                is TermStatus.Text -> {
                    views.icon.visibility = View.GONE
                    views.value.visibility = View.VISIBLE
                    // For cells built by parseYesNo, this text is always "--".
                    views.value.text = status.value
                }
            }
        }

        private fun bindIcon(views: TermCellViews, @DrawableRes iconRes: Int, @StringRes descriptionRes: Int) {
            views.value.visibility = View.GONE
            views.icon.visibility = View.VISIBLE
            views.icon.setImageResource(iconRes)
            // Gives screen readers a spoken yes or no in place of an unlabeled image.
            views.icon.contentDescription = views.icon.context.getString(descriptionRes)
        }

        /**
         * Groups the three views of one side so that a single bindCell serves both the start and
         * the end column.
         */
        private data class TermCellViews(
            val label: TextView,
            val icon: ImageView,
            val value: TextView
        )
    }
}
