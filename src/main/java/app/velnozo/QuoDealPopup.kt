/*
 * Shows a small popup holding an optional text just below an anchor view, inflated from its own
 * layout binding. The constructor builds the window and fills the text, so showAt can be called
 * right after construction.
 */
package app.velnozo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailQuoDealPopupWindowBinding
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ResourceIdsMain
import v6.DensityUtils

class QuoDealPopup(
    context: Context,
    private val text: String?
) {
    private val binding: LayoutBondDetailQuoDealPopupWindowBinding =
        LayoutBondDetailQuoDealPopupWindowBinding.inflate(LayoutInflater.from(context))


    private val popupWindow: PopupWindow = PopupWindow(
        binding.root,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    init {

        popupWindow.isOutsideTouchable = true
        // The background drawable is set along with outside touch, so a tap outside the popup can
        // dismiss it.
        popupWindow.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, ResourceIdsMain.popupBackground)
        )

        updateText()
    }

    /**
     * A null text leaves whatever the layout's text view already holds.
     */
    fun updateText(){
        text?.let {
            binding.contentText.text=it

        }
    }

    /**
     * Both offsets are dp values passed through DensityUtils.dpToPx. The negative pair moves the
     * popup left and up from its usual spot under the anchor's left edge.
     */
    fun showAt(anchor: View) {
        popupWindow.showAsDropDown(
            anchor,
            DensityUtils.dpToPx(-50f),
            DensityUtils.dpToPx(-40f)
        )
    }
}
