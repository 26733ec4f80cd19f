/*
 * Shows a vertical drop-down of text labels built in code, marks one as selected, and reports a
 * newly tapped label through onSelected. The constructor gives BasePopup a factory that makes an
 * empty, padded LinearLayout. Once the content view is attached, populateLabels fills it with one
 * TextView per label. The selected field is the shared state: styleLabel reads it to pick the font
 * weight, colour and background. A click updates it, restyles every child, dismisses the popup and
 * then calls onSelected.
 */
package popup.selector

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ColorIds
import app.resources.DrawableIds
import app.keyboard.ResourceUtils
import app.util.FontProvider
import app.util.ThrottleGate
import androidx.appcompat.content.res.AppCompatResources
import popup.BasePopup

/**
 * Simple label-based popup with manual view construction (no XML binding).
 */
class LabelPopup(
    context: Context,
    private val labels: List<String>,
    selected: String?,
    private val onSelected: (String) -> Unit,
) : BasePopup(context, focusable = true, contentViewFactory = { inflater ->
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.START
        setPadding(
            ResourceUtils.dpIntToPxInt(8),
            ResourceUtils.dpIntToPxInt(10),
            ResourceUtils.dpIntToPxInt(8),
            ResourceUtils.dpIntToPxInt(10),
        )
        background = AppCompatResources.getDrawable(context, DrawableIds.popupBackground)
    }
    container
}) {

    // A null value or one not in the list falls back to the first label, so labels must not be
    // empty: first() throws NoSuchElementException on an empty list.
    private var selected: String = if (selected != null && labels.contains(selected)) selected else labels.first()

    override fun onContentViewAttached(contentView: View) {
        // This cast, like the one in labelContainer, holds because the content factory always
        // builds a LinearLayout.
        populateLabels(contentView as LinearLayout)
    }

    fun populateLabels(container: LinearLayout) {
        container.removeAllViews()
        // Only labels before the last get a bottom margin: with three labels, indices 0 and 1 get
        // 10 dp and index 2 gets none.
        labels.forEachIndexed { index, label ->
            container.addView(createLabelView(label, index < labels.lastIndex))
        }
    }

    fun createLabelView(label: String, addBottomMargin: Boolean): TextView {
        return TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            includeFontPadding = false
            setSingleLine(true)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setPadding(
                ResourceUtils.dpIntToPxInt(10),
                0,
                ResourceUtils.dpIntToPxInt(10),
                0,
            )
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceUtils.dpIntToPxInt(24),
            ).apply {
                bottomMargin = if (addBottomMargin) ResourceUtils.dpIntToPxInt(10) else 0
            }
            styleLabel(this, selected = label == this@LabelPopup.selected)
            setOnClickListener { 
                if (ThrottleGate.isWithinInterval()) return@setOnClickListener
                // Tapping the already selected label does nothing, so the popup stays open and
                // onSelected is not called again.
                if (this@LabelPopup.selected == label) return@setOnClickListener
                // The field is updated before refreshStyles so the restyle sees the new choice,
                // and the callback runs only after dismiss.
                this@LabelPopup.selected = label
                refreshStyles()
                dismiss()
                onSelected(label)
            }
        }
    }

    fun labelContainer(): LinearLayout = getContentView() as LinearLayout

    fun refreshStyles() {
        val container = labelContainer()
        // Children are matched to the selection by their text, so duplicate labels are all styled
        // as selected together.
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? TextView)?.let { label ->
                styleLabel(label, label.text.toString() == selected)
            }
        }
    }

    fun styleLabel(view: TextView, selected: Boolean) {
        view.setTypeface(FontProvider.createTypeface(if (selected) 600 else 400))
        view.setLineSpacing(ResourceUtils.dpIntToPxInt(if (selected) 0 else 2).toFloat(), 1f)
        view.setTextColor(
            ResourceUtils.getColorFromApp(if (selected) ColorIds.labelTextSelected else ColorIds.labelTextNormal)
        )
        view.setBackground(
            ResourceUtils.getDrawableFromApp(
                if (selected) DrawableIds.labelBackgroundSelected else DrawableIds.labelBackgroundNormal
            )
        )
    }

    fun showAt(anchor: View) {
        // When the popup is already showing, the anchor is passed with no centring offset.
        if (isShowing()) {
            showAsDropDown(anchor)
        } else {
            // UNSPECIFIED specs give the content's natural size before it is shown. An anchor 200
            // px wide and content 120 px wide give xOff = 40, and content wider than the anchor
            // gives a negative offset.
            val content = ensureContentView()
            content.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            val xOff = (anchor.width - content.measuredWidth) / 2
            toggleAsDropDown(anchor, xOff, 0)
        }
    }
}
