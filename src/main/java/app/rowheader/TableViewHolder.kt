package app.rowheader

import android.view.View
import android.widget.LinearLayout

/**
 * 表格单元格 ViewHolder 封装类。
 *
 * 支持两种模式：
 * - [PlainViewHolder]：纯净 ViewHolder，仅持有 rootView
 * - [BindingViewHolder]：关联 [CellBinder.ViewHolder]，持有绑定引用
 *
 * 通过 [cellSizeConstraint] 追踪当前设置的尺寸，
 * 尺寸未变化时不再重新设置 layoutParams。
 */
internal sealed class TableViewHolder(val rootView: View) {
    private val cellSizeConstraint = DimensionChangeTracker()

    /**
     * 更新 rootView 的尺寸。
     * 尺寸未变化时跳过操作，返回 false；实际更新时返回 true。
     */
    fun applySize(width: Int, height: Int): Boolean {
        if (!cellSizeConstraint.updateSize(width, height)) return false
        // This replaces the whole LayoutParams, so any margins or weight set earlier on rootView
        // are dropped. It fits a LinearLayout parent.
        rootView.layoutParams = LinearLayout.LayoutParams(width, height)
        return true
    }

    /** 纯净 ViewHolder，无绑定逻辑 */
    class PlainViewHolder(view: View) : TableViewHolder(view)

    /** 关联 [CellBinder.ViewHolder] 的表格单元格 ViewHolder */
    class BindingViewHolder(val binding: CellBinder.ViewHolder) : TableViewHolder(binding.cellView)
}
