/*
 * Builds and immediately shows a two-row popup under the anchor, with a default row and a
 * caps-lock row, pre-selecting whichever matches isCapsLock. The popup is end-aligned, and its
 * width, row height and offsets come from dimension resources.
 */
package app.popup

import android.view.Gravity
import android.view.View
import app.keyboard.ResourceUtils
import app.resources.DrawableIds
import app.resources.StringIds

object MenuFactory {
    fun show(
        anchor: View,
        isCapsLock: Boolean,
        onItemClick: (Boolean) -> Unit
    ) {
        MenuPopup.Builder(anchor)
            .addItem(
                ResourceUtils.getStringFromView(anchor, StringIds.menuOptionDefault),
                !isCapsLock
            )
            .addItem(
                ResourceUtils.getStringFromView(anchor, StringIds.menuOptionCapsLock),
                isCapsLock
            )
            .setOffsetX(ResourceUtils.dimenToPxSize(DrawableIds.menuOffsetX))
            .setOffsetY(ResourceUtils.dimenToPxSize(DrawableIds.menuOffsetY))
            .setGravity(Gravity.END)
            .setPopupWidth(ResourceUtils.dimenToPxSize(DrawableIds.menuWidth))
            .setItemHeight(ResourceUtils.dimenToPxSize(DrawableIds.menuItemHeight))
            .setOnItemClickListener { index, _ ->
                onItemClick(index == 1)
            }
            .build()
    }
}
