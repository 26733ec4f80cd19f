/*
 * Shows two label/value pairs in one row, each with an optional icon. The left pair is textView1,
 * textView2 and imageView1, and the right pair is textView3, textView4 and imageView2. One shared
 * click listener is set on all four texts. A long press on either value copies it to the
 * clipboard, and showAllLabels and hideRightLabels turn the right half on or off.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.melretra.qeubee.mobile.databinding.LayoutFieldRowBinding

class FieldRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attach set to true, so the row's views are children of this LinearLayout.
     */
    private val binding: LayoutFieldRowBinding =
        LayoutFieldRowBinding.inflate(LayoutInflater.from(context), this, true)

    /** 字段点击事件监听器 */
    var onFieldClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // Assigning null removes the click handler from all four text views.
            applyClickListeners()
        }

    init {
        // Long-press handlers are set once at construction and don't depend on
        // onFieldClickListener.
        setupLongClickListeners()
    }

    /**
     * 复制文本到剪贴板
     */
    private fun copyToClipboard(text: String?) {
        // Nothing is copied and no toast is shown for an empty value or the -- placeholder.
        if (text.isNullOrEmpty()) return
        if (text == "--") return

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("value", text)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }

    /**
     * 设置左侧的值
     */
    fun setLeftValues(label: String, value: String) {
        // Text is set only when it differs from what is shown, so binding the same values again
        // leaves the views untouched.
        if (binding.textView1.text.toString() != label) {
            binding.textView1.text = label
        }
        if (binding.textView2.text.toString() != value) {
            binding.textView2.text = value
        }
    }

    fun setLeftIcon(iconRes: Int, isVisible: Boolean) {
        if (isVisible) {
            binding.imageView1.setImageResource(iconRes)
            binding.imageView1.visibility = View.VISIBLE
        } else {
            // GONE removes the left icon's space, while the right icon uses INVISIBLE and keeps
            // its space.
            binding.imageView1.visibility = View.GONE
        }
    }

    /**
     * 设置右侧的值
     */
    fun setRightValues(label: String, value: String) {
        if (binding.textView3.text.toString() != label) {
            binding.textView3.text = label
        }
        if (binding.textView4.text.toString() != value) {
            binding.textView4.text = value
        }
    }

    fun setRightIcon(iconRes: Int, isVisible: Boolean) {
        if (isVisible) {
            binding.imageView2.setImageResource(iconRes)
            binding.imageView2.visibility = View.VISIBLE
        } else {
            binding.imageView2.visibility = View.INVISIBLE
        }
    }

    /**
     * 获取左侧的值
     */
    fun getLeftValue(): String? = binding.textView2.text?.toString()

    /**
     * 获取右侧的值
     */
    fun getRightValue(): String? = binding.textView4.text?.toString()

    /**
     * 将点击监听器应用到所有文本视图
     */
    private fun applyClickListeners() {
        binding.textView1.setOnClickListener(onFieldClickListener)
        binding.textView2.setOnClickListener(onFieldClickListener)
        binding.textView3.setOnClickListener(onFieldClickListener)
        binding.textView4.setOnClickListener(onFieldClickListener)
    }

    /**
     * 设置长按监听器
     */
    private fun setupLongClickListeners() {
        // Returning true consumes the long press, so the click listener does not also fire.
        binding.textView2.setOnLongClickListener {
            copyToClipboard(binding.textView2.text.toString())
            true
        }
        binding.textView4.setOnLongClickListener {
            copyToClipboard(binding.textView4.text.toString())
            true
        }
    }

    fun setLeftIconClickListener(listener: View.OnClickListener?) {
        binding.imageView1.setOnClickListener(listener)
    }

    fun setRightIconClickListener(listener: View.OnClickListener?) {
        binding.imageView2.setOnClickListener(listener)
    }

    fun showAllLabels() {
        binding.textView1.visibility = View.VISIBLE
        binding.leftLayout.visibility = View.VISIBLE
        binding.textView3.visibility = View.VISIBLE
        binding.rightLayout.visibility = View.VISIBLE
    }

    /**
     * Also makes the left pair visible, so it matches showAllLabels except for the right half.
     */
    fun hideRightLabels() {
        binding.textView1.visibility = View.VISIBLE
        binding.leftLayout.visibility = View.VISIBLE
        binding.textView3.visibility = View.GONE
        binding.rightLayout.visibility = View.GONE
    }
}
