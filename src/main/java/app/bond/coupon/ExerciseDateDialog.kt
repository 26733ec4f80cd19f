/*
 * Shows a bottom-anchored dialog that lists exercise dates, marks one as selected and reports a
 * changed choice to the caller. onCreate inflates the binding, seeds the selection from
 * currentDate, sizes the window, wires the two action labels and builds the rows. Each row tap
 * updates selectedDate and rebuilds the whole list, so the check mark and text colors follow the
 * new choice. The confirm label passes the selection to onConfirm only when it differs from
 * currentDate, and both labels dismiss the dialog.
 */
package app.bond.coupon

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.databinding.DialogExerciseDateSelectionBinding
import rc.DateFormatter

class ExerciseDateDialog(
    context: Context,
    private val exerciseDates: List<String>,
    private val currentDate: String?,
    private val onConfirm: ((selectedDate: String) -> Unit)?
) : Dialog(context) {

    private lateinit var binding: DialogExerciseDateSelectionBinding
    private var selectedDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogExerciseDateSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Seeded before populateDates so the current date is drawn checked; a null currentDate
        // leaves every row unchecked.
        selectedDate = currentDate
        setupWindow()
        bindButtons()
        populateDates()
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = context.resources.displayMetrics
            val itemHeight = context.resources.getDimensionPixelSize(DrawableIds.dateItemHeight)
            val headerHeight = context.resources.getDimensionPixelSize(DrawableIds.dialogHeaderHeight)
            val marginTop = context.resources.getDimensionPixelSize(DrawableIds.bottomSpacing)
            // Height grows with the number of dates and is capped at half the screen height. For
            // example, a 56 px header, three 48 px rows and a 16 px margin give 216 px, which
            // stays below the 1000 px cap on a 2000 px tall display.
            val computedHeight = headerHeight + (exerciseDates.size * itemHeight) + marginTop
            val maxHeight = dm.heightPixels / 2

            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = minOf(computedHeight, maxHeight)
                gravity = Gravity.BOTTOM
            }
        }
    }

    private fun bindButtons() {
        binding.thirdLabel.text = "行权日"
        binding.secondLabel.setOnClickListener {
            onConfirmClicked(it)
        }
        binding.firstLabel.setOnClickListener {
            onCancelClicked(it)
        }
    }

    private fun populateDates() {
        // Cleared first because this runs again on every selection and would otherwise append a
        // second copy of the rows.
        binding.containerLayout.removeAllViews()
        exerciseDates.forEachIndexed { index, date ->
            val dateView = createDateView(date)
            binding.containerLayout.addView(dateView)
            // Dividers go only between rows, so three dates get two dividers and a single date
            // gets none.
            if (index < exerciseDates.size - 1) addDivider()
        }
    }

    private fun addDivider() {
        val divider = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(DrawableIds.dividerHeight)
            )
            setBackgroundColor(ResourceUtils.getColorFromApp(ColorIds.divider))
        }
        binding.containerLayout.addView(divider)
    }

    private fun createDateView(date: String): View {
        // Inflated without a parent, so the row height is set through the explicit layout params
        // built below.
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemExerciseDate, null, false)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(DrawableIds.dateItemHeight)
        )
        view.layoutParams = layoutParams

        val dateTextView = view.findViewById<TextView>(ResourceIds2.dateText)
        val checkIcon = view.findViewById<ImageView>(ResourceIds2.checkIcon)

        // Falls back to the raw string when normalizeDate returns null, so a date it cannot parse
        // still shows as given.
        val displayDate = DateFormatter.normalizeDate(date)?.let { DateFormatter.formatDisplayDate(it) } ?: date
        dateTextView.text = displayDate

        // Compares raw date strings, not the formatted display text.
        val isSelected = selectedDate == date
        dateTextView.setTextColor(
            if (isSelected)
                context.resources.getColor(ColorIds.selectedText)
            else
                context.resources.getColor(ColorIds.normalText)
        )
        checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE

        view.setOnClickListener {
            selectDate(date, it)
        }

        return view
    }

    private fun selectDate(date: String, view: View) {
        selectedDate = date
        populateDates()
    }

    private fun onConfirmClicked(view: View) {
        val date = selectedDate
        // Picking nothing, or the date that was already current, closes the dialog without calling
        // onConfirm.
        if (date != null && date != currentDate) {
            onConfirm?.invoke(date)
        }
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
