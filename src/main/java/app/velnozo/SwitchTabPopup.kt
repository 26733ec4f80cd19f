/*
 * Builds a dropdown popup that lists the given titles as tappable text tabs and reports which one
 * the user picks. The constructor inflates the layout, wraps it in a PopupWindow and creates the
 * tabs, with the tab at selectedIndex highlighted. Tapping a different tab restyles every tab,
 * dismisses the popup and then notifies the listener. Set the listener before the user taps,
 * because taps made earlier notify no one.
 */
package app.velnozo

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailSwitchTabPopupWindowBinding
import androidx.appcompat.content.res.AppCompatResources
import v6.DensityUtils

/**
 * Tab切换弹出框组件
 * 用于展示和切换不同的Tab选项
 */
class SwitchTabPopup(
    private val context: Context,
    private val titles: List<String>,
    private val selectedIndex: Int
) {
    interface TabSelectionListener {
        fun onTabSelected(index: Int)
    }

    private val binding: LayoutBondDetailSwitchTabPopupWindowBinding = LayoutBondDetailSwitchTabPopupWindowBinding.inflate(
        LayoutInflater.from(context)
    )
    /**
     * The width is fixed by a dimension resource, and the height wraps the tab rows.
     */
    private val popupWindow = PopupWindow(
        binding.root,
        context.resources.getDimensionPixelSize(DimenIds.switch_tab_popup_width),
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    private var listener: TabSelectionListener? = null

    init {
        // A touch outside the popup dismisses it.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(context, DrawableIds.bg_white_corners4_shadow))
        buildTabs()
    }

    private fun buildTabs() {
        // Clearing the container first means calling this again cannot duplicate tabs.
        binding.tabFlexLayout.removeAllViews()
        titles.forEachIndexed { index, title ->
            val tv = TextView(context).apply {
                text = title
                setTextColor(context.getColor(if (selectedIndex == index) ResourceIdsMain.tab_text_selected else ResourceIdsMain.tab_text_normal))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setPadding(DensityUtils.dp2px(5f), DensityUtils.dp2px(3f), DensityUtils.dp2px(5f), DensityUtils.dp2px(3f))
                background = AppCompatResources.getDrawable(context, if (selectedIndex == index) DrawableIds.bg_color_1890ff_radius_4 else DrawableIds.bg_color_f6f6f6_radius_4)
            }
            binding.tabFlexLayout.addView(tv)
            // The tab gets layout params only once it is added, so the margins are set after
            // addView.
            val lp = tv.layoutParams as ViewGroup.MarginLayoutParams
            lp.rightMargin = DensityUtils.dp2px(8f)
            lp.bottomMargin = DensityUtils.dp2px(10f)
            tv.layoutParams = lp
            tv.setOnClickListener {
                // Taps that come within the throttle interval of an earlier tap are ignored.
                if (!ThrottleGate.instance.isWithinInterval()) {
                    // selectedIndex is fixed when the popup is built, so tapping the tab that was
                    // highlighted at construction does nothing. For example, with selectedIndex 1,
                    // tapping tab 2 highlights tab 2 and resets tabs 0 and 1.
                    if (selectedIndex != index) {
                        // The cast assumes every child of the container is one of the TextViews
                        // added above.
                        for (i in 0 until binding.tabFlexLayout.childCount) {
                            val view = binding.tabFlexLayout.getChildAt(i) as TextView
                            view.setTextColor(context.getColor(if (index == i) ResourceIdsMain.tab_text_selected else ResourceIdsMain.tab_text_normal))
                            view.background = AppCompatResources.getDrawable(context, if (index == i) DrawableIds.bg_color_1890ff_radius_4 else DrawableIds.bg_color_f6f6f6_radius_4)
                        }
                        // 关闭弹出框
                        popupWindow.dismiss()
                        // 执行回调
                        listener?.onTabSelected(index)
                    }
                }
            }
        }
    }

    fun setTabSelectionListener(listener: TabSelectionListener) {
        this.listener = listener
    }

    fun show(anchorView: View) {
        // Offsets the popup 190dp to the left of the anchor's left edge, directly below the
        // anchor.
        popupWindow.showAsDropDown(anchorView, DensityUtils.dp2px(-190f), 0)
    }
}
