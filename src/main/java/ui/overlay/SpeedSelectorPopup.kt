/*
 * Builds a horizontal row of equal-width speed labels, one per entry in speedOptions, with the
 * entry at currentSelectedPosition colored as selected, and shows it as a dropdown near an anchor.
 * A tap on a different speed is throttled, updates the colors, closes the popup and passes the
 * chosen speed to the listener. The selected position is fixed when the popup is built, so showing
 * a new selection needs a new instance. If setListener was not called, a tap only closes the
 * popup.
 */
package ui.overlay

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.resources.ColorIds
import app.resources.DrawableIds
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutQbliveSpeedSettingBinding
import v6.DensityUtils

class SpeedSelectorPopup(
    private val context: Context,
    private val speedOptions: List<Float>,
    private val currentSelectedPosition: Int
) {

    interface SpeedSelectListener {
        fun onSpeedSelected(speed: Float)
    }

    /**
     * Stays null until setListener is called; taps before then notify no one.
     */
    private var listener: SpeedSelectListener? = null
    private val binding: LayoutQbliveSpeedSettingBinding
    private val popupWindow: PopupWindow

    /**
     * The binding must be inflated before the PopupWindow wraps its root, and the labels are added
     * after both exist. The popup size comes from two dimension resources.
     */
    init {
        binding = LayoutQbliveSpeedSettingBinding.inflate(LayoutInflater.from(context))
        val width = context.resources.getDimensionPixelSize(DrawableIds.design_snackbar_padding_horizontal)
        val height = context.resources.getDimensionPixelSize(DrawableIds.abc_dropdownitem_icon_width)
        popupWindow = PopupWindow(binding.root, width, height).apply {
            isOutsideTouchable = true
        }
        populateSpeedOptions()
    }

    fun setListener(listener: SpeedSelectListener) {
        this.listener = listener
    }

    fun showAtAnchor(anchor: View) {
        showAsDropDownAt(anchor)
    }

    fun dismissPopup() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean = popupWindow.isShowing

    private fun populateSpeedOptions() {
        binding.contentLayout.removeAllViews()
        speedOptions.forEachIndexed { index, speed ->
            val tvSpeedItem = TextView(context).apply {
                // Uses Float.toString, so 1f shows as "1.0x" and 1.5f as "1.5x".
                text = "${speed}x"
                gravity = Gravity.CENTER
                setTextColor(context.getColor(
                    if (currentSelectedPosition == index) ColorIds.speed_text_selected else ColorIds.speed_text_normal
                ))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setOnClickListener { onSpeedClick(index, it) }
            }
            binding.contentLayout.addView(tvSpeedItem)
            // The view is added first so that contentLayout assigns it layout params; the cast
            // assumes contentLayout is a LinearLayout. A width of 0 with weight 1 splits the row
            // evenly, so four options in 300 px get 75 px each.
            val params = tvSpeedItem.layoutParams as LinearLayout.LayoutParams
            params.width = 0
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.weight = 1f
            tvSpeedItem.layoutParams = params
        }
    }

    /**
     * A tap inside the throttle interval, or on the already-selected position, does nothing.
     * Otherwise every label is recolored, the popup closes and the listener receives the speed at
     * that index.
     */
    private fun onSpeedClick(position: Int, view: View) {
        if (ThrottleGate.instance.isWithinInterval()) return
        if (currentSelectedPosition == position) return
        // The cast is valid because populateSpeedOptions adds only TextViews to contentLayout.
        for (i in 0 until binding.contentLayout.childCount) {
            (binding.contentLayout.getChildAt(i) as TextView).setTextColor(
                context.getColor(if (position == i) ColorIds.speed_text_selected else ColorIds.speed_text_unselected)
            )
        }
        popupWindow.dismiss()
        listener?.onSpeedSelected(speedOptions[position])
    }

    private fun showAsDropDownAt(anchor: View) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val popupContentWidth = context.resources.getDimensionPixelSize(DrawableIds.design_snackbar_padding_horizontal)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // With a screen width of 1080, an anchor x of 900 and a popup width of 300, xOffset = 1080
        // - 900 - 300 - 30 = -150. The popup then spans 750 to 1050, ending 30 px from the right
        // edge. yOffset lifts it 60 dp above the anchor's bottom edge.
        val xOffset = screenWidth - location[0] - popupContentWidth - 30
        val yOffset = -DensityUtils.dpToPx(60f)
        popupWindow.showAsDropDown(anchor, xOffset, yOffset)
    }
}
