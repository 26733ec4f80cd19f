/*
 * Builds the views for a bond calculator form from field configurations and connects their user
 * events to a FieldChangeListener. createFieldRows and createFieldRowsDefault get a list of
 * FieldConfig from BondFieldConfig and pass each one to createRow, which picks a view kind by
 * fieldType. Each resulting view then gets row layout parameters and is stored under its field
 * key. Text-input rows get extra right-side content from bindRowGroups. Every click or edit ends
 * in one of the private handlers near the end, which turn it into a listener call carrying the
 * field key; the object itself keeps no state.
 */
package app.calc.row

import action.FieldAction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.bond.coupon.CurveDialog
import app.calculator.FieldChangeListener
import app.input.EditableField
import app.keyboard.ResourceUtils
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import com.melretra.qeubee.mobile.calculator.ui.view.FieldRowView
import com.melretra.qeubee.mobile.calculator.ui.view.SingleFieldRowView
import form.EditableFieldIconConfig
import form.FieldConfig
import form.FieldType
import form.RadioOption
import form.RowContent

object RowViewFactory {

    // 创建字段行（单行视图）
    fun createSingleFieldRow(context: Context, config: FieldConfig, listener: FieldChangeListener): SingleFieldRowView {
        // If config.singleFieldConfig is null, the block below is skipped and a bare
        // SingleFieldRowView is returned, with no label, value, icon or click handler.
        val singleRowView = SingleFieldRowView(context)
        config.singleFieldConfig?.let { singleConfig ->
            singleRowView.setField(
                label = config.label,
                value = singleConfig.text
            )

            // 根据是否可点击设置背景
            singleRowView.setValueContainerBackground(singleConfig.valueClickable)

            // 设置图标
            singleConfig.iconRes?.let {
                // When iconRes is null, the elvis branch hides the icon instead.
                singleRowView.setIcon(it, visible = true)
            } ?: singleRowView.hideIcon()

            // 如果需要处理点击事件（如曲线选择）
            if (config.key == "gBenchmarkCurve" || config.key == "zBenchmarkCurve") {
                // Only the two benchmark-curve keys get a value click handler. Every other
                // single-field row only gets the clickable-looking background from valueClickable,
                // with no click action.
                singleRowView.setOnValueClickListener { clickedView ->
                    showBenchmarkCurveSelector(context, config, singleRowView, listener, clickedView)
                }
            }
        }

        return singleRowView
    }
    /**
     * 曲线选择
     */
    private fun showBenchmarkCurveSelector(
        context: Context,
        config: FieldConfig,
        singleRowView: SingleFieldRowView,
        listener: FieldChangeListener,
        clickedView: View
    ) {
        // Seeds the dialog with the text the row shows now. On a pick, the new curve is written
        // into the row before the listener is notified, so the view already shows the choice when
        // onFieldCurveSelected runs.
        showBenchmarkCurveDialog(
            context = context,
            configKey = config.key,
            currentValue = singleRowView.getText()
        ) { selectedCurve ->
            singleRowView.setValueText(selectedCurve)
            listener.onFieldCurveSelected(config.key, selectedCurve)
        }
    }
    /**
     * 曲线选择弹窗
     */
    fun showBenchmarkCurveDialog(
        context: Context,
        configKey: String,
        currentValue: String,
        onCurveSelected: (String) -> Unit
    ) {
        // Maps the field key to the dialog's curve type, and any other key falls back to G_CURVE.
        // For example, "zBenchmarkCurve" opens Z_CURVE, while an unknown key such as "foo" opens
        // G_CURVE.
        val curveType = when {
            configKey == "gBenchmarkCurve" -> CurveDialog.CurveType.G_CURVE
            configKey == "zBenchmarkCurve" -> CurveDialog.CurveType.Z_CURVE
            else -> CurveDialog.CurveType.G_CURVE
        }
        // The dialog is built and shown at once, and its result is forwarded unchanged to
        // onCurveSelected.
        CurveDialog(context, curveType, currentValue) { selectedCurve ->
            onCurveSelected(selectedCurve)
        }.show()
    }
    // 创建带按钮组的行

    private fun bindRowGroups(
        editableField: EditableField,
        rows: List<RowContent>,
        key: String,
        listener: FieldChangeListener,
        currentValue: String?
    ) {
        // Each RowContent entry configures the same EditableField, in list order.
        rows.forEach { row ->
            when (row) {
                is RowContent.ButtonGroup -> {
                    // Only the labels go to the quick-button row. The field hands back both the
                    // tapped text and its value, and onButtonSelected forwards them with the key
                    // as a range change.
                    val buttonLabels = row.buttons.map { it.label }
                    editableField.setupQuickButtonRow(
                        buttons = buttonLabels,
                        inputType = key,
                        currentValue = currentValue,
                        onButtonSelected = { buttonText, buttonValue ->
                            onButtonSelected(listener, key, buttonText, buttonValue)
                        }
                    )
                }

                is RowContent.LeftRightTextWithIcons -> {
                    // The left side offers row.options and reports the chosen option and its
                    // position through onValuationSelected. The right side always reports
                    // USE_VALUE.
                    editableField.setupTwoColumnRow(
                        leftText = row.leftText,
                        leftClickable = row.leftClickable,
                        leftIconRes = row.arrowIconRes,
                        rightText = row.rightText,
                        rightIconRes = row.rightIconRes,
                        options = row.options,
                        onLeftClick = { selectedOption, position ->
                            onValuationSelected(listener, key, selectedOption, position)
                        },
                        onRightClick = {
                            onUseValueClicked(listener, key)
                        }
                    )
                }

                is RowContent.IconGroup -> {
                    // Each RadioOption becomes an icon whose click lambda captures that option, so
                    // onRateModeSelected later derives the action from that option's iconRes.
                    val icons = row.icons.map { radioOption ->
                        EditableFieldIconConfig(
                            iconRes = radioOption.iconRes
                        ) {
                            onRateModeSelected(radioOption, listener, key)
                        }
                    }
                    editableField.setIcons(icons)
                }
                is RowContent.SimpleText -> {
                    editableField.setupTextRow(
                        text = row.text,
                        clickable = row.clickable
                    )
                }
            }
        }
    }

    /**
     * Gives every generated row the shared minimum height and full width. Rows that are
     * LinearLayouts also center their children vertically.
     */
    private fun applyRowLayout(context: Context, view: View, index: Int) {
        view.minimumHeight = ResourceUtils.getDimensionSize(context, DrawableIds.rowMinHeight)
        if (view is LinearLayout) {
            view.gravity = Gravity.CENTER_VERTICAL
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only rows after the first get the spacing margin. For three rows, indexes 1 and 2
            // get a top margin, while index 0 sits flush at the top.
            if (index > 0) {
                topMargin = ResourceUtils.getDimensionSize(context, DrawableIds.rowSpacing)
            }
        }
        // This replaces any layout params the view already had with LinearLayout params.
        view.layoutParams = layoutParams
    }

    /**
     * initialSettlementDate becomes currentValue and precision becomes maxDecimalDigits, and only
     * the EditableField row kinds use them.
     */
    fun createFieldRows(context: Context, bondType: String, listener: FieldChangeListener, initialSettlementDate: String?, precision: Int): Map<String, View> {
        val config = BondFieldConfig.forBondType(bondType)
        // The index is the position in the config list and drives the top margin. toMap keeps list
        // order, and if two configs share a key, the later row replaces the earlier one in the
        // map.
        return config.mapIndexed { index, field ->
            val row = createRow(context, field, listener, initialSettlementDate, precision)

            applyRowLayout(context, row, index)
            field.key to row
        }.toMap()
    }

    private fun createTextInputRow(
        context: Context,
        config: FieldConfig,
        listener: FieldChangeListener,
        currentValue: String?,
        maxDecimalDigits: Int
    ): EditableField {
        // Label, value, hint and editability are set before configure, which gets the key, input
        // type, date format, length limit and decimal limit. inputEditable is taken from
        // supportDynamicPrecision.
        val editableField = EditableField(context).apply {
            setLabel(config.label)
            setValue(config.defaultValue)
            setHint(config.hint)
            setEditable(config.editable)
            configure(
                key = config.key,
                inputType = config.inputType,
                displayDateFormat = config.dateDisplayFormat,
                currentValue = currentValue,
                inputEditable = config.supportDynamicPrecision,
                maxTextLength = config.maxLength,
                maxDecimalDigits = maxDecimalDigits
            )

            // 设置文本变化监听器
            setOnTextChangedListener { newValue ->
                onTextValueChanged(listener, config, newValue)
            }

            // Besides the per-change text callback above, pressing done on the keyboard reports
            // the field's current text through onFieldReset.
            setOnKeyboardDoneListener { currentValue ->
                onTextValueDone(listener, config, currentValue)
            }
        }

        // 根据 FieldType 进行不同配置
        when (config.fieldType) {
            // Only TWO_COLUMN fields get right-side content from rightComponents, and
            // SINGLE_COLUMN fields have their right view cleared. Any other type keeps the field
            // exactly as configured above.
            FieldType.TWO_COLUMN -> {
                // TwoColumn: 显示右侧内容行和默认按钮
                bindRowGroups(
                    editableField,
                    config.rightComponents,
                    config.key,
                    listener,
                    currentValue
                )
            }

            FieldType.SINGLE_COLUMN -> {
                // SingleColumn: 清除右侧内容行和默认按钮
                editableField.clearRightView()
            }

            else -> {}
        }

        return editableField
    }

    private fun onTextValueChanged(
        listener: FieldChangeListener,
        config: FieldConfig,
        newValue: String
    ) {
       listener.onFieldValueChanged(config.key, newValue)
    }

    private fun onTextValueDone(
        listener: FieldChangeListener,
        config: FieldConfig,
        currentValue: String
    ) {
        listener.onFieldReset(config.key, currentValue)

    }
    private fun createFieldRow(
        context: Context,
        config: FieldConfig,
        listener: FieldChangeListener
    ): FieldRowView {
        // The row is filled only when both leftField and rightField exist. If either is null, an
        // empty FieldRowView is returned.
        val fieldRowView = FieldRowView(context)

        val leftConfig = config.leftField
        val rightConfig = config.rightField

        // 设置左侧内容
        if (leftConfig!=null && rightConfig!=null) {

        fieldRowView.setLeftValues(leftConfig.label, leftConfig.defaultValue)
        // An empty right label hides the right side, so the row shows just the left label and
        // value.
        if (rightConfig.label.isNotEmpty()) {
            fieldRowView.setRightValues(rightConfig.label, rightConfig.defaultValue)
            fieldRowView.showAllLabels()
        } else {
            // 如果右侧为空，隐藏相关内容
            fieldRowView.hideRightLabels()
        }

        // 设置左侧图标和点击事件
        leftConfig.iconRes?.let { icon ->
            fieldRowView.setLeftIcon(icon, isVisible = true)
            // Both icon click handlers report CASH_FLOW with the row's key, so the listener gets
            // the same call whichever icon is tapped.
            fieldRowView.setLeftIconClickListener {
                onLeftIconClicked(listener, config, it)
            }
        }

        // 设置右侧图标和点击事件
        rightConfig.iconRes?.let { icon ->
            fieldRowView.setRightIcon(icon, isVisible = true)
            fieldRowView.setRightIconClickListener {
                onRightIconClicked(listener, config, it)
            }
        }

        }
        return fieldRowView
    }

    private fun createRow(
        context: Context,
        config: FieldConfig,
        listener: FieldChangeListener,
        currentValue: String? = null,
        maxDecimalDigits: Int = 4
    ): View {
        // currentValue and maxDecimalDigits only matter for the two EditableField kinds.
        // maxDecimalDigits defaults to 4 when callers leave it out.
        return when (config.fieldType) {
            FieldType.FIELD_ROW -> {
                createFieldRow(context, config, listener)
            }
            FieldType.SINGLE_FIELD_ROW -> {
                createSingleFieldRow(context, config, listener)
            }
            FieldType.SINGLE_COLUMN, FieldType.TWO_COLUMN -> {
                // SingleColumn 和 TwoColumn 使用 EditableField
                createTextInputRow(context, config, listener, currentValue, maxDecimalDigits)
            }
        }
    }
    /**
     * Follows the same flow as createFieldRows but uses the spread configuration and passes no
     * current value, so text rows get null and four decimal digits.
     */
    fun createFieldRowsDefault(context: Context, bondType: String, eventListener: FieldChangeListener): Map<String, View> {
        val config = BondFieldConfig.forSpreadBondType(bondType)
        return config.mapIndexed { index, field ->
            val row = createRow(context, field, eventListener)
            applyRowLayout(context, row, index)
            field.key to row
        }.toMap()
    }

    // 点击事件处理函数
    private fun onButtonSelected(listener: FieldChangeListener, key: String, buttonText: String, buttonValue: String) {
        listener.onFieldRangeChanged(key, buttonText, buttonValue)
    }

    private fun onRateModeSelected(option: RadioOption, listener: FieldChangeListener, key: String) {
        // Maps the tapped icon to an action. The use-value icon and any unrecognised icon both
        // give USE_VALUE.
        val action = when (option.iconRes) {
            ResourceIdsMain.iconReset -> FieldAction.RESET
            ResourceIdsMain.iconCashFlow -> FieldAction.CASH_FLOW
            ResourceIdsMain.iconUseValue -> FieldAction.USE_VALUE
            else -> FieldAction.USE_VALUE
        }
        listener.onFieldAction(key, action)
    }


    /**
     * 估值选项
     */
    private fun onValuationSelected(
        listener: FieldChangeListener,
        key: String,
        selectedOption: String,
        position: Int
    ) {
        // Only the two known option labels map to a valuation type string, and any other label
        // passes null. The label and its position are always forwarded.
        val valuationType = when {
            selectedOption == "中债到期" -> "debtValuation"
            selectedOption == "中证到期" -> "zzValuation"
            else -> null
        }

        listener.onFieldOptionSelected(key, selectedOption, position, valuationType)
    }

    private fun onUseValueClicked(listener: FieldChangeListener, key: String) {
        listener.onFieldAction(key, FieldAction.USE_VALUE)
    }

    private fun onLeftIconClicked(listener: FieldChangeListener, config: FieldConfig, view: View) {
        listener.onFieldAction(config.key, FieldAction.CASH_FLOW)
    }

    private fun onRightIconClicked(listener: FieldChangeListener, config: FieldConfig, view: View) {
        listener.onFieldAction(config.key, FieldAction.CASH_FLOW)
    }

}
