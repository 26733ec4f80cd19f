/*
 * Shows a bond's cross markets as tappable codes separated by slashes in a wrapping FlexboxLayout,
 * next to a label and an arrow image. setCrossMarkets stores the list and rebuilds every child
 * view; an empty or null list shows secondText in place of the flex area. The market-tap callback
 * gets the market and its list index, and both callbacks are read at tap time, so they can be set
 * before or after the list. Tapping the label opens a TooltipPopup with its full text, but only
 * when the label is ellipsized.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.offshore.BondCrossMarket
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.melretra.qeubee.mobile.databinding.LayoutCrossMarketBinding
import ui.popup.TooltipPopup

class CrossMarketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attach set to true, so the layout's views become children of this
     * LinearLayout.
     */
    private val binding = LayoutCrossMarketBinding.inflate(LayoutInflater.from(context), this, true)

    private var crossMarkets: List<BondCrossMarket>? = null

    private var onCrossMarketClick: ((BondCrossMarket, Int) -> Unit)? = null

    private var onArrowClick: View.OnClickListener? = null

    private var popup: TooltipPopup? = null

    init {
        setupFlexLayout()
        setupArrowClick()
        setupLabelClick()
    }

    private fun setupArrowClick() {
        // Goes through the field, so a listener set later still works without registering again.
        binding.image.setOnClickListener { onArrowClick?.onClick(it) }
    }

    /**
     * 初始化 FlexboxLayout
     */
    private fun setupFlexLayout() {
        // Row direction with wrapping lets the codes flow onto more lines when they don't fit the
        // width.
        binding.flexLayout.run {
            // 主轴方向：水平
            flexDirection = FlexDirection.ROW

            // 允许换行
            flexWrap = FlexWrap.WRAP

            // 主轴对齐方式
            justifyContent = JustifyContent.FLEX_START

            // 交叉轴对齐方式
            alignItems = AlignItems.CENTER
        }
    }

    /**
     * 添加交叉市场项目
     */
    private fun addCrossMarketItem(crossMarket: BondCrossMarket, index: Int) {
        val markTextView = TextView(context).apply {
            // A null code is shown as --.
            text = crossMarket.secCodePar ?: "--"
            textSize = 14f
            setTextColor(context.getColor(ColorIds.crossMarketText))

            // 点击事件
            isClickable = true
            isFocusable = true
            setOnClickListener {
                // Captures this item's market and index when it is built; a later setCrossMarkets
                // replaces these views.
                onCrossMarketClick?.invoke(crossMarket, index)
            }
        }

        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Right margin only, which gives even spacing after every code and slash.
            setMargins(0, 0, context.resources.getDimensionPixelSize(DrawableIds.itemSpacing), 0)
        }

        binding.flexLayout.addView(markTextView, layoutParams)
    }

    /**
     * 添加分隔符
     */
    private fun addSeparator() {
        val separatorTextView = TextView(context).apply {
            text = "/"
            textSize = 14f
            setTextColor(context.getColor(ColorIds.crossMarketText))
            gravity = Gravity.CENTER
        }

        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, context.resources.getDimensionPixelSize(DrawableIds.itemSpacing), 0)
        }

        binding.flexLayout.addView(separatorTextView, layoutParams)
    }

    /**
     * 设置交叉市场列表
     */
    fun setCrossMarkets(crossMarkets: List<BondCrossMarket>?) {
        this.crossMarkets = crossMarkets
        refreshItems()
    }

    /**
     * 刷新项目显示
     */
    private fun refreshItems() {
        // Clears the old children first; otherwise repeated calls would add duplicates.
        binding.flexLayout.removeAllViews()

        crossMarkets.let { markets ->
            if (!markets.isNullOrEmpty()) {
                binding.secondText.visibility = View.GONE
                binding.flexLayout.visibility = View.VISIBLE
                markets.forEachIndexed { index, market ->
                    addCrossMarketItem(market, index)
                    // Separators go only between items: three markets give code / code / code with
                    // two slashes.
                    if (index < markets.size - 1) {
                        addSeparator()
                    }
                }
                binding.image.visibility = View.VISIBLE

            } else {
                // A null list and an empty list are handled the same way.
                binding.secondText.visibility = View.VISIBLE
                binding.flexLayout.visibility = View.GONE
                binding.image.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置箭头方向。
     */
    fun setArrowDirection(isUp: Boolean) {
        val resId = if (isUp) ResourceIdsMain.arrowUp else ResourceIdsMain.arrowDown
        binding.image.setImageResource(resId)
    }

    fun setLabelText(labelText: String) {
        binding.tvLabel.text = labelText
        // Registers the click listener again after each text change; the ellipsis check itself
        // runs at click time against the current layout.
        setupLabelClick()
    }

    fun setOnArrowClickListener(listener: View.OnClickListener?) {
        onArrowClick = listener
    }

    fun setOnCrossMarketClickListener(listener: (BondCrossMarket, Int) -> Unit) {
        onCrossMarketClick = listener
    }

    /**
     * 设置 label 文字的点击事件
     */
    private fun setupLabelClick() {
        binding.tvLabel.post {
            binding.tvLabel.setOnClickListener {
                val label = binding.tvLabel
                if (label.isTextEllipsized()) {
                    showFullTextPopup(label, binding.tvLabel.text.toString())
                }
            }
        }
    }

    /**
     * 检查 TextView 的文字是否被截断
     */
    private fun TextView.isTextEllipsized(): Boolean {
        // layout is null before the view is first laid out, so a tap at that point shows no popup.
        val layout = this.layout ?: return false
        val lineCount = layout.lineCount
        if (lineCount <= 0) return false

        // 检查最后一行是否有省略号
        return layout.getEllipsisCount(lineCount - 1) > 0
    }

    /**
     * 显示完整文字的弹窗
     */
    private fun showFullTextPopup(anchorView: TextView, fullText: String) {
        // One popup is created on first use and reused for later taps.
        if (popup == null) {
            popup = TooltipPopup(context)
        }
        popup?.showAbove(anchorView, fullText)
    }
}
