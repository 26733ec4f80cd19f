/*
 * Shows a menu of text rows as a full-screen panel window added through the anchor's Activity
 * window manager. A tinted mask fills that window, and a ConstraintLayout card holding the rows is
 * placed below the anchor. Builder gathers items and settings into a Config, and build()
 * constructs the popup and shows it at once. show() builds the views and posts attachToWindow,
 * which adds the window and posts updatePosition. Row taps update selection, call the listener and
 * dismiss. Mask taps and Activity ON_DESTROY also dismiss, and dismiss() releases views and
 * listeners through clearState.
 */
package app.popup

import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import java.lang.ref.WeakReference

/**
 * 通用悬浮菜单组件
 * 支持：挂到当前 Activity，生命周期绑定，文字单选，背景遮罩，居中对齐等需求
 */
class MenuPopup private constructor(
    anchorView: View, // 锚点视图
    private val config: Config // 配置参数
) {

    // ======================== 核心字段 ========================
    private val anchorRef = WeakReference(anchorView)

    /**
     * Holds the mask and the card; it is null before buildContent and after clearState.
     */
    private var container: FrameLayout? = null
    private var menuLayout: ConstraintLayout? = null
    /**
     * Becomes true only after wm.addView succeeds, so dismiss() does nothing if the add failed.
     */
    private var showing = false

    /**
     * Construction throws IllegalStateException when the anchor's context is not itself an
     * Activity, for example a ContextWrapper around one.
     */
    private val activityRef = WeakReference(
        anchorView.context as? Activity
            ?: throw IllegalStateException("Anchor context must be Activity")
    )

    /**
     * Full-screen so the mask covers everything; FLAG_DIM_BEHIND dims the windows underneath by
     * config.dimAmount.
     */
    private val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
        PixelFormat.TRANSLUCENT
    ).apply {
        // The window is pinned top-left, and updatePosition uses the anchor's screen coordinates
        // directly as the card's x and y.
        gravity = Gravity.START or Gravity.TOP
        dimAmount = config.dimAmount
    }

    // ======================== 数据模型 ========================

    // 生命周期监听
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dismiss()
    }

    // 单选状态管理
    private var selectedIndex = -1

    // 管理所有创建的 ItemView
    private val itemViews = mutableListOf<ItemView>()

    /**
     * 菜单项数据类
     * @param text 菜单标题文字
     * @param isSelected 是否默认选中
     */
    data class MenuItem(val text: String, var isSelected: Boolean)

    /**
     * Pairs a row view with its MenuItem, so selectItem can update the view's colour and state and
     * the shared MenuItem.isSelected together.
     */
    data class ItemView(val view: TextView, val item: MenuItem)

    /**
     * 配置参数数据类
     */
    data class Config(
        val items: List<MenuItem>,
        val offsetX: Int,
        val offsetY: Int,
        val gravity: Int,
        val popupWidth: Int,
        val itemHeight: Int,
        val maskColor: Int,
        val dimAmount: Float,

        // 字体设置
        val normalTextColor: Int,   // 正常字体颜色
        val selectedTextColor: Int, // 选中字体颜色
        val textSize: Float,

        val backgroundRes: Int, // 背景resId
        val elevation: Float,   // 阴影值

        val singleSelection: Boolean, // 单选支持
        val autoDismiss: Boolean, // 是否点击完毕直接消失

        var onItemClickListener: ((Int, MenuItem) -> Unit)?, // 菜单项点击事件
        var onDismissListener: (() -> Unit)?, // dismiss 监听
    )

    // ======================== 外部调用构造器 Builder ========================
    class Builder(private val anchor: View) {

        // 菜单项列表
        private val items = mutableListOf<MenuItem>()

        // 定义默认配置值
        private var offsetX: Int = 0
        private var offsetY: Int = 0
        private var gravity: Int = Gravity.START
        private var popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var itemHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        // Default colours are resolved from the anchor's resources when the Builder is created,
        // before any setter runs.
        private var maskColor: Int = ResourceUtils.getColorFromView(anchor, ColorIds.menuMask)
        private var dimAmount: Float = 0.5f
        private var normalTextColor: Int = ResourceUtils.getColorFromView(anchor, ColorIds.menuTextNormal)
        private var selectedTextColor: Int = ResourceUtils.getColorFromView(anchor, ColorIds.menuTextSelected)
        private var textSize: Float = 14f
        private var backgroundRes: Int = ResourceIdsMain.menuBackground
        private var elevation: Float = 8f
        private var singleSelection: Boolean = true
        private var autoDismiss: Boolean = true
        private var onItemClickListener: ((Int, MenuItem) -> Unit)? = null
        private var onDismissListener: (() -> Unit)? = null

        /**
         * 添加菜单项
         * @param text 标题文字
         * @param isSelected 是否默认选中
         */
        fun addItem(text: String, isSelected: Boolean) = apply {
            // Insertion order sets both the vertical order and the index passed to the click
            // listener. Several items may be marked selected; selectedIndex then ends at the last
            // one.
            items.add(MenuItem(text, isSelected))
        }

        // 设置对齐方式
        fun setGravity(value: Int) = apply { gravity = value }

        // 设置Item 的高度
        fun setItemHeight(value: Int) = apply { itemHeight = value }

        // 设置偏移量
        fun setOffsetX(value: Int) = apply { offsetX = value }
        fun setOffsetY(value: Int) = apply { offsetY = value }

        // 点击菜单项时的回调，index从0开始
        fun setOnItemClickListener(listener: (Int, MenuItem) -> Unit) = apply {
            onItemClickListener = listener
        }

        // 设置宽度
        fun setPopupWidth(value: Int) = apply { popupWidth = value }

        fun build(): MenuPopup {
            val config = Config(
                items, offsetX, offsetY, gravity, popupWidth, itemHeight, maskColor, dimAmount, normalTextColor, selectedTextColor, textSize, backgroundRes, elevation, singleSelection, autoDismiss, onItemClickListener, onDismissListener
            )
            // Every build() call creates and shows a new popup; show() is private, so this is the
            // only way a popup appears.
            return MenuPopup(anchor, config).also { it.show() }
        }
    }

    // ======================== 显示相关方法 ========================
    // 显示菜单
    private fun show() {
        if (showing) return
        // Returns without showing if the Activity or anchor has already been garbage-collected.
        val activity = activityRef.get() ?: return
        val anchor = anchorRef.get() ?: return

        buildContent()
        val wm = activity.windowManager

        // Posting runs the attach after work already queued on the anchor, so its location is read
        // later rather than during the caller's frame.
        anchor.post {
            attachToWindow(anchor, wm)
        }
    }

    // 把构建好的视图挂到 WindowManager
    private fun attachToWindow(anchor: View, wm: WindowManager) {
        val location = IntArray(2)
        // Location is captured once here, and the later updatePosition call uses this snapshot.
        anchor.getLocationOnScreen(location)

        // 布局完成后测量菜单位置
        menuLayout?.post { updatePosition(location, anchor) }

        try {
            // An exception is only printed; showing then stays false.
            wm.addView(container, layoutParams)
            showing = true
        } catch (e: Exception) { e.printStackTrace() }
    }

    // 根据 gravity 计算最终 x
    private fun updatePosition(location: IntArray, anchor: View) {
        // Width is 0 if the card has been cleared, which makes END and CENTER place the card's
        // left edge at the computed anchor point.
        val menuWidth = menuLayout?.width ?: 0
        val extraX = config.offsetX
        val baseX = (location[0] + extraX).toFloat() // 原始 x

        // The mask keeps the start/end bits, so Gravity.END matches here, while plain
        // Gravity.RIGHT falls through to the start-aligned case.
        val x: Float = when (config.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            // With anchor x 100, anchor width 200, card width 150 and offsetX -10, x =
            // 100+200-10-150 = 140, so the card's right edge sits 10px inside the anchor's right
            // edge.
            Gravity.END -> (location[0] + anchor.width + extraX - menuWidth).toFloat()
            // With anchor x 100, width 200, card width 150 and offset 0, x = 100+100-75 = 125,
            // centring the card under the anchor.
            Gravity.CENTER_HORIZONTAL -> (location[0] + anchor.width / 2f - menuWidth / 2f + extraX)
            else -> baseX
        }
        // The card always sits below the anchor's bottom edge plus offsetY; vertical gravity bits
        // are ignored.
        val y: Float = (location[1] + anchor.height + config.offsetY).toFloat()

        menuLayout?.x = x
        menuLayout?.y = y
    }

    // 关闭菜单
    private fun dismiss() {
        if (!showing) return
        try {
            // The window is removed synchronously, and the finally block clears state even if
            // removal throws.
            activityRef.get()?.windowManager?.removeViewImmediate(container)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            clearState()
        }
    }

    // -------------------- 内部公共方法 --------------------

    // 构造菜单内容
    private fun buildContent() {
        val activity = activityRef.get() ?: return

        // A new container and card are built for each show.
        container = FrameLayout(activity)
        menuLayout = createMenuLayout(activity)

        // 遮罩层
        val maskView = View(activity).apply {
            setBackgroundColor(config.maskColor)
            // Tapping anywhere outside the card hits the mask and dismisses.
            setOnClickListener(::onMaskClick)
        }

        container?.apply {
            addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The card is added after the mask, so it is drawn above it and receives taps within
            // its own bounds.
            addView(menuLayout)
        }

        // 逐项添加菜单视图
        config.items.forEachIndexed { idx, item ->
            addItemView(activity, idx, item)
        }
    }

    // 创建菜单背景容器
    private fun createMenuLayout(activity: Activity): ConstraintLayout =
        ConstraintLayout(activity).apply {
            // Height wraps the chained rows, and the width comes from config.popupWidth.
            layoutParams = ViewGroup.LayoutParams(config.popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundResource(config.backgroundRes)
            elevation = config.elevation
        }

    // 添加子项 view
    private fun addItemView(activity: Activity, idx: Int, item: MenuItem) {
        val tv = TextView(activity).apply {
            // A generated id lets the next row constrain its top to this row's bottom.
            id = View.generateViewId()
            text = item.text
            gravity = Gravity.CENTER
            // TextView.setTextSize(float) interprets the value as sp.
            textSize = config.textSize

            // 根据选中状态设置颜色
            setTextColor(if (item.isSelected) config.selectedTextColor else config.normalTextColor)

            // Sets the View's selected state, so state-list drawables or colours can react to it.
            isSelected = item.isSelected
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                config.itemHeight
            ).apply {
                // Rows form a vertical chain: the first is tied to the parent top and each later
                // row to the bottom of the previous one. Since rows are added in index order,
                // itemViews[idx - 1] already exists.
                if (idx == 0) topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                else if (idx - 1 < itemViews.size) topToBottom = itemViews[idx - 1].view.id
                // Only the last row is tied to the parent bottom; a single item is therefore tied
                // to both parent edges.
                if (idx == config.items.size - 1)
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            setOnClickListener { v -> handleItemClick(idx, item, v) }
        }
        menuLayout?.addView(tv)
        // itemViews index matches the item index, which selectItem and the chaining above both
        // rely on.
        itemViews.add(ItemView(tv, item))
        // 如果默认项，记录索引
        if (item.isSelected) selectedIndex = idx
    }

    // 选取菜单项
    private fun selectItem(idx: Int, item: MenuItem) {
        // With singleSelection, every row is repainted and only idx stays selected. When it is
        // false, no view changes, but the listener still fires.
        if (config.singleSelection) {
            itemViews.forEachIndexed { index, itemView ->
                val sel = index == idx
                itemView.view.setTextColor(if (sel) config.selectedTextColor else config.normalTextColor)
                itemView.view.isSelected = sel
                itemView.item.isSelected = sel
            }
            selectedIndex = idx
        }
        // The listener runs before dismissal, while the rows are still attached.
        config.onItemClickListener?.invoke(idx, item)
        if (config.autoDismiss) dismiss()
    }

    // 清理状态
    private fun clearState() {
        // Removing the observer stops the Activity's lifecycle from holding this popup.
        showing = false
        (activityRef.get() as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver)

        // 清理所有 item 的点击事件监听器
        itemViews.forEach { it.view.setOnClickListener(null) }
        // Clicks are unhooked before the list is cleared, so detached row views keep no reference
        // to this popup.
        itemViews.clear()

        menuLayout?.removeAllViews()
        menuLayout = null

        container?.removeAllViews()
        container = null

        // 清理所有引用
        config.onItemClickListener = null
        // Listeners are dropped once dismissed; since show() only runs from build(), a dismissed
        // instance is never shown again.
        config.onDismissListener = null
    }

    // -------------------- 事件处理 --------------------

    // 点击菜单项时处理
    private fun handleItemClick(idx: Int, item: MenuItem, view: View?) {
        // Row taps take the same path whether or not single selection is enabled.
        selectItem(idx, item)
    }

    // 遮罩层点击事件
    private fun onMaskClick(view: View) {
        // The dismiss listener is invoked only for mask taps, before the window is removed.
        config.onDismissListener?.invoke()
        dismiss()
    }

    // -------------------- 初始化逻辑 --------------------
    // 注册生命周期监听
    init {
        (activityRef.get() as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)
    }
}
