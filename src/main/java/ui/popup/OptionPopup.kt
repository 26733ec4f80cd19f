/*
 * Shows a list of string options as a dropdown PopupWindow under an anchor view, highlighting the
 * current choice. The constructor builds a vertical list of text rows separated by dividers and
 * wraps it in a focusable popup. setListener stores the callback that a row invokes with its text
 * and index before the popup dismisses itself, and show places the popup below the anchor.
 */
package ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import androidx.core.content.ContextCompat

/**
 * 选项弹窗
 */
class OptionPopup(
    val context: Context,
    val options: List<String>,
    val currentSelected: String
) {
    
    /**
     * Assigned in init after buildLayout runs; the row click handlers only read it when a row is
     * clicked, by which time it is set.
     */
    val popupWindow: PopupWindow
    
    init {
        val contentView = buildLayout()
        
        popupWindow = PopupWindow(
            contentView,
            context.resources.getDimensionPixelSize(DrawableIds.option_popup_width),  // 宽度
            ViewGroup.LayoutParams.WRAP_CONTENT,            // 高度自适应
            true
        ).apply {
            // Focusable and outside-touchable with a background set, so a touch outside the popup
            // or a back press closes it.
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ContextCompat.getDrawable(context, ResourceIdsMain.bg_option_popup))
        }
    }
    
    fun buildLayout(): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        
        options.forEachIndexed { index, option ->
            val textView = TextView(context).apply {
                text = option
                textSize = 14f
                gravity = android.view.Gravity.CENTER
                // Highlighting is by string equality, so every option equal to currentSelected
                // gets the selected color.
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (option == currentSelected) ColorIds.option_text_selected else ColorIds.text_primary
                    )
                )
                setPadding(
                    context.resources.getDimensionPixelSize(DrawableIds.option_padding_horizontal),
                    context.resources.getDimensionPixelSize(DrawableIds.option_padding_vertical),
                    context.resources.getDimensionPixelSize(DrawableIds.option_padding_horizontal),
                    context.resources.getDimensionPixelSize(DrawableIds.option_padding_vertical)
                )
                // The listener is read at click time, so setListener may be called after
                // construction; with none set, a click still dismisses the popup.
                setOnClickListener {
                    listener?.invoke(option, index)
                    popupWindow.dismiss()
                }
            }
            container.addView(textView)
            
            // 添加分隔线（除了最后一项）
            if (index < options.size - 1) {
                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelSize(DrawableIds.option_divider_height)
                    )
                    setBackgroundColor(ResourceUtils.getColorFromApp(ColorIds.divider))
                }
                container.addView(divider)
            }
        }
        
        return container
    }
    
    /**
     * Declared after the init block, so its null initializer runs after buildLayout; a value
     * assigned during init would be overwritten.
     */
    private var listener: ((String, Int) -> Unit)? = null
    
    fun setListener(listener: (String, Int) -> Unit) {
        this.listener = listener
    }
    
    fun show(anchorView: View) {
        // 测量内容视图大小
        val contentView = popupWindow.contentView
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        
        // 计算偏移量
        val xOffset = -context.resources.getDimensionPixelSize(DrawableIds.option_popup_offset_x)
        val yOffset = context.resources.getDimensionPixelSize(DrawableIds.option_popup_offset_y)
        
        // Drops below the anchor, shifted left by the x offset dimension and down by the y offset
        // dimension.
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset)
    }
}
