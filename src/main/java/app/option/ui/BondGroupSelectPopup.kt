/*
 * Shows a drop-down list of groups under an anchor view, with a tinted full-screen mask behind it,
 * and reports the chosen group's value. showGroups sets the group count that getHeight reads, adds
 * the mask, installs a fresh adapter and then shows the popup. Every dismiss, whether from picking
 * an item, tapping the mask or the base class, runs bindPopup, which drops the adapter and removes
 * the mask. keepSystemUiHidden runs after each show and each dismiss, so the system bars stay
 * hidden while the popup changes state.
 */
package app.option.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.grouplist.GroupSelectAdapter
import app.grouplist.OptionGroupSelectItem
import app.keyboard.ResourceUtils
import app.resources.DimenIds
import com.melretra.qeubee.mobile.databinding.PopupBondGroupSelectCompactBinding
import popup.BindingPopup
import theme.ColorRes

/**
 * 债券分组选择浮层
 */
class BondGroupSelectPopup(
    private val activity: Activity,
    private val keepSystemUiHidden: () -> Unit = {}
) : BindingPopup<PopupBondGroupSelectCompactBinding>(
    context = activity,
    bindingFactory = PopupBondGroupSelectCompactBinding::inflate,
    width = (ResourceUtils.getDimensionSize(activity, DimenIds.groupSelectWidth)),
    focusable = false,
    outsideTouchable = false
) {

    // Set by showGroups before the popup is shown, so that getHeight sizes the window for the
    // current list.
    private var groupCount = 0
    private var overlayView: View? = null
    // Same dimension as the popup width, so the offset in showGroups centres the popup on the
    // anchor.
    private val horizontalGutter = ResourceUtils.getDimensionSize(activity, DimenIds.groupSelectWidth)
    override fun onAttached() {
        requireBinding.root.apply {
            layoutManager = LinearLayoutManager(activity)
            setNestedScrollingEnabled(false)
        }
    }

    // Grows with the list up to a cap; e.g. 3 items of 40px with a 160px max gives 120, while 6
    // items give 160 and the list scrolls.
    override fun getHeight(): Int {
        val itemHeight = ResourceUtils.getDimensionSize(activity, DimenIds.groupSelectItemHeight)
        val maxHeight = ResourceUtils.getDimensionSize(activity, DimenIds.groupSelectMaxHeight)
        return minOf(groupCount * itemHeight, maxHeight)
    }

    override fun onPopupCreated(popupWindow: PopupWindow) {
        popupWindow.apply {
            // Keeps the popup from interacting with the soft keyboard.
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            // Lays the popup out as a sub-window of the anchor's window.
            windowLayoutType = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        }
    }

    override fun onBindingDismiss(binding: PopupBondGroupSelectCompactBinding) {
        bindPopup(binding)
    }

    /**
     * 关闭时清理 adapter 引用并移除遮罩
     */
    fun bindPopup(binding: PopupBondGroupSelectCompactBinding) {
        binding.root.adapter = null
        removeOverlay()
        keepSystemUiHidden()
    }

    private fun removeOverlay() {
        // Does nothing when no mask is attached, so it can run on every dismiss.
        val overlay = overlayView ?: return
        // Stops a running fade-in so it does not keep animating a view that has been detached.
        overlay.animate().cancel()
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        overlayView = null
    }

    /**
     * 显示分组选择弹窗
     * @param anchor 锚点视图
     * @param groups 分组列表
     * @param onSelected 分组选中回调
     */
    fun showGroups(
        anchor: View,
        groups: List<OptionGroupSelectItem>,
        onSelected: (String) -> Unit
    ) {
        // An empty list shows nothing, and any popup already open stays open.
        if (groups.isEmpty()) return
        // Closes any earlier popup first, so its adapter and mask are cleared before new ones are
        // made.
        dismiss()

        groupCount = groups.size
        addOverlay()
        ensureContentView()
        // The item callback dismisses before calling onSelected, so the caller runs after the mask
        // is gone.
        requireBinding.root.adapter = GroupSelectAdapter(groups) { group ->
            dismiss()
            onSelected(group.value)
        }

        showAsDropDownAligned(
            anchor,
            offsetX = (anchor.width - horizontalGutter) / 2
        )
        keepSystemUiHidden()
    }

    private fun addOverlay() {
        // Removes any old mask first, so at most one mask is attached at a time.
        removeOverlay()
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        overlayView = View(activity).apply {
            alpha = 0f
            setBackgroundColor(ContextCompat.getColor(context, ColorRes.overlayMask))
            // The popup is not outside-touchable, so this full-screen mask is what turns an
            // outside tap into a dismiss.
            setOnClickListener { dismiss() }
            // -1 is MATCH_PARENT in both directions, so the mask covers the whole content area.
            contentView.addView(this, ViewGroup.LayoutParams(-1, -1))
            animate()
                .alpha(1f)
                .setDuration(activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()
        }
    }

}
