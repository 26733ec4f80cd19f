package app.sections

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.hash.FnvHash
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds

internal class SectionAdapter : w7.a_2<SectionItem>(SectionDiffCallback) {

    init {
        // getItemId below hashes the same key the diff callback uses for identity, so stable ids
        // and diff identity agree on which rows match.
        setHasStableIds(true)

        O(VIEW_TYPE_HEADER, HeaderDelegate())
        O(VIEW_TYPE_FIELD, FieldDelegate())
        // The when is exhaustive over the sealed interface, so a new SectionItem subtype will not
        // compile until it is given a view type here.
        Q { position: Int, items: List<SectionItem> ->
            when (items[position]) {
                is SectionItem.SectionHeader -> VIEW_TYPE_HEADER
                is SectionItem.Field -> VIEW_TYPE_FIELD
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return FnvHash.hash(s(position).key)
    }

    private class HeaderDelegate : w7.a_2.b_2<SectionItem, a8.a_2> {

        override fun a(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): a8.a_2 = a8.a_2(
            LayoutIds.sectionHeaderItem,
            parent,
        )

        override fun h(
            holder: a8.a_2,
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
            holder: a8.a_2,
            position: Int,
            item: SectionItem?,
        ) {
            // A null or mismatched item returns early and leaves the holder's views unchanged.
            if (item !is SectionItem.SectionHeader) {
                return
            }
            holder.d(
                ViewIds.sectionTitle,
                item.section.titleRes(),
            )
        }
    }

    private class FieldDelegate : w7.a_2.b_2<SectionItem, a8.a_2> {

        override fun a(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): a8.a_2 = a8.a_2(
            LayoutIds.sectionFieldItem,
            parent,
        )

        override fun h(
            holder: a8.a_2,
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
            holder: a8.a_2,
            position: Int,
            item: SectionItem?,
        ) {
            // A null or mismatched item returns early and leaves the holder's views unchanged.
            if (item !is SectionItem.Field) {
                return
            }
            holder
                .d(
                    ViewIds.fieldLabel,
                    item.labelRes,
                )
                .e(
                    ViewIds.fieldValue,
                    item.value,
                )
            // Visibility and background are set on both branches, so a recycled holder never keeps
            // the last-field look of an earlier row.
            holder
                .b(ViewIds.fieldDivider)
                .setVisibility(
                    if (item.isLast) View.GONE else View.VISIBLE,
                )
            holder.itemView.setBackgroundResource(colorRes(item.isLast))
        }

        /**
         * The last field gets a drawable and the others a plain color; setBackgroundResource
         * accepts either kind of resource id.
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
