/*
 * A horizontal tab view that inflates its label layout into itself. It shows a tab's title and
 * remembers which filter key the tab stands for, and the caller switches its label color between
 * the selected and normal states.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.melretra.qeubee.mobile.databinding.ViewTabBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard.FilterKey
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard.TabItem
import androidx.core.content.ContextCompat
import app.resources.ColorIds

class FilterTabView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ViewTabBinding =
        ViewTabBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned only by setData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterKey: FilterKey

    init {
        orientation = HORIZONTAL
    }

    /**
     * Only the label color changes; the view keeps no selected flag of its own.
     */
    fun updateTextColor(selected: Boolean) {
        if (selected) {
            binding.labelText.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_selected))
        } else {
            binding.labelText.setTextColor(ContextCompat.getColor(context, ColorIds.tab_text_normal))
        }
    }

    fun setData(data: TabItem) {
        binding.labelText.text = data.title
        filterKey = data.filterKey
    }
}
