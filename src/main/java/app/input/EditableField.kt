/*
 * Builds one calculator input row: an inflated label and EditText, plus a right-hand container
 * that the setup methods fill with rows of texts and icons. configure should run first, because it
 * sets the key reported to listeners, the input type and the length limit that setPrecision reads.
 * Typed edits go to textChangedListener, while the IME Done action and a picked date both report
 * through keyboardDoneListener. Stored exercise dates make a tap on the input open the exercise
 * list instead of the date picker. buttonViews keeps the added buttons so their selected look can
 * be updated later.
 */
package app.input

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import app.bond.coupon.ExerciseDateDialog
import app.calculator.FieldChangeListener
import app.keyboard.getColorCompat
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.databinding.LayoutEditableFieldBinding
import form.EditableFieldIconConfig
import form.InputType
import rc.DateFormatter
import java.util.Calendar

/**
 * 计算器的输入行：左侧标签、中间输入框、右侧内容（快捷按钮、估值选项与参考值、图标或单位文字）。
 * 日期行点击选择日期，选定即提交；行权日行点击弹出行权日列表。
 */
class EditableField(context: Context) : ConstraintLayout(context) {

    private val binding = LayoutEditableFieldBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Sent back to FieldChangeListener so one listener can tell rows apart. It stays empty until
     * configure sets it.
     */
    private var key: String = ""
    private var inputType: InputType = InputType.DECIMAL
    private var displayDateFormat: String = "yyyy/MM/dd"
    private var autoPrecision = false
    /**
     * setPrecision reads this value, so calling setPrecision before configure uses the default
     * limit of 11 characters.
     */
    private var maxTextLength = 11
    private var textChangedListener: ((String) -> Unit)? = null
    private var keyboardDoneListener: ((String) -> Unit)? = null
    /**
     * Only setupTwoColumnRow sets this. Without that row, or after clearRightView, getRightText
     * returns null and setRightText does nothing.
     */
    private var rightTextView: TextView? = null
    /**
     * The selection methods walk this list in the order the buttons were added, so index 0 is the
     * first button.
     */
    private val buttonViews = mutableListOf<TextView>()
    private var exerciseDates: List<String> = emptyList()
    private var exerciseListener: FieldChangeListener? = null

    init {
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only changes made while the field has focus are reported. A date field can never
                // take focus, so a picked date goes out only through keyboardDoneListener.
                if (binding.inputEditText.hasFocus()) textChangedListener?.invoke(s?.toString().orEmpty())
            }
        })
        binding.inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Focus is cleared before the value is reported. Returning false leaves the event
                // unconsumed, so the system's default Done handling still runs.
                clearInputFocus()
                keyboardDoneListener?.invoke(getValue())
            }
            false
        }
        binding.inputEditText.setOnClickListener { onInputClicked() }
    }

    fun setLabel(label: String) {
        binding.labelView.text = label
    }

    fun setValue(value: String) {
        // Equal text is skipped because setText would fire the TextWatcher and move the cursor for
        // no change.
        if (getValue() != value) binding.inputEditText.setText(value)
    }

    fun getValue(): String = binding.inputEditText.text?.toString().orEmpty()

    fun setHint(hint: String) {
        binding.inputEditText.hint = hint
    }

    fun setEditable(editable: Boolean) {
        binding.inputEditText.isEnabled = editable
    }

    /**
     * inputEditable: whether the value follows the page precision (see [isAutoPrecision]).
     */
    fun configure(
        key: String,
        inputType: InputType,
        displayDateFormat: String,
        currentValue: String?,
        inputEditable: Boolean,
        maxTextLength: Int,
        maxDecimalDigits: Int,
    ) {
        this.key = key
        this.inputType = inputType
        this.displayDateFormat = displayDateFormat
        // The inputEditable flag is kept only for isAutoPrecision to read. It does not change
        // whether the field is enabled.
        this.autoPrecision = inputEditable
        this.maxTextLength = maxTextLength
        binding.inputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        if (inputType == InputType.DATE) {
            // Dates are picked, not typed.
            binding.inputEditText.isFocusable = false
            binding.inputEditText.isFocusableInTouchMode = false
            // When toDisplayDate gives null, the raw value is shown as given. A date row gets no
            // filters and no numeric input type.
            currentValue?.let { setValue(DateFormatter.toDisplayDate(it) ?: it) }
        } else {
            // The signed flag lets users type a minus sign, and the decimal flag lets them type a
            // point.
            binding.inputEditText.inputType =
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
            setPrecision(maxDecimalDigits)
        }
    }

    fun isAutoPrecision(): Boolean = autoPrecision

    /** Limits typed decimals to [precision] digits and the whole text to the configured length. */
    fun setPrecision(precision: Int) {
        // A new call replaces both filters, so a later page precision overrides the one set in
        // configure.
        binding.inputEditText.filters = arrayOf(
            DecimalDigitsInputFilter(maxTextLength, precision),
            InputFilter.LengthFilter(maxTextLength),
        )
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        textChangedListener = listener
    }

    fun setOnKeyboardDoneListener(listener: (String) -> Unit) {
        keyboardDoneListener = listener
    }

    fun clearInputFocus() {
        binding.inputEditText.clearFocus()
    }

    fun clearRightView() {
        // The setup methods append rows without clearing first, except setupExerciseDates, so
        // callers clear here before rebuilding the right side.
        binding.containerLayout.removeAllViews()
        rightTextView = null
        buttonViews.clear()
    }

    /** Quick buttons such as 今日/明日 or 当前; a tap reports the button's text. */
    fun setupQuickButtonRow(
        buttons: List<String>,
        inputType: String,
        currentValue: String?,
        onButtonSelected: (String, String) -> Unit,
    ) {
        val row = newRow()
        buttons.forEach { text ->
            row.addView(newText(text, ColorIds.TEXT_LINK).apply {
                // currentValue is captured when the row is built. When it is null, the field's
                // value at the moment of the tap is sent instead.
                setOnClickListener { onButtonSelected(text, currentValue ?: getValue()) }
                buttonViews.add(this)
            })
        }
    }

    /**
     * Valuation row: the left text opens [options] and reports the chosen one with its index; the
     * right text shows the reference value and a tap on it reports [onRightClick].
     */
    fun setupTwoColumnRow(
        leftText: String,
        leftClickable: Boolean,
        leftIconRes: Int?,
        rightText: String?,
        rightIconRes: Int?,
        options: List<String>,
        onLeftClick: (String, Int) -> Unit,
        onRightClick: () -> Unit,
    ) {
        val row = newRow()
        val left = newText(leftText, ColorIds.text_secondary)
        row.addView(left)
        leftIconRes?.let { row.addView(newIcon(it)) }
        // Without the clickable flag or without options, the left text is only a label with no
        // popup.
        if (leftClickable && options.isNotEmpty()) {
            left.setOnClickListener {
                ListPopupWindow(context).apply {
                    anchorView = left
                    setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, options))
                    setOnItemClickListener { _, _, position, _ ->
                        left.text = options[position]
                        onLeftClick(options[position], position)
                        dismiss()
                    }
                }.show()
            }
        }
        val right = newText(rightText.orEmpty(), ColorIds.text_primary)
        right.setOnClickListener { onRightClick() }
        row.addView(right)
        rightIconRes?.let { row.addView(newIcon(it).apply { setOnClickListener { onRightClick() } }) }
        // Only the most recent two-column row's right text is kept for getRightText and
        // setRightText.
        rightTextView = right
    }

    fun setIcons(icons: List<EditableFieldIconConfig>) {
        val row = newRow()
        icons.forEach { icon -> row.addView(newIcon(icon.iconRes).apply { setOnClickListener { icon.onClick() } }) }
    }

    fun setupTextRow(text: String, clickable: Boolean) {
        newRow().addView(newText(text, ColorIds.text_secondary).apply { isClickable = clickable })
    }

    fun getRightText(): String? = rightTextView?.text?.toString()

    fun setRightText(text: String) {
        rightTextView?.text = text
    }

    /**
     * Exercise dates: up to three buttons (第一/第二/第三) report the matching date as the button
     * value; a tap on the input opens the full list, whose choice is reported as a value change.
     */
    fun setupExerciseDates(dates: List<String>, selectedDate: String?, listener: FieldChangeListener?) {
        exerciseDates = dates
        exerciseListener = listener
        clearRightView()
        val row = newRow()
        // take limits the buttons to the number of dates, so two dates show only 第一 and 第二. With
        // five dates, three buttons show and the rest are reached through the list.
        listOf("第一", "第二", "第三").take(dates.size).forEachIndexed { index, text ->
            row.addView(newText(text, ColorIds.text_secondary).apply {
                setOnClickListener { listener?.onFieldRangeChanged(key, text, dates[index]) }
                buttonViews.add(this)
            })
        }
        selectedDate?.let { setValue(it) }
        // indexOf gives -1 for a null or unknown date, so no button gets the link colour.
        updateExerciseSelection(dates.indexOf(selectedDate))
    }

    fun updateExerciseSelection(index: Int) {
        buttonViews.forEachIndexed { i, view ->
            view.setTextColor(context.getColorCompat(if (i == index) ColorIds.TEXT_LINK else ColorIds.text_secondary))
        }
    }

    /** The 当前 button shows as selected while the base rate equals the bond's own rate. */
    fun updateBaseRateSelection(isSelected: Boolean) {
        buttonViews.forEach { it.isSelected = isSelected }
    }

    private fun onInputClicked() {
        // A disabled field ignores taps, so neither dialog opens.
        if (!binding.inputEditText.isEnabled) return
        if (exerciseDates.isNotEmpty()) {
            ExerciseDateDialog(context, exerciseDates, getValue()) { date ->
                setValue(date)
                exerciseListener?.onFieldValueChanged(key, date)
            }.show()
        } else if (inputType == InputType.DATE) {
            // The picker starts today, or on the field's date when DateFormatter.parse succeeds.
            val calendar = Calendar.getInstance().apply { DateFormatter.parse(getValue())?.let { time = it } }
            DatePickerDialog(context, { _, year, month, day ->
                val picked = Calendar.getInstance().apply { set(year, month, day) }
                setValue(DateFormatter.format(picked.time, displayDateFormat))
                keyboardDoneListener?.invoke(getValue())
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun newRow(): LinearLayout = LinearLayout(context).apply {
        // Rows stack in the container in the order they are created.
        gravity = Gravity.CENTER_VERTICAL
        binding.containerLayout.addView(this)
    }

    private fun newText(text: String, colorRes: Int) = TextView(context).apply {
        this.text = text
        textSize = 13f
        // Padding is given in raw pixels, so the spacing looks smaller on denser screens.
        setPadding(12, 0, 12, 0)
        setTextColor(context.getColorCompat(colorRes))
    }

    private fun newIcon(iconRes: Int) = ImageView(context).apply {
        setImageResource(iconRes)
        // The icon's word (FieldAction: 重置, 现金流, 反算) is its description, as it shows on the image.
        contentDescription = ICON_WORDS[iconRes]
        setPadding(8, 0, 8, 0)
    }

    private companion object {
        /**
         * Two icons share the word 反算. Icons missing from this map get a null description.
         */
        val ICON_WORDS = mapOf(ResourceIdsMain.iconReset to "重置", ResourceIdsMain.iconCashFlow to "现金流", ResourceIdsMain.iconUseValue to "反算", ResourceIdsMain.yieldRightIcon to "反算")
    }
}
