/*
 * Lays out tag views left to right, wrapping to a new row when the next tag would pass the
 * available width, and shows only a limited number of rows depending on whether it is expanded.
 * setData inflates one tag per data pair, keeps them in children and prepares an arrow ImageView
 * sized from the first tag. onMeasure groups the tags into rows, caches rows and rowHeights, adds
 * or removes the arrow and sums the heights of the rows to be shown. onLayout reads those caches,
 * so it relies on onMeasure having run first; it hides every tag, then shows and places only those
 * in displayed rows, with the arrow after the last one. Tapping the arrow flips expanded and
 * requests a new layout.
 */
package com.melretra.qeubee.mobile.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.setMargins

import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain

import kotlin.math.max
import kotlin.math.min

/**
 * 可展开收起的流式标签布局
 * **/
class SearchExpandFLowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * The arrow appears only when the total row count exceeds maxCollapsedLines; rows beyond
     * maxExpandedLines stay hidden even when expanded.
     */
    private var maxCollapsedLines: Int = 5 // 收起状态最大行数
    private var maxExpandedLines: Int = 8 // 展开状态最大行数
    private var expanded: Boolean = false
    private var totalRows: Int = 0
    private var onItemClickListener: ((String, Int) -> Unit)? = null

    /**
     * Holds only the tags, in data order; the arrow is a child of this ViewGroup but never in this
     * list, so row building ignores it.
     */
    private var children = mutableListOf<View>() // 除箭头以外的所有子views
    /**
     * Filled by onMeasure and read by onLayout; rows[i] and rowHeights[i] describe the same row.
     */
    private val rows = mutableListOf<List<View>>() // 缓存行数据
    private var rowHeights = mutableListOf<Int>() // 每行高度
    private var arrowView: ImageView? = null
    /**
     * True only while arrowView is attached, so it is never added twice or removed when absent.
     */
    private var arrowAdded: Boolean = false

    /**
     * 创建标签
     * **/
    private fun createItemView(text: String, type: Int, position: Int): View {
        // Inflated without a parent, so the margin layout params are set explicitly just below.
        val view =
            LayoutInflater.from(context).inflate(ResourceIdsLayout.searchTagItem, null, false) as View
        view.layoutParams = MarginLayoutParams(
            MarginLayoutParams.WRAP_CONTENT,
            MarginLayoutParams.WRAP_CONTENT
        )
        view.apply {
            (layoutParams as MarginLayoutParams).setMargins(dpToPx(5))
            val textView = findViewById<TextView>(ResourceIds2.tagText)
            textView.text = text
            // 类型3的标签左侧显示图标
            if (type == 3) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceIdsMain.tagIcon,
                    0,
                    0,
                    0
                )
                textView.compoundDrawablePadding = dpToPx(4)
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Reports the tag's text and its index in the list passed to setData.
            setOnClickListener {
                onItemClickListener?.invoke(text, position)
            }
        }
        return view
    }

    fun setData(data: List<Pair<String, Int>>) {
        // Removing all views also detaches the arrow, so arrowAdded is reset to match.
        removeAllViews()
        arrowAdded = false
        children.clear()
        if (data.isEmpty()) {
            return
        }
        data.forEachIndexed { index, item ->
            createItemView(item.first, item.second, index).also {
                addView(it) // 动态将文本框view添加到flowLayout中
                children.add(it) // 文本框缓存到children里面
            }
        }
        // 创建并设置箭头View，但暂不显示
        if (children.isNotEmpty()) {
            // The first tag is measured unconstrained to get its natural height; the arrow becomes
            // a square of that height with the same margins, so it matches a tag row, e.g. a 30px
            // tag gives a 30x30px arrow.
            val firstItem = children[0]
            firstItem.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            val lp = firstItem.layoutParams as MarginLayoutParams
            val itemHeight = firstItem.measuredHeight
            arrowView = ImageView(context).apply {
                setImageResource(ResourceIdsMain.expandArrow)
                val layoutParams = MarginLayoutParams(itemHeight, itemHeight)
                layoutParams.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
                this.layoutParams = layoutParams
                setOnClickListener {
                    toggleExpanded()
                }
            }
        }
        requestLayout()
    }

    fun setMaxCollapsedLines(lines: Int) {
        maxCollapsedLines = lines
        requestLayout()
    }

    fun setMaxExpandedLines(lines: Int) {
        maxExpandedLines = lines
        requestLayout()
    }

    fun setOnItemClickListener(listener: (String, Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * dp转px
     * **/
    private fun dpToPx(dp: Int): Int {
        // The fractional result is truncated, e.g. 5dp at density 2.75 gives 13.75, stored as
        // 13px.
        return (dp.toFloat() * resources.displayMetrics.density).toInt()
    }

    /**
     * 显示隐藏箭头
     * **/
    private fun updateArrowVisibility(needArrow: Boolean) {
        // Called on every onMeasure pass; when the arrow is shown its rotation is 180 degrees if
        // expanded and 0 otherwise.
        if (needArrow) {
            if (!arrowAdded) {
                arrowView?.let {
                    this.addView(it)
                    arrowAdded = true
                }
            }
            arrowView?.rotation = if (expanded) {
                180f
            } else {
                0f
            }
        } else if (!needArrow && arrowAdded) {
            arrowView?.let {
                this.removeView(it)
                arrowAdded = false
            }
        }
    }

    /**
     * 生成默认的LayoutParams
     * **/
    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)

    /**
     * Children declared in XML get MarginLayoutParams, so the MarginLayoutParams casts in measure
     * and layout hold for them too.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        MarginLayoutParams(context, attrs)

    /**
     * FlowLayout默认支持的layoutParams
     * **/
    override fun generateLayoutParams(p: LayoutParams): LayoutParams =
        MarginLayoutParams(p)

    /**
     * 箭头点击事件
     * **/
    private fun toggleExpanded() {
        // The following requestLayout re-runs onMeasure, which then uses maxExpandedLines or
        // maxCollapsedLines to pick the shown rows.
        expanded = !expanded
        // 更新旋转状态
        arrowView?.rotation = if (expanded) 180f else 0f
        requestLayout() // 重新布局
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size set here is provisional; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec) // 测量模式下父ViewGroup的宽度
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec) // 高度
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec) // specMode
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // 记录ViewGroup的最终宽度(记录最大的宽度值)
        var width = 0
        // 清空原数据
        rows.clear()
        rowHeights.clear()
        //保存当前行的子view
        var lineViews = mutableListOf<View>()
        // 记录当前行的宽和高
        var lineWidth = 0
        var lineHeight = 0
        val count = childCount
        // 测量所有子View
        for (i in 0 until count) {
            // Measures every attached child, including the arrow if it is currently added.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        }
        val measureChildCount = children.size
        for (i in 0 until measureChildCount) {
            val childView = children[i]
            // 获取子View的宽和高
            val cParams = childView.layoutParams as MarginLayoutParams
            val childWidth = childView.measuredWidth + cParams.leftMargin + cParams.rightMargin
            val childHeight = childView.measuredHeight + cParams.topMargin + cParams.bottomMargin
            // 判断是否换行
            if (lineWidth + childWidth > sizeWidth && lineViews.isNotEmpty()) {
                // 如果宽度超过父视图宽度，则换行
                width = max(width, lineWidth) // 记录最大宽度
                rows.add(lineViews.toList())
                rowHeights.add(lineHeight)
                lineHeight = childHeight
                // 保存当前行行子view
                lineViews = mutableListOf()
                lineViews.add(childView)
                // 重置当前行宽度
                lineWidth = childWidth
            } else {
                // 不换行，累加宽度，取最大高度
                lineWidth = lineWidth + childWidth
                lineHeight = max(lineHeight, childHeight)
                // 保存当前行的子view
                lineViews.add(childView)
            }
            //最后一行
            if (i == measureChildCount - 1 && lineViews.isNotEmpty()) {
                width = max(width, lineWidth) // 记录最大宽度
                rows.add(lineViews.toList())
                rowHeights.add(lineHeight)
            }
        }
        totalRows = rows.size
        // Example: 7 rows with maxCollapsedLines 5 needs the arrow; exactly 5 rows does not.
        val needArrow = totalRows > maxCollapsedLines
        // 更新箭头视图的可见性或添加/移除
        updateArrowVisibility(needArrow)
        // 计算需要测量的总高度
        val rowsToMeasure = if (expanded) maxExpandedLines else maxCollapsedLines
        // Example: collapsed with a limit of 5 and 7 rows sums only the first 5 row heights.
        val rowsCount = min(totalRows, rowsToMeasure)
        var totalHeight = 0
        for (i in 0 until rowsCount) {
            totalHeight += rowHeights[i]
        }
        // 如果需要添加箭头，测量箭头所占用的高度
        if (needArrow && arrowAdded) {
            arrowView?.let { arrow ->
                measureChild(arrow, widthMeasureSpec, heightMeasureSpec)
                // 判断箭头是否需要换行
                var lastRowWidth = 0
                if (rowsCount > 0) {
                    rows[rowsCount - 1].forEach {
                        val params = it.layoutParams as MarginLayoutParams
                        lastRowWidth += it.measuredWidth + params.leftMargin + params.rightMargin
                    }
                }
                val arrowParams = arrow.layoutParams as MarginLayoutParams
                val arrowWidth =
                    arrow.measuredWidth + arrowParams.leftMargin + arrowParams.rightMargin
                val arrowHeight =
                    arrow.measuredHeight + arrowParams.topMargin + arrowParams.bottomMargin
                // If the arrow does not fit after the last shown row it gets its own row, adding
                // its height; otherwise it may widen the content. Example: sizeWidth 300,
                // lastRowWidth 260, arrowWidth 50 gives 310 > 300, so a new row.
                if (lastRowWidth + arrowWidth > sizeWidth) {
                    totalHeight += arrowHeight // 如果箭头需要换行，加上箭头的高度
                } else {
                    width = max(width, lastRowWidth + arrowWidth)
                }
            }
        }
        //如果是match_parent或者具体数值，直接储存(精确模式  固定大小)
        setMeasuredDimension(
            if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width,
            if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else totalHeight
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The fit test below uses this laid-out width rather than the sizeWidth used in onMeasure.
        val width = width // 获取当前ViewGroup的宽度
        val rowsToMeasure = if (expanded) maxExpandedLines else maxCollapsedLines
        // Uses the rows cached by the latest onMeasure pass.
        val rowsCount = min(rows.size, rowsToMeasure)
        // 隐藏所有子视图
        for (child in children) {
            // Tags in rows beyond the limit stay GONE, so they are neither drawn nor clickable.
            child.visibility = GONE
        }
        // 摆放所有子textView
        var top = 0
        for (i in 0 until rowsCount) {
            val lineViews = rows[i]
            val lineHeight = rowHeights[i]
            var left = 0
            for (child in lineViews) {
                child.visibility = VISIBLE // 仅显示这些子视图
                val cParams = child.layoutParams as MarginLayoutParams
                val childLeft = left + cParams.leftMargin
                val childTop = top + cParams.topMargin
                child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.measuredWidth,
                    childTop + child.measuredHeight
                )
                // Each tag advances left by its full width including both margins, matching the
                // width summed in onMeasure.
                left += child.measuredWidth + cParams.leftMargin + cParams.rightMargin
            }
            // Rows are stacked by each row's tallest margin-inclusive height.
            top += lineHeight
        }

        // 摆放箭头（如果箭头已添加且需要）
        if (arrowAdded) {
            arrowView?.let { arrow ->
                val arrowParams = arrow.layoutParams as MarginLayoutParams
                val arrowWidth = arrow.measuredWidth
                val arrowHeight = arrow.measuredHeight
                // 判断箭头是否要放在最后一行，否则换行
                var lastRowWidth = 0
                if (rowsCount > 0) {
                    //记录最后一行宽度
                    val lastRowViews = rows[rowsCount - 1]
                    for (child in lastRowViews) {
                        val cParams = child.layoutParams as MarginLayoutParams
                        lastRowWidth += child.measuredWidth + cParams.leftMargin + cParams.rightMargin
                    }
                }
                // Same fit test as in onMeasure, here with the arrow's margins added separately.
                if (lastRowWidth + arrowWidth + arrowParams.leftMargin + arrowParams.rightMargin <= width) {
                    // 箭头放在最后一行
                    val arrowLeft = lastRowWidth + arrowParams.leftMargin
                    // top has already moved past the last shown row, so subtracting its height
                    // gives that row's top. Example: two rows of 40 give top 80, so arrowTop is 40
                    // plus the top margin.
                    val arrowTop =
                        top - rowHeights[rowsCount - 1] + arrowParams.topMargin
                    arrow.layout(
                        arrowLeft,
                        arrowTop,
                        arrowLeft + arrowWidth,
                        arrowTop + arrowHeight
                    )
                } else {
                    // 箭头换到下一行
                    val arrowLeft = arrowParams.leftMargin
                    // Otherwise the arrow starts a new row below all shown rows, at its left
                    // margin.
                    val arrowTop = top + arrowParams.topMargin
                    arrow.layout(
                        arrowLeft,
                        arrowTop,
                        arrowLeft + arrowWidth,
                        arrowTop + arrowHeight
                    )
                }
                // The loop that hides tags covers only children, so the arrow's visibility is set
                // here.
                arrow.visibility = VISIBLE
            }
        }
    }
}
