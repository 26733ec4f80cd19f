/*
 * Shows a one-tap popup for cancelling a favorite. It sits at the end edge of the window and is
 * centered vertically on an anchor view. Tapping anywhere on the inflated content closes the popup
 * first and then runs the callback.
 */
package ui.overlay

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.keyboard.ResourceUtils
import app.resources.DrawableIds
import app.resources.ResourceIdsLayout
import popup.BasePopup

class FavoriteCancelPopup(
    context: Context,
    private val onCancelFavoriteClick: () -> Unit,
) : BasePopup(context, height = ResourceUtils.dimenToPxSize(DrawableIds.spec_size_70), outsideTouchable = true) {

    /**
     * Holds the same dimension that is passed to BasePopup as the popup height, and the vertical
     * centering uses it as that height.
     */
    private val anchorHalfSize = ResourceUtils.dimenToPxSize(DrawableIds.spec_size_70)

    fun showNearAnchor(anchor: View) {
        val anchorPosition = IntArray(2)
        anchor.getLocationInWindow(anchorPosition)
        // Window coordinates from getLocationInWindow match showAtLocation on the root view. For
        // an anchor top of 500 with height 100 and a popup height of 70, y = 500 + (100 - 70) / 2
        // = 515. An x of 0 with END gravity places the popup flush with the end edge.
        showAtLocation(
            anchor.rootView,
            Gravity.TOP or Gravity.END,
            0,
            anchorPosition[1] + (anchor.height - anchorHalfSize) / 2
        )
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(ResourceIdsLayout.layout_popup_favorite_cancel, null)
    }

    override fun onContentViewCreated(contentView: View) {
        contentView.setOnClickListener {
            // The popup is dismissed before the callback runs, so any UI the callback opens does
            // not appear underneath it.
            dismiss()
            onCancelFavoriteClick()
        }
    }
}
