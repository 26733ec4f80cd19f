/*
 * Presents a bottom-docked filter sheet where the user types a search query and toggles tags in
 * three fixed groups, then hands the result back through FilterListener. onCreate binds the views
 * and calls renderTags, which builds one TextView per entry of terms, ratings and companyTypes
 * inside fbTerm, fbZt and fbQy. Each tag's click handler flips its label in the matching selected
 * list and repaints only that tag. Reset empties the text and all three lists, then repaints the
 * existing tags in place. Confirm dismisses the dialog and passes the query and the three lists to
 * the listener given to setListener.
 */
package bond.issue.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import com.google.android.flexbox.FlexboxLayout
import v6.DensityUtils

/**
 * Selections live in this instance's lists and survive dismiss and a later show, since only reset
 * clears them.
 */
class FilterDialog(private val context: Context) : Dialog(context) {

    /**
     * The lists carry tag labels in the order they were toggled on, not in display order, because
     * each click appends to the end.
     */
    interface FilterListener {
        fun onConfirm(
            query: String,
            selectedTerms: List<String>,
            selectedRatings: List<String>,
            selectedCompanyTypes: List<String>
        )
    }

    /**
     * Bound in onCreate, so touching any of these before the dialog is first shown throws, as
     * lateinit properties are unset until then.
     */
    private lateinit var et: EditText
    private lateinit var reset: TextView
    private lateinit var confirm: TextView
    private lateinit var fbTerm: FlexboxLayout
    private lateinit var fbZt: FlexboxLayout
    private lateinit var fbQy: FlexboxLayout

    /**
     * A tag's index in its list is also its child index in the matching FlexboxLayout, which
     * renderTags relies on when it reuses views.
     */
    private val terms = listOf("<1Y", "1Y", "3Y", "5Y", "7Y", "10Y", ">10Y")
    private val ratings = listOf("AAA", "AA+", "AA", "AA-", "其他")
    private val companyTypes = listOf("央企", "国企", "民企", "其他")

    /**
     * Membership is tested with contains and a click removes a label that is already present, so
     * each label appears at most once.
     */
    private val selectedTerms = mutableListOf<String>()
    private val selectedRatings = mutableListOf<String>()
    private val selectedCompanyTypes = mutableListOf<String>()

    /**
     * Stays null until setListener is called; confirm then only dismisses the dialog.
     */
    private var listener: FilterListener? = null

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside taps dismiss without calling the listener, so nothing is delivered and
        // the selections stay as they were.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(ResourceIdsLayout.dialogIssueFilter)

        et = findViewById(ResourceIds2.etSearch)
        reset = findViewById(ResourceIds2.tvReset)
        reset.setOnClickListener { onResetClick(it) }
        confirm = findViewById(ResourceIds2.tvConfirm)
        confirm.setOnClickListener { onConfirmClick(it) }
        findViewById<ImageView?>(ResourceIds2.ivClear)?.setOnClickListener { onClearClick(it) }

        fbTerm = findViewById(ResourceIds2.fbTerm)
        fbZt = findViewById(ResourceIds2.fbZt)
        fbQy = findViewById(ResourceIds2.fbQy)

        // Docks the dialog to the bottom edge at full width and replaces the default window
        // background with the app's dialog color.
        window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setBackgroundDrawable(ColorDrawable(context.getColor(ColorIds.dialogBackground)))
        }

        // First render with keepExisting false, so any children from the layout are cleared and
        // every tag is created fresh.
        renderTags()
    }

    // Reuses existing tag views when keepExisting is true, otherwise rebuilds them
    private fun renderTags(keepExisting: Boolean = false) {
        if (!keepExisting) {
            fbTerm.removeAllViews()
            fbZt.removeAllViews()
            fbQy.removeAllViews()
        }

        // For each term, the child at the same index is reused if present, else a new TextView is
        // made; text, size, padding, color and background are reapplied either way, so a repaint
        // always reflects the current selection lists.
        for (i in terms.indices) {
            val exists = i < fbTerm.childCount && fbTerm.getChildAt(i) != null
            val textView = if (exists) fbTerm.getChildAt(i) as TextView else TextView(context)
            textView.text = terms[i]
            textView.textSize = DensityUtils.dpToPx(7f).toFloat()
            textView.setPadding(
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f),
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f)
            )
            textView.setTextColor(
                context.getColor(if (selectedTerms.contains(terms[i])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
            )
            textView.background = AppCompatResources.getDrawable(
                context,
                if (selectedTerms.contains(terms[i])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
            )
            // Margins are set only on newly added views, using the params the parent assigned
            // during addView; reused views keep the margins they already have.
            if (!exists) {
                fbTerm.addView(textView)
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = DensityUtils.dpToPx(8f)
                layoutParams.bottomMargin = DensityUtils.dpToPx(10f)
                textView.layoutParams = layoutParams
            }
            // The listener is reattached on every render and captures this index and view, so the
            // click handler updates the right label without a lookup.
            textView.setOnClickListener { onTermClick(i, textView, it) }
        }

        // Same steps as the terms loop, applied to ratings inside fbZt.
        for (i in ratings.indices) {
            val exists = i < fbZt.childCount && fbZt.getChildAt(i) != null
            val textView = if (exists) fbZt.getChildAt(i) as TextView else TextView(context)
            textView.text = ratings[i]
            textView.textSize = DensityUtils.dpToPx(7f).toFloat()
            textView.setPadding(
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f),
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f)
            )
            textView.setTextColor(
                context.getColor(if (selectedRatings.contains(ratings[i])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
            )
            textView.background = AppCompatResources.getDrawable(
                context,
                if (selectedRatings.contains(ratings[i])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
            )
            if (!exists) {
                fbZt.addView(textView)
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = DensityUtils.dpToPx(8f)
                layoutParams.bottomMargin = DensityUtils.dpToPx(10f)
                textView.layoutParams = layoutParams
            }
            textView.setOnClickListener { onRatingClick(i, textView, it) }
        }

        // Same steps again, applied to companyTypes inside fbQy.
        for (i in companyTypes.indices) {
            val exists = i < fbQy.childCount && fbQy.getChildAt(i) != null
            val textView = if (exists) fbQy.getChildAt(i) as TextView else TextView(context)
            textView.text = companyTypes[i]
            textView.textSize = DensityUtils.dpToPx(7f).toFloat()
            textView.setPadding(
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f),
                DensityUtils.dpToPx(8f),
                DensityUtils.dpToPx(5f)
            )
            textView.setTextColor(
                context.getColor(if (selectedCompanyTypes.contains(companyTypes[i])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
            )
            textView.background = AppCompatResources.getDrawable(
                context,
                if (selectedCompanyTypes.contains(companyTypes[i])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
            )
            if (!exists) {
                fbQy.addView(textView)
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = DensityUtils.dpToPx(8f)
                layoutParams.bottomMargin = DensityUtils.dpToPx(10f)
                textView.layoutParams = layoutParams
            }
            textView.setOnClickListener { onCompanyTypeClick(i, textView, it) }
        }
    }

    /**
     * Dialog runs onCreate, and with it the first renderTags, on the first show.
     */
    fun showFilter() {
        show()
    }

    /**
     * Toggles the label in or out of selectedTerms, then repaints only this tag from the new
     * state; e.g. clicking "3Y" twice adds it and then removes it, leaving the tag drawn as
     * normal.
     */
    private fun onTermClick(index: Int, textView: TextView, view: View) {
        if (selectedTerms.contains(terms[index])) {
            selectedTerms.remove(terms[index])
        } else {
            selectedTerms.add(terms[index])
        }
        textView.setTextColor(
            context.getColor(if (selectedTerms.contains(terms[index])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
        )
        textView.background = AppCompatResources.getDrawable(
            context,
            if (selectedTerms.contains(terms[index])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
        )
    }

    /**
     * Same toggle-and-repaint steps as onTermClick, applied to selectedRatings.
     */
    private fun onRatingClick(index: Int, textView: TextView, view: View) {
        if (selectedRatings.contains(ratings[index])) {
            selectedRatings.remove(ratings[index])
        } else {
            selectedRatings.add(ratings[index])
        }
        textView.setTextColor(
            context.getColor(if (selectedRatings.contains(ratings[index])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
        )
        textView.background = AppCompatResources.getDrawable(
            context,
            if (selectedRatings.contains(ratings[index])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
        )
    }

    /**
     * Same toggle-and-repaint steps as onTermClick, applied to selectedCompanyTypes.
     */
    private fun onCompanyTypeClick(index: Int, textView: TextView, view: View) {
        if (selectedCompanyTypes.contains(companyTypes[index])) {
            selectedCompanyTypes.remove(companyTypes[index])
        } else {
            selectedCompanyTypes.add(companyTypes[index])
        }
        textView.setTextColor(
            context.getColor(if (selectedCompanyTypes.contains(companyTypes[index])) ColorIds.tagTextSelected else ColorIds.tagTextNormal)
        )
        textView.background = AppCompatResources.getDrawable(
            context,
            if (selectedCompanyTypes.contains(companyTypes[index])) ResourceIdsMain.tagBgSelected else ResourceIdsMain.tagBgNormal
        )
    }

    /**
     * Clears the query and all three selections, then calls renderTags(true) so the existing tag
     * views are repainted as unselected instead of rebuilt; the dialog stays open.
     */
    private fun onResetClick(view: View) {
        et.setText("")
        selectedTerms.clear()
        selectedRatings.clear()
        selectedCompanyTypes.clear()
        renderTags(true)
    }

    /**
     * Dismisses first, then reports. The lists passed are this dialog's own mutable lists, so a
     * later toggle or reset also changes what the listener holds unless it copies them.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        listener?.onConfirm(
            et.text.toString(),
            selectedTerms,
            selectedRatings,
            selectedCompanyTypes
        )
    }

    /**
     * Empties only the search text and leaves the tag selections untouched.
     */
    private fun onClearClick(view: View) {
        et.setText("")
    }
}
