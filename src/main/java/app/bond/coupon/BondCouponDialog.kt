/*
 * Collects coupon terms in a dialog and hands them to onConfirm as an
 * OffshoreNoIsinCalculationInput. onCreate sizes the window, binds views, loads the three spinner
 * lists with their defaults, attaches listeners and then writes today and today plus five years as
 * start and maturity dates. Each user change writes straight into the single mutable draft,
 * storing dates as yyyyMMdd while showing yyyy/MM/dd. Choosing a coupon type reloads the frequency
 * list and enables or disables the frequency spinner and fixed-coupon field. Confirm copies the
 * typed coupon, runs the draft's own validation, and only dismisses and calls back when that
 * returns null.
 */
package app.bond.coupon

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.offshore.InterestBasis
import app.offshore.CouponFrequency
import app.offshore.CouponType
import app.offshore.OffshoreNoIsinCalculationInput
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.StyleIds
import app.ui.adapter.SpinnerAdapter2
import picker.DatePickerBuilder
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * onConfirm receives the draft instance the dialog has been editing. onCancel is called only from
 * the cancel button, after dismiss.
 */
class BondCouponDialog(
    context: Context,
    private val onConfirm: (OffshoreNoIsinCalculationInput) -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, StyleIds.coupon_dialog) {

    /**
     * Assigned in bindViews during onCreate; reading any of these before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvInterestStartDate: TextView
    private lateinit var tvMaturityDate: TextView
    private lateinit var spinnerCouponType: Spinner
    private lateinit var spinnerCouponFrequency: Spinner
    private lateinit var etFixedCoupon: EditText
    private lateinit var spinnerInterestBasis: Spinner
    private lateinit var btnCancel: TextView
    private lateinit var btnConfirm: TextView

    /**
     * Each adapter is created when its list is loaded. couponFrequencyAdapter is replaced on every
     * coupon-type change, so code must read the property fresh rather than keep an old reference.
     */
    private lateinit var couponTypeAdapter: SpinnerAdapter2
    private lateinit var couponFrequencyAdapter: SpinnerAdapter2
    private lateinit var interestBasisAdapter: SpinnerAdapter2

    /**
     * The field currently drawn with the focused background; highlightField compares against it so
     * a repeated touch on the same field does not redraw.
     */
    private var focusedView: View? = null
    /**
     * Listeners write into this as the user edits, except fixedCoupon, which confirm copies from
     * the text field.
     */
    private var draft = OffshoreNoIsinCalculationInput()

    /**
     * The displayed form follows the device locale, while the stored yyyyMMdd form uses Locale.US
     * so its digits do not depend on the device settings; showDatePicker parses the stored form
     * back with the same formatter.
     */
    private val displayDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private val storageDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsLayout.dialog_bond_coupon)

        // The width is 80% of the screen, e.g. 864 px on a 1080 px display. The transparent
        // drawable replaces the default window background, and the area behind is dimmed by half.
        window?.apply {
            val params = attributes
            params.width = (this@BondCouponDialog.context.resources.displayMetrics.widthPixels * 0.8).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setDimAmount(0.5f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Order matters: listeners and default dates use the views, which bindViews must assign
        // first.
        bindViews()
        bindListeners()
        setDefaultDates()
    }

    private fun bindViews() {
        tvInterestStartDate = findViewById(ResourceIds2.tv_interest_start_date)
        tvMaturityDate = findViewById(ResourceIds2.tv_maturity_date)
        spinnerCouponType = findViewById(ResourceIds2.spinner_coupon_type)
        spinnerCouponFrequency = findViewById(ResourceIds2.spinner_coupon_frequency)
        etFixedCoupon = findViewById(ResourceIds2.et_fixed_coupon)
        spinnerInterestBasis = findViewById(ResourceIds2.spinner_interest_basis)
        btnCancel = findViewById(ResourceIds2.btn_cancel)
        btnConfirm = findViewById(ResourceIds2.btn_confirm)

        // Frequencies are first built for FRB, which matches the coupon type selected by default
        // in loadCouponTypes.
        loadCouponTypes()
        initDefaultCouponFrequency()
        loadInterestBases()
    }

    private fun initDefaultCouponFrequency() {
        loadCouponFrequencies("FRB")
    }

    /**
     * Builds a fresh adapter for the frequencies allowed for couponCode and selects a default. It
     * runs at start and on each coupon-type change, replacing the previous adapter and selection.
     */
    private fun loadCouponFrequencies(couponCode: String) {
        val frequencies = CouponFrequency.forCouponType(couponCode)
        val frequencyNames = frequencies.map { it.displayName }

        couponFrequencyAdapter = SpinnerAdapter2(context, frequencyNames)
        spinnerCouponFrequency.adapter = couponFrequencyAdapter

        // 32 dp in pixels, e.g. 96 px at density 3.0, by which the drop-down is shifted down. The
        // same offset is used by the other two spinners.
        val popupVerticalOffset = (32 * context.resources.displayMetrics.density).toInt()
        spinnerCouponFrequency.setDropDownVerticalOffset(popupVerticalOffset)

        // Unknown coupon codes fall back to the first frequency
        val defaultIndex = when (couponCode) {
            "FRB" -> frequencies.indexOfFirst { it.code == "S" }
            "PAM", "DSC" -> frequencies.indexOfFirst { it.code == "N" }
            else -> 0
        }
        // -1 means the preferred code is absent, so the spinner keeps position 0. The adapter is
        // given the index separately so its selected index tracks the spinner's.
        if (defaultIndex != -1) {
            spinnerCouponFrequency.setSelection(defaultIndex)
            couponFrequencyAdapter.setSelectedIndex(defaultIndex)
        }
    }

    /**
     * Selects FRB by default when it is listed; otherwise the spinner stays at position 0.
     */
    private fun loadCouponTypes() {
        val couponTypes = CouponType.all()
        val couponTypeNames = couponTypes.map { it.displayName }

        couponTypeAdapter = SpinnerAdapter2(context, couponTypeNames)
        spinnerCouponType.adapter = couponTypeAdapter

        val popupVerticalOffset = (32 * context.resources.displayMetrics.density).toInt()
        spinnerCouponType.setDropDownVerticalOffset(popupVerticalOffset)

        val defaultIndex = couponTypes.indexOfFirst { it.code == "FRB" }
        if (defaultIndex != -1) {
            spinnerCouponType.setSelection(defaultIndex)
            couponTypeAdapter.setSelectedIndex(defaultIndex)
        }
    }

    /**
     * Defaults to the 30E/360 basis when that code is listed.
     */
    private fun loadInterestBases() {
        val interestBases = InterestBasis.all()
        val interestBasisNames = interestBases.map { it.displayName }

        interestBasisAdapter = SpinnerAdapter2(context, interestBasisNames)
        spinnerInterestBasis.adapter = interestBasisAdapter

        val popupVerticalOffset = (32 * context.resources.displayMetrics.density).toInt()
        spinnerInterestBasis.setDropDownVerticalOffset(popupVerticalOffset)

        val defaultIndex = interestBases.indexOfFirst { it.code == "30E/360" }
        if (defaultIndex != -1) {
            spinnerInterestBasis.setSelection(defaultIndex)
            interestBasisAdapter.setSelectedIndex(defaultIndex)
        }
    }

    private fun bindListeners() {
        tvInterestStartDate.setOnClickListener {
            highlightField(tvInterestStartDate)
            // The picker opens at the date currently stored for this field, and a pick updates the
            // stored and shown forms together.
            showDatePicker(isStart = true) { selectedDate: Date ->
                draft.interestStartDate = storageDateFormat.format(selectedDate)
                tvInterestStartDate.text = displayDateFormat.format(selectedDate)
            }
        }

        tvMaturityDate.setOnClickListener {
            highlightField(tvMaturityDate)
            showDatePicker(isStart = false) { selectedDate: Date ->
                draft.maturityDate = storageDateFormat.format(selectedDate)
                tvMaturityDate.text = displayDateFormat.format(selectedDate)
            }
        }

        spinnerCouponType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyboard()
                etFixedCoupon.clearFocus()
                // position indexes CouponType.all(), which is the same list the adapter was
                // built from in loadCouponTypes, so both must keep the same order.
                val couponType = CouponType.all()[position]
                draft.couponType = couponType.code
                couponTypeAdapter.setSelectedIndex(position)
                // applyCouponCode then rebuilds the frequency list and sets draft.couponFrequency
                // to S or N for the three known codes.
                applyCouponCode(couponType.code)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerCouponFrequency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyboard()
                etFixedCoupon.clearFocus()
                // Selections made while the spinner is disabled leave draft untouched, so the N
                // frequency forced by applyCouponCode is kept.
                if (spinnerCouponFrequency.isEnabled) {
                    val frequency = CouponFrequency.all()[position]
                    draft.couponFrequency = frequency.code
                    couponFrequencyAdapter.setSelectedIndex(position)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerInterestBasis.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position is read against InterestBasis.all(), the same list loadInterestBases
                // built the adapter from.
                val interestBasis = InterestBasis.all()[position]
                draft.interestBasis = interestBasis.code
                interestBasisAdapter.setSelectedIndex(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Dismisses first, then notifies the caller; the draft is not passed back on cancel.
        btnCancel.setOnClickListener {
            dismiss()
            onCancel()
        }

        btnConfirm.setOnClickListener {
            confirm()
        }

        bindCouponTouchListeners()

        // Returning false lets the EditText still handle the touch and take focus; this handler
        // only updates the highlight.
        etFixedCoupon.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                highlightField(etFixedCoupon)
            }
            false
        }

        // Covers focus that arrives without a touch; highlightField also ignores a field that is
        // already highlighted.
        etFixedCoupon.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && focusedView != etFixedCoupon) {
                highlightField(etFixedCoupon)
            }
        }
    }

    private fun bindCouponTouchListeners() {
        // Each handler returns false so the spinner still opens its drop-down after the highlight
        // changes.
        spinnerCouponType.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                highlightField(spinnerCouponType)
            }
            false
        }

        spinnerCouponFrequency.setOnTouchListener { _, event ->
            // Swallow touches while the frequency spinner is disabled
            if (!spinnerCouponFrequency.isEnabled) return@setOnTouchListener true
            if (event.action == MotionEvent.ACTION_DOWN) {
                highlightField(spinnerCouponFrequency)
            }
            false
        }

        spinnerInterestBasis.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                highlightField(spinnerInterestBasis)
            }
            false
        }
    }

    /**
     * Start is today and maturity is the same day five years later. Calendar.add clamps the day,
     * so 29 February becomes 28 February when the target year is not a leap year.
     */
    private fun setDefaultDates() {
        val today = Date()
        draft.interestStartDate = storageDateFormat.format(today)
        tvInterestStartDate.text = displayDateFormat.format(today)

        val maturity = Calendar.getInstance().apply {
            time = today
            add(Calendar.YEAR, 5)
        }.time
        draft.maturityDate = storageDateFormat.format(maturity)
        tvMaturityDate.text = displayDateFormat.format(maturity)
    }

    /**
     * Parses the stored yyyyMMdd value as the picker's starting date; an empty or unparsable value
     * falls back to today.
     */
    private fun showDatePicker(isStart: Boolean, onDatePicked: (Date) -> Unit) {
        val currentValue = if (isStart) draft.interestStartDate else draft.maturityDate
        val defaultDate = if (currentValue.isNotEmpty()) {
            try {
                storageDateFormat.parse(currentValue) ?: Date()
            } catch (_: Exception) {
                Date()
            }
        } else {
            Date()
        }

        // Prefer the hosting activity behind any context wrappers
        val pickerContext = when {
            // FragmentActivity is also an Activity, so both branches return the context itself.
            // Otherwise the ContextWrapper chain is unwrapped to the first Activity, and the
            // dialog context is used if none is found.
            context is FragmentActivity -> context
            context is Activity -> context
            else -> {
                var ctx: Context = context
                while (ctx is ContextWrapper && ctx !is Activity) { ctx = ctx.baseContext }
                (ctx as? Activity) ?: context
            }
        }

        // Only the year, month and day columns are shown, and the callback's second argument is
        // ignored.
        val datePickerBuilder = DatePickerBuilder(pickerContext) { date, _ ->
            onDatePicked(date)
        }
            .setVisibleFields(booleanArrayOf(true, true, true, false, false, false))
            .setLabels("年", "月", "日", "", "", "")
            .setDividerColor(0)
            .setCenterTextColor(context.resources.getColor(ColorIds.text_primary, null))
            .setOuterTextColor(context.resources.getColor(ColorIds.text_secondary, null))
            .setContentTextSize(18)
            .setDate(toCalendar(defaultDate))
            .setBackgroundColor(context.resources.getColor(ColorIds.picker_background, null))
            .setTitleBackgroundColor(context.resources.getColor(ColorIds.picker_background, null))
            .setTitleText(if (isStart) "选择起息日期" else "选择到期日期")
            .setTitleColor(context.resources.getColor(ColorIds.text_primary, null))
            .setCancelText("取消")
            .setCancelColor(context.resources.getColor(ColorIds.text_secondary, null))
            .setConfirmText("确定")
            .setConfirmColor(context.resources.getColor(ColorIds.text_confirm, null))
            .setItemVisibleCount(5).setLineSpacingMultiplier(2f)
            .setDialogMode(true)
            .build()

        // The container margins and picker window are adjusted after show(). The cast throws
        // ClassCastException if the container's layout params are not FrameLayout params. The
        // window is set to full width, anchored at the bottom, with a 0.3 dim against this
        // dialog's 0.5.
        datePickerBuilder.show()

        val pickerDialog = datePickerBuilder.dialog
        val container = datePickerBuilder.dialogContainer
        val lp = container.layoutParams as FrameLayout.LayoutParams
        lp.leftMargin = 0
        lp.rightMargin = 0
        container.layoutParams = lp

        pickerDialog?.window?.apply {
            attributes = attributes.apply {
                dimAmount = 0.3f
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Keeps one field highlighted at a time: all six are reset to the plain background before the
     * new one gets the focused background.
     */
    private fun highlightField(view: View) {
        if (focusedView != view) {
            resetFieldBackgrounds()
            view.setBackgroundResource(ResourceIdsMain.bg_field_focused)
            focusedView = view
        }
    }

    /**
     * Lists every field that highlightField can mark; a field left off this list would keep its
     * focused background after another is chosen.
     */
    private fun resetFieldBackgrounds() {
        tvInterestStartDate.setBackgroundResource(ResourceIdsMain.bg_field)
        tvMaturityDate.setBackgroundResource(ResourceIdsMain.bg_field)
        spinnerCouponType.setBackgroundResource(ResourceIdsMain.bg_field)
        spinnerCouponFrequency.setBackgroundResource(ResourceIdsMain.bg_field)
        spinnerInterestBasis.setBackgroundResource(ResourceIdsMain.bg_field)
        etFixedCoupon.setBackgroundResource(ResourceIdsMain.bg_field)
    }

    private fun toCalendar(date: Date): Calendar {
        return Calendar.getInstance().apply { time = date }
    }

    /**
     * The fixed coupon is the only value copied from a view here. A non-null validation message is
     * shown as a toast and the dialog stays open, with draft kept, so the user can correct it.
     */
    private fun confirm() {
        draft.fixedCoupon = etFixedCoupon.text.toString()

        val validationError = draft.validationError()
        if (validationError != null) {
            Toast.makeText(context, validationError, Toast.LENGTH_SHORT).show()
            return
        }

        dismiss()
        onConfirm(draft)
    }

    /**
     * FRB enables frequency and fixed coupon with frequency S. PAM locks frequency to N but keeps
     * the coupon editable. DSC locks frequency to N and disables and clears the coupon. Other
     * codes change nothing. The list is reloaded before enabling so the new adapter gets the theme
     * flag.
     */
    private fun applyCouponCode(couponCode: String) {
        when (couponCode) {
            "FRB" -> {
                loadCouponFrequencies("FRB")
                setCouponSpinnerEnabled(spinnerCouponFrequency, true)
                setFixedCouponEnabled(etFixedCoupon, true)
                draft.couponFrequency = "S"
            }
            "PAM" -> {
                loadCouponFrequencies("PAM")
                setCouponSpinnerEnabled(spinnerCouponFrequency, false)
                setFixedCouponEnabled(etFixedCoupon, true)
                draft.couponFrequency = "N"
            }
            "DSC" -> {
                loadCouponFrequencies("DSC")
                setCouponSpinnerEnabled(spinnerCouponFrequency, false)
                setFixedCouponEnabled(etFixedCoupon, false)
                // The text is cleared because confirm copies the field into draft.fixedCoupon.
                etFixedCoupon.setText("")
                draft.couponFrequency = "N"
                draft.fixedCoupon = ""
            }
        }
    }

    /**
     * The adapter is matched against the known spinners so the current, possibly rebuilt, adapter
     * gets the theme flag. Other spinners use their own adapter only if it is a SpinnerAdapter2.
     */
    private fun setCouponSpinnerEnabled(spinner: Spinner, enabled: Boolean) {
        spinner.isEnabled = enabled
        spinner.setBackgroundResource(if (enabled) ResourceIdsMain.bg_field else ResourceIdsMain.bg_field_disabled)
        val adapter = when (spinner) {
            spinnerCouponFrequency -> couponFrequencyAdapter
            spinnerCouponType -> couponTypeAdapter
            spinnerInterestBasis -> interestBasisAdapter
            else -> spinner.adapter as? SpinnerAdapter2
        }
        adapter?.setDarkTheme(enabled)
    }

    /**
     * Focusability is switched off as well, so a disabled field cannot take focus from a touch.
     * The hint is set only for etFixedCoupon.
     */
    private fun setFixedCouponEnabled(editText: EditText, enabled: Boolean) {
        editText.isEnabled = enabled
        editText.isFocusable = enabled
        editText.isFocusableInTouchMode = enabled
        editText.setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) ColorIds.text_primary else ColorIds.text_disabled
            )
        )
        editText.setBackgroundResource(
            if (enabled) ResourceIdsMain.bg_edit_enabled else ResourceIdsMain.bg_field_disabled
        )
        if (editText == etFixedCoupon) {
            editText.hint = if (enabled) "请输入票息" else ""
        }
    }

    /**
     * Prefers the dialog's focused view and then the Activity's; its window token is passed so the
     * keyboard for that window is closed.
     */
    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var ctx: Context = context
        var activity: Activity? = null
        // Stops at the first Activity in the wrapper chain. With no focused view in the dialog or
        // the Activity, the keyboard is left as it is.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) { activity = ctx; break }
            ctx = ctx.baseContext
        }
        val view = currentFocus ?: activity?.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
