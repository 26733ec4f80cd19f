/*
 * Shows one tappable text chip per title and reports the index of a newly picked chip through
 * onSelected. In compact mode, fixed-height chips stack in a single column and the popup wraps
 * them. In normal mode, chips flow in wrapping rows across a width taken from a dimension
 * resource. After the binding is attached, onAttached configures the flexbox and populateChips
 * rebuilds it, while selectedIndex is the state that createChip and updateSelection map onto each
 * chip's selected flag. The show methods differ only in the horizontal offset passed to
 * toggleAsDropDown.
 */
package popup.selector

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutHomeMimeVoSelectorPopupBinding
import androidx.core.content.ContextCompat
import popup.BindingPopup
import v6.DensityUtils

/**
 * Popup for selecting spread matrix tabs.
 */
class MimeVoPopup(
    context: Context,
    private val titles: List<String>,
    initialIndex: Int,
    private val compact: Boolean = false,
    private val onSelected: (Int) -> Unit,
) : BindingPopup<LayoutHomeMimeVoSelectorPopupBinding>(
    context = context,
    bindingFactory = { LayoutHomeMimeVoSelectorPopupBinding.inflate(it) },
    width = if (compact) ViewGroup.LayoutParams.WRAP_CONTENT else context.resources.getDimensionPixelSize(ResourceIdsMain.popupWidth),
    focusable = true,
    background = ContextCompat.getDrawable(context, DrawableIds.popupBackground),
) {

    // An out-of-range initial index becomes 0. With an empty titles list that 0 matches no chip,
    // so no chip is marked selected.
    private var selectedIndex: Int = if (initialIndex in titles.indices) initialIndex else 0

    override fun onAttached() {
        requireBinding.flexLayout.apply {
            // COLUMN with NOWRAP keeps compact chips in one vertical line, while ROW with WRAP
            // lets normal chips flow onto new rows.
            flexDirection = if (compact) {
                com.google.android.flexbox.FlexDirection.COLUMN
            } else {
                com.google.android.flexbox.FlexDirection.ROW
            }
            flexWrap = if (compact) {
                com.google.android.flexbox.FlexWrap.NOWRAP
            } else {
                com.google.android.flexbox.FlexWrap.WRAP
            }
            // In compact mode the layout width follows the chips so the wrap-content popup fits
            // them. In normal mode it fills the popup so rows wrap at its edge.
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = if (compact) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
        populateChips()
    }

    fun populateChips() {
        // Clearing first means a second call rebuilds the chips instead of appending to them.
        requireBinding.flexLayout.removeAllViews()
        titles.forEachIndexed { index, title ->
            requireBinding.flexLayout.addView(createChip(index, title))
        }
    }

    fun createChip(index: Int, title: String): TextView {
        return TextView(context).apply {
            setText(title)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            if (compact) {
                gravity = Gravity.CENTER
                includeFontPadding = false
                setSingleLine(true)
                val paddingH = context.resources.getDimensionPixelSize(ResourceIdsMain.chipPaddingHorizontal)
                setPadding(paddingH, 0, paddingH, 0)
            } else {
                setPadding(
                    DensityUtils.dpToPxInt(5f),
                    DensityUtils.dpToPxInt(3f),
                    DensityUtils.dpToPxInt(5f),
                    DensityUtils.dpToPxInt(3f),
                )
            }
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                if (compact) {
                    context.resources.getDimensionPixelSize(ResourceIdsMain.chipHeight)
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                },
            ).apply {
                // Compact chips get only vertical spacing, and the last one gets none. Normal
                // chips get 8 dp on the right and 10 dp below, including the last chip.
                rightMargin = if (compact) 0 else DensityUtils.dpToPxInt(8f)
                bottomMargin = if (compact) {
                    if (index == titles.lastIndex) 0 else DensityUtils.dpToPxInt(10f)
                } else {
                    DensityUtils.dpToPxInt(10f)
                }
            }
            setTextColor(ContextCompat.getColor(context, ColorIds.chipTextColor))
            setBackground(ContextCompat.getDrawable(context, DrawableIds.chipBackground))
            // Selection is shown only through each chip's isSelected flag, which updateSelection
            // later reassigns by child position.
            isSelected = index == selectedIndex
            setOnClickListener {
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                // Tapping the selected chip again is ignored and leaves the popup open. Otherwise
                // the index and chip flags change, the popup is dismissed, and the callback comes
                // last.
                if (selectedIndex == index) return@setOnClickListener
                selectedIndex = index
                updateSelection()
                dismiss()
                onSelected(index)
            }
        }
    }

    private fun updateSelection() {
        for (i in 0 until requireBinding.flexLayout.childCount) {
            // Child position i matches the title index because populateChips adds exactly one chip
            // per title, in order.
            requireBinding.flexLayout.getChildAt(i).isSelected = i == selectedIndex
        }
    }

    /**
     * Show popup at a horizontal offset (in dp) from anchor.
     */
    fun showAtOffset(anchor: View, xOffsetDp: Float = -190f) {
        // The dp value is converted to pixels, so the default of -190 dp becomes a negative pixel
        // offset.
        toggleAsDropDown(anchor, DensityUtils.dpToPxInt(xOffsetDp), 0)
    }

    /**
     * Show popup centred under the anchor: a 100 px anchor and 160 px content give xOff = -30.
     */
    fun showCentered(anchor: View) {
        val contentView = ensureContentView()
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        toggleAsDropDown(anchor, (anchor.width - contentView.measuredWidth) / 2, 0)
    }

    /**
     * Show popup with its right edge aligned to the anchor's right edge.
     */
    fun showRightAligned(anchor: View) {
        val contentView = ensureContentView()
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // Offsetting by anchor width minus content width lines up the right edges: a 100 px anchor
        // with 160 px content gives xOff = -60.
        val xOff = anchor.width - contentView.measuredWidth
        toggleAsDropDown(anchor, xOff, 0)
    }
}
