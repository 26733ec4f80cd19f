/*
 * Draws a set of index items as pairs of concentric circles placed at fractional positions of the
 * view, each with a name line and a value line centred on its circle, over a colour or drawable
 * background. Data arrives through setData or updateItems, and both end in rebuildPoints.
 * rebuildPoints first derives a shared shrink scale from the view size and padding, then caches
 * each item's pixel centre and text baselines in IndexPoint records that onDraw and onTouchEvent
 * read. Items updated with an animation flag get a short pulse: an animator keyed by indexIc whose
 * current value multiplies both radii at draw time. Points can only be built once the view has a
 * size, so onSizeChanged rebuilds them.
 */
package com.melretra.qeubee.mobile.home.ui.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat.getDrawable
import com.melretra.qeubee.mobile.home.bean.IndexData
import app.keyboard.ResourceUtils.dpIntToPx
import app.keyboard.ResourceUtils.getColorFromView
import app.keyboard.ResourceUtils.intSpToPx
import app.keyboard.spToPx
import kotlin.math.min
import kotlin.math.sqrt

class IndexMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ==================== 点击监听器 ====================
    private var itemClickListener: ((IndexData, Int) -> Unit)? = null
    /**
     * Only one listener is kept, so a later call replaces the earlier one. It receives the tapped
     * item and its position in the current data order.
     */
    fun setOnItemClickListener(listener: (IndexData, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * IndexPoint 用于管理每个IndexData的绘制点。
     * @param baseY 第一行文本的基线Y坐标
     * @param valueBaseY 第二行文本的基线Y坐标
     */
    private class IndexPoint(
        val x: Float,
        val y: Float,
        val data: IndexData,
        val baseY: Float,
        val valueBaseY: Float
    )

    // 动画开关：当为 false 时不启动或取消动画
    var animationEnabled: Boolean = true
        set(value) {
            // Turning the flag off cancels and drops every running pulse. While it is off, onDraw
            // ignores any animator and draws at factor 1, and updateItems starts no pulse.
            if (field == value) return
            field = value
            if (!value) {
                // 关闭时取消所有动画
                cancelAnimations()
            }
        }


    // ==================== 公开属性配置 ====================
    private var data: List<IndexData>? = null

    /**
     * A list identical by reference is ignored. Otherwise the new list is always stored, but
     * points are rebuilt only when the sizes differ or some pair at the same position is not
     * contents-equal, so a list with the same contents keeps the existing layout. No pulse is
     * started here, unlike updateItems.
     */
    fun setData(data: List<IndexData>) {
        if (this.data === data) return
        val oldList = this.data
        val areContentsSame = oldList != null &&
                oldList.size == data.size &&
                oldList.zip(data).all { (oldItem, newItem) ->
                    oldItem.areContentsEqual(newItem)
                }

        this.data = data

        if (!areContentsSame) {
            rebuildPoints()
            invalidate()
        }
    }



    var circleScale: Float = 1f
        set(value) {
            // Clamped to 0.5–2, so 3 becomes 2. Only the radii change; the centres and text
            // baselines stay where they are.
            field = value.coerceIn(0.5f, 2f)
            updateRadii()
            invalidate()
        }

    /**
     * Baselines in each IndexPoint depend on font metrics, so a size change re-runs the layout.
     * That layout does nothing until data and a size exist.
     */
    var nameTextSize: Float = intSpToPx(12)
        set(value) {
            field = value
            updateTextSizes()
            rebuildPoints()
            invalidate()
        }

    var valueTextSize: Float = intSpToPx(12)
        set(value) {
            field = value
            updateTextSizes()
            rebuildPoints()
            invalidate()
        }

    /**
     * A colour change only touches the paint, because baselines depend on size and not on colour.
     */
    var nameTextColor: Int = Color.WHITE
        set(value) {
            field = value
            namePaint.color = value
            invalidate()

        }

    var valueTextColor: Int = Color.WHITE
        set(value) {
            field = value
            valuePaint.color = value
            invalidate()

        }

    /**
     * Synthetic bold is applied to both paints; the cached baselines are not recomputed.
     */
    var textBold: Boolean = false
        set(value) {
            field = value
            namePaint.isFakeBoldText = value
            valuePaint.isFakeBoldText = value
            invalidate()
        }

    // ==================== 内部字段 ====================

    private val baseInnerRadius = dpIntToPx(29)
    /**
     * These are the unscaled radii. The drawn radii equal these times circleScale times the layout
     * scale.
     */
    private val baseOuterRadius = dpIntToPx(36)

    private var innerRadius = baseInnerRadius
    private var outerRadius = baseOuterRadius
    private var scaledNameTextSize = nameTextSize
    private var scaledValueTextSize = valueTextSize
    /**
     * This is the layout shrink factor, kept within 0.6–1. It stays 1 until a layout with data has
     * run.
     */
    private var scale = 1f

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val namePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = nameTextColor
        textAlign = Paint.Align.CENTER
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = valueTextColor
        textAlign = Paint.Align.CENTER
    }

    /**
     * Only one of the colour and the drawable is in effect. onDraw uses the drawable when one is
     * set, and each public setter clears the other.
     */
    private var backgroundColor: Int = Color.TRANSPARENT
    private var backgroundDrawable: Drawable? = null
    private val backgroundBounds = RectF()

    // 用于管理每个 IndexData 的 ValueAnimator
    private val animators = mutableMapOf<String, ValueAnimator>()

    /**
     * Holds pixel positions in data order. It is empty until rebuildPoints has run with data and a
     * non-zero size.
     */
    private var points: List<IndexPoint> = emptyList()

    private fun updateRadii() {
        // Recomputed from the base values, so repeated calls never compound the scaling.
        innerRadius = baseInnerRadius * circleScale * scale
        outerRadius = baseOuterRadius * circleScale * scale
    }

    /**
     * 主动触发某个 IndexData 的 scale 动画（唯一性，取消旧动画后启动新动画）
     */
    private fun pulseItem(indexIc: String) {
        // Views not attached to a window skip the pulse.
        if (!isAttachedToWindow) return
        // 如果有旧动画，先取消
        animators[indexIc]?.cancel()

        // The radius multiplier rises to 1.15 and returns to 1 over 350 ms. With an outer radius
        // of 36 at scale 1, the peak is 41.4.
        val animator = ValueAnimator.ofFloat(1f,1.15f,1f).apply {
            duration = 350
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // cancel() also fires onAnimationEnd, and this removes the map entry. That is
                    // why pulseItem stores the new animator only after cancelling the old one.
                    // Once the entry is gone, onDraw falls back to factor 1.
                    animators.remove(indexIc)
                    invalidate()
                }
            })
        }

        animators[indexIc] = animator
        animator.start()
    }

    // ========== 文本尺寸更新 ==========
    private fun updateTextSizes() {
        // scale is 1 until the first layout, so before that the paints use the raw sizes.
        scaledNameTextSize = nameTextSize * scale
        scaledValueTextSize = valueTextSize * scale
        namePaint.textSize = scaledNameTextSize
        valuePaint.textSize = scaledValueTextSize
    }

    /**
     * Reports every click as handled, whatever the superclass returns.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    // ==================== 绘制与点击区域计算 ====================
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The background covers the whole view, ignoring contentPadding.
        backgroundBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // Positions are fractions of width and height, so every size change needs new pixel
        // coordinates.
        rebuildPoints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // ========== 绘制背景（Drawable优先，否则用颜色） ==========
        when (val drawable = backgroundDrawable) {
            // drawColor blends over what is already beneath, so the default transparent colour
            // leaves nothing visible.
            null -> canvas.drawColor(backgroundColor)
            else -> {
                // Drawable bounds are integers, so the float rect is rounded outward to cover
                // every partial pixel.
                val bounds = Rect()
                backgroundBounds.roundOut(bounds)
                drawable.bounds = bounds
                drawable.draw(canvas)
            }
        }

        // ========== 绘制各个指数圆圈和文字 ==========
        points.forEach { pt ->
            val data = pt.data

            // 获取对应 IndexData 的动画值
            val animator = animators[data.indexIc]
            // The animator's current value is read on each frame. An item with no running pulse
            // draws at factor 1.
            val animValue = if (animationEnabled && animator != null) animator.animatedValue as Float else 1f

            val currentOuterRadius = outerRadius * animValue
            val currentInnerRadius = innerRadius * animValue

            outerPaint.color = data.outerColor
            // The outer circle is drawn first, so the smaller inner circle sits on top and the
            // outer colour shows as a ring.
            canvas.drawCircle(pt.x, pt.y, currentOuterRadius, outerPaint)

            innerPaint.color = data.innerColor
            canvas.drawCircle(pt.x, pt.y, currentInnerRadius, innerPaint)

            // 使用预存的基线
            canvas.drawText(data.name, pt.x, pt.baseY, namePaint)
            canvas.drawText(data.value, pt.x, pt.valueBaseY, valuePaint)
        }
    }

    // ==================== 内部方法 ====================
    /**
     * 更新绘制用的缩放比例
     * 依据所有指数点的最大偏移和当前视图尺寸反推最小缩放，避免越界
     */
    private fun updateLayoutScale(dataList: List<IndexData>) {
        // Padding is removed from both sides. Coercing to at least 1 keeps the ratios below from
        // using zero or negative space.
        val availableWidth = (width - 2 * contentPadding).coerceAtLeast(1f)
        val availableHeight = (height - 2 * contentPadding).coerceAtLeast(1f)

        var maxExtentX = 0f
        var maxExtentY = 0f
        dataList.forEach {
            // 圆心位置为 x * width / y * height
            // 点的可视右/下侧边缘分别为 x*width + outerRadius / y*height + outerRadius
            // 相对 content 区域原点（即去除 padding 后的左上角）平移
            val posX = it.x * width
            val posY = it.y * height
            // Example: width 400 and padding 16 give 368 available. An item at x 0.95 gives posX
            // 380; adding the unscaled radius 36 and subtracting 16 gives an edge at 400.
            val edgeX = posX + baseOuterRadius - contentPadding
            val edgeY = posY + baseOuterRadius - contentPadding
            if (edgeX > maxExtentX) maxExtentX = edgeX
            if (edgeY > maxExtentY) maxExtentY = edgeY
        }

        // The scale shrinks only when some edge exceeds the room and otherwise stays 1, so it
        // never enlarges. In the example, 368 / 400 = 0.92.
        val scaleFromX = if (maxExtentX > availableWidth && maxExtentX > 0f) {
            availableWidth / maxExtentX
        } else 1f
        val scaleFromY = if (maxExtentY > availableHeight && maxExtentY > 0f) {
            availableHeight / maxExtentY
        } else 1f

        // Taking the smaller ratio makes both axes fit. The 0.6 floor stops further shrinking even
        // when items would still exceed the room.
        scale = min(scaleFromX, scaleFromY).coerceIn(0.6f, 1f)

        // Same formula as updateRadii, repeated here so the new scale takes effect at once.
        innerRadius = baseInnerRadius * circleScale * scale
        outerRadius = baseOuterRadius * circleScale * scale

        namePaint.textSize = nameTextSize * scale
        valuePaint.textSize = valueTextSize * scale
    }

    /**
     * 重新计算各个指数点的绘制坐标和基线
     */
    private fun rebuildPoints() {
        // With no data or before the first measure, nothing is built and the previous points
        // remain.
        val dataList = data ?: return
        if (width == 0 || height == 0) return

        updateLayoutScale(dataList)

        // This must run after the scale is set, so the font metrics read next reflect the scaled
        // text sizes.
        updatePaints()

        val fmName = namePaint.fontMetrics
        val fmValue = valuePaint.fontMetrics

        // 动态计算垂直间距
        val dynamicSpacing = dpIntToPx(4) * scale

        // 文本总高度（名称 + 间距 + 数值）
        val textHeight = (fmName.descent - fmName.ascent) + dynamicSpacing + (fmValue.descent - fmValue.ascent)
        // 文本块以圆心垂直居中
        val topY = -textHeight / 2


        // Each line's height is descent minus ascent (ascent is negative), and the text block is
        // centred on the circle centre. For example, two 16-pixel lines with 4 pixels of spacing
        // give 36, so the name's top sits 18 above the centre.
        points = dataList.map { index ->
            val px = index.x * width
            val py = index.y * height

            // 第一行文字的基线位置 = 顶部起点 + 该行的ascent
            val nameBaseY = py + topY - fmName.ascent
            // 第二行文字的基线位置 = 上一行基线 + 上一行文字高度 + 间距
            val valueBaseY = nameBaseY + (fmName.descent - fmName.ascent) + dynamicSpacing

            IndexPoint(px, py, index, baseY = nameBaseY, valueBaseY = valueBaseY)
        }
    }

    // ==================== 触摸处理====================
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Hit testing happens only on release. ACTION_DOWN is claimed below so that the view
        // receives the rest of the gesture.
        if (event.action == MotionEvent.ACTION_UP) {
            // 逆序遍历（后绘制的在上层）
            points.reversed().forEachIndexed { index, pt ->
                val dx = event.x - pt.x
                val dy = event.y - pt.y
                // The hit radius is 1.2 times the scaled outer radius, ignoring any pulse. Where
                // items overlap, the one later in the list wins, since it is drawn on top.
                if (sqrt(dx * dx + dy * dy) <= outerRadius * 1.2f) {
                    // Converts the reversed index back to the position in points, which matches
                    // the data order.
                    itemClickListener?.invoke(pt.data, points.size - 1 - index)
                    return true
                }
            }
        }
        return event.action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event)
    }

    // ==================== Lifecycle & Public API ====================
    private fun cancelAnimations() {
        // The values are copied before iterating, because cancel fires the end listener, which
        // removes entries from the map.
        if (animators.isEmpty()) return
        // 取消并清理监听器
        animators.values.toList().forEach { anim ->
            anim.cancel()
            anim.removeAllUpdateListeners()
            anim.removeAllListeners()
        }
        animators.clear()
        invalidate()
    }
    /**
     * 条件更新方法：仅在传入的 data 与当前有差异时才更新并刷新
     */
    fun updateItems(updates: Map<String, IndexData>) {
        // With no data there is nothing to update. The copy leaves the stored list untouched until
        // a change is confirmed.
        val currentList = data?.toMutableList() ?: return
        var hasChanges = false

        // Keys with no matching indexIc are ignored, and only the first item with that id is
        // replaced.
        updates.forEach { (indexIc, updateData) ->
            val indexToReplace = currentList.indexOfFirst { it.indexIc == indexIc }

            if (indexToReplace != -1) {
                // An unchanged item neither triggers a rebuild nor pulses.
                if (currentList[indexToReplace].areContentsEqual(updateData)) {
                    return@forEach
                }

                currentList[indexToReplace] = updateData
                hasChanges = true

                // 检查此 IndexData 是否需要动画
                if (updateData.hasAnimation && animationEnabled && isAttachedToWindow) {
                    // The pulse is keyed by id, so it stays independent of the rebuild that
                    // follows.
                    pulseItem(updateData.indexIc)
                }
            }
        }

        if (hasChanges) {
            data = currentList
            rebuildPoints()
            invalidate()
        }
    }

    fun setTextColor(color: Int) {
        nameTextColor = color
        valueTextColor = color
    }

    /**
     * Clears any drawable so that onDraw takes the colour branch.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        backgroundDrawable = null
        invalidate()
    }

    /**
     * 设置背景Drawable
     */
    fun setBackgroundDrawable(drawableRes: Int) {
        // The colour is reset to transparent, but onDraw draws the drawable whenever one is set.
        backgroundDrawable = getDrawable(context, drawableRes)
        backgroundColor = Color.TRANSPARENT
        invalidate()
    }

    /**
     * 更新画笔（统一处理画笔颜色和尺寸的更新）
     */
    private fun updatePaints() {
        // Reapplies the colours and the scaled sizes from the public fields.
        namePaint.color = nameTextColor
        namePaint.textSize = nameTextSize * scale

        valuePaint.color = valueTextColor
        valuePaint.textSize = valueTextSize * scale
    }

    /**
     * Padding only affects the shrink scale, not where circle centres are placed. The setter
     * rebuilds only once the view is sized and holds data.
     */
    var contentPadding: Float = dpIntToPx(16)
        set(value) {
            field = value
            // 重新计算，因为边距改变会影响最大允许尺寸
            if (width > 0 && height > 0 && !data.isNullOrEmpty()) {
                rebuildPoints()
                invalidate()
            }
        }

    // ==================== 初始化 ====================
    init {
        // 从 XML 读取自定义属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IndexMapView, defStyleAttr,0)
        // The attribute array is recycled even if reading throws.
        try {
            // Assigning through the public setters also pushes values into the paints. Their
            // layout calls do nothing yet because the view has no size.
            nameTextSize = ta.getDimensionPixelSize(
                R.styleable.IndexMapView_imv_nameTextSize,
                12f.spToPx().toInt()
            ).toFloat()

            valueTextSize = ta.getDimensionPixelSize(
                R.styleable.IndexMapView_imv_valueTextSize,
                intSpToPx(12).toInt()
            ).toFloat()

            nameTextColor = ta.getColor(
                R.styleable.IndexMapView_imv_nameTextColor,
                Color.WHITE
            )
            valueTextColor = ta.getColor(
                R.styleable.IndexMapView_imv_valueTextColor,
                Color.WHITE
            )
            textBold = ta.getBoolean(R.styleable.IndexMapView_imv_textBold, false)
            circleScale = ta.getFloat(R.styleable.IndexMapView_imv_circleScale, 1f)

            // 读取背景设置：支持颜色或Drawable
            val backgroundDrawableRes = ta.getResourceId(R.styleable.IndexMapView_imv_backgroundDrawable, 0)
            // A resource id takes priority; otherwise the same attribute is read as a colour with
            // a fallback.
            if (backgroundDrawableRes != 0) {
                // 使用Drawable作为背景
                backgroundDrawable = getDrawable(context, backgroundDrawableRes)
            } else {
                // 使用颜色作为背景
                backgroundColor = ta.getColor(
                    R.styleable.IndexMapView_imv_backgroundDrawable,
                    getColorFromView(this, R.color.i8)
                )
            }

            // 读取内容填充值
            contentPadding = ta.getDimension(R.styleable.IndexMapView_imv_contentPadding,dpIntToPx(16))
        } finally {
            ta.recycle()
        }

        // 初始化文本大小
        updateTextSizes()
        // Applies the current scale to the text sizes and radii after all attributes are set.
        updateRadii()
    }

}
