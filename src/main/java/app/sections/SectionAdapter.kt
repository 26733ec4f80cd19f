/*
 * Displays SectionItem rows in a RecyclerView as two kinds, section headers and label/value
 * fields. The init block registers one delegate per view type and maps each item to its type. Each
 * delegate inflates and binds its own layout, and getItemId derives stable ids from the item keys.
 */
package app.sections

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.hash.fnv1aHash
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

internal class SectionAdapter : BaseMultiItemAdapter<SectionItem>() {

    init {
        setHasStableIds(true)

        addItemType(VIEW_TYPE_HEADER, HeaderDelegate())
        addItemType(VIEW_TYPE_FIELD, FieldDelegate())
        // The when covers every case of the sealed SectionItem, so adding a subtype will not
        // compile until that subtype is given a view type here.
        onItemViewType { position: Int, items: List<SectionItem> ->
            when (items[position]) {
                is SectionItem.SectionHeader -> VIEW_TYPE_HEADER
                is SectionItem.Field -> VIEW_TYPE_FIELD
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id comes only from the key, which is built from the section and label and never from
        // the value, so a row keeps its id when its value changes; the !! throws if there is no
        // item at the position.
        return getItem(position)!!.key.fnv1aHash()
    }

    private class HeaderDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<SectionItem, QuickViewHolder> {

        override fun onCreate(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder = QuickViewHolder(
            LayoutIds.sectionHeaderItem,
            parent,
        )

        override fun onBind(
            holder: QuickViewHolder,
            position: Int,
            item: SectionItem?,
        ) {
            bindHeader(
                holder = holder,
                position = position,
                item = item,
            )
        }

        private fun bindHeader(
            holder: QuickViewHolder,
            position: Int,
            item: SectionItem?,
        ) {
            // A null or mismatched item returns early and leaves the holder showing whatever it
            // was last bound with.
            if (item !is SectionItem.SectionHeader) {
                return
            }
            holder.setText(
                ViewIds.sectionTitle,
                item.section.titleRes(),
            )
        }
    }

    private class FieldDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<SectionItem, QuickViewHolder> {

        override fun onCreate(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder = QuickViewHolder(
            LayoutIds.sectionFieldItem,
            parent,
        )

        override fun onBind(
            holder: QuickViewHolder,
            position: Int,
            item: SectionItem?,
        ) {
            bindField(
                holder = holder,
                position = position,
                item = item,
            )
        }

        private fun bindField(
            holder: QuickViewHolder,
            position: Int,
            item: SectionItem?,
        ) {
            if (item !is SectionItem.Field) {
                return
            }
            // labelRes is an Int and is set as a string resource, while value is set as literal
            // text.
            holder
                .setText(
                    ViewIds.fieldLabel,
                    item.labelRes,
                )
                .setText(
                    ViewIds.fieldValue,
                    item.value,
                )
            // Visibility is set in both branches because holders are recycled: a divider hidden
            // for a last field would otherwise stay hidden when the holder is reused for a middle
            // field. The background below is reset on every bind for the same reason.
            holder
                .getView<View>(ViewIds.fieldDivider)
                .setVisibility(
                    if (item.isLast) View.GONE else View.VISIBLE,
                )
            holder.itemView.setBackgroundResource(colorRes(item.isLast))
        }

        /**
         * Returns a drawable id for the last field and a color id for every other field;
         * setBackgroundResource accepts either kind of id.
         */
        private fun colorRes(isLast: Boolean): Int {
            return if (isLast) DrawableIds.lastFieldBackground else ColorIds.fieldBackground
        }
    }

    private companion object {

        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_FIELD = 2
    }
}
