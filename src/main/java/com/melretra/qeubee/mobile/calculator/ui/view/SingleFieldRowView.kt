/*
 * Shows one label and one value from an inflated layout binding, plus an optional icon.
 * Long-pressing the value copies it to the clipboard, and tapping the label shows its full text in
 * a tooltip, but only while the label is drawn ellipsized. The label tap handler is attached on
 * the first setField call and posted to the label's queue so that it runs after the pending layout
 * pass. The text setters compare with the current text and skip unchanged writes.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.keyboard.getColorCompat
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.LayoutSingleFieldRowBinding
import ui.popup.TooltipPopup

/**
 * SingleFieldRow 组件
 *
 * 单行布局的字段显示组件，提供标签、数值与可选图标
 */
class SingleFieldRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this row at construction, so the child views exist before init runs.
     */
    private val binding = LayoutSingleFieldRowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on the first ellipsized label tap and reused afterwards.
     */
    private var tooltip: TooltipPopup? = null
    /**
     * Set on the first setField and never reset, so the label click handler is posted only once.
     */
    private var postPending = false

    init {
        // Wired in init so copying works even for rows filled only through setValueText.
        setupValueLongClickListener()
    }

    /**
     * 设置标签与数值
     */
    fun setField(label: String, value: String) {
        // The label is reassigned only when it differs from the current one.
        if (binding.tvLabel.text.toString() != label) {
            binding.tvLabel.text = label
        }
        setValueText(value)

        // 延迟兜底，确保视图测量完成
        if (!postPending) {
            postPending = true
            binding.tvLabel.post { setupLabelClickListener() }
        }
    }

    fun getText(): String = binding.valueView.text.toString()

    private fun copyToClipboard(text: String?) {
        // Empty text and the "--" placeholder are not copied.
        if (text.isNullOrEmpty() || text == "--") return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("value", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }

    private fun isEllipsized(textView: TextView): Boolean {
        // Before layout the TextView has no Layout, so the label counts as not ellipsized.
        val layout = textView.layout ?: return false
        val lines = layout.lineCount
        if (lines <= 0) return false
        val lastLine = lines - 1
        // The label counts as truncated when its last laid-out line reports any ellipsized
        // characters.
        return layout.getEllipsisCount(lastLine) > 0
    }

    /**
     * 设置图标
     */
    fun setIcon(iconRes: Int, visible: Boolean) {
        if (visible) {
            binding.iconImage.setImageResource(iconRes)
            binding.iconImage.visibility = VISIBLE
        } else {
            binding.iconImage.visibility = GONE
        }
    }
    
    // 标签被截断时点击显示完整文本
    private fun setupLabelClickListener() {
        // Truncation is checked at tap time, so a later change of label text or width is taken
        // into account.
        binding.tvLabel.setOnClickListener {
            if (isEllipsized(binding.tvLabel)) {
                showTooltip(binding.tvLabel, binding.tvLabel.text.toString())
            }
        }
    }

    private fun setupValueLongClickListener() {
        binding.valueView.setOnLongClickListener {
            copyToClipboard(binding.valueView.text.toString())
            // Returning true consumes the long press, so no regular click follows it.
            true
        }
    }

    private fun showTooltip(anchor: TextView, fullText: String) {
        // The popup is created lazily and kept for later taps.
        if (tooltip == null) {
            tooltip = TooltipPopup(context)
        }
        tooltip?.showAbove(anchor, fullText)
    }

    /**
     * 隐藏图标
     */
    fun hideIcon() {
        binding.iconImage.visibility = GONE
    }

    /**
     * 设置数值文本，相同则不更新
     */
    fun setValueText(text: String) {
        val current = binding.valueView.text.toString()
        // Unchanged text is not reassigned, so repeated binds do not rewrite the view.
        if (current == text) return
        binding.valueView.text = text
    }

    /**
     * 设置图标点击监听器
     */
    fun setOnIconClickListener(listener: OnClickListener) {
        binding.iconImage.setOnClickListener(listener)
    }
    
    /**
     * 设置数值区域的点击监听器
     */
    fun setOnValueClickListener(listener: OnClickListener?) {
        // The same listener goes on the container and the value so that taps on either area reach
        // it; passing null clears both.
        binding.contentLayout.setOnClickListener(listener)
        binding.valueView.setOnClickListener(listener)
    }
    
    /**
     * 设置数值容器的背景样式（控制背景和文字颜色）
     */
    fun setValueContainerBackground(isEnabled: Boolean) {
        // true sets the background drawable, a matching text colour and padding on all four sides;
        // false removes the background and keeps only start padding, leaving the text colour as it
        // was.
        if (isEnabled) {
            binding.contentLayout.setBackgroundResource(ResourceIdsMain.valueContainerBackground)
            // 更新文本颜色
            binding.valueView.setTextColor(context.getResources().getColor(ColorIds.valueTextOnBackground))
            // 设置内边距
            val paddingLeft = context.getResources().getDimensionPixelSize(DrawableIds.valuePaddingHorizontal)
            val paddingTop = context.getResources().getDimensionPixelSize(DrawableIds.valuePaddingVertical)
            val paddingRight = context.getResources().getDimensionPixelSize(DrawableIds.valuePaddingHorizontal)
            val paddingBottom = context.getResources().getDimensionPixelSize(DrawableIds.valuePaddingVertical)
            binding.contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } else {
            binding.contentLayout.background = null
            // 恢复默认padding
            val paddingStart = context.getResources().getDimensionPixelSize(DrawableIds.valuePaddingHorizontal)
            // Only the left padding is kept; top, right and bottom drop to zero.
            binding.contentLayout.setPadding(paddingStart, 0, 0, 0)
        }
    }
    
    /**
     * 设置数值字体颜色
     */
    fun setValueTextColor(colorRes: Int) {
        // Resolves the colour through getColorCompat from a colour resource id, unlike the enabled
        // branch above, which calls Resources.getColor directly.
        binding.valueView.setTextColor(context.getColorCompat(colorRes))
    }

}
