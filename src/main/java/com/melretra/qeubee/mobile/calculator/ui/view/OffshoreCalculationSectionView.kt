/*
 * Builds the offshore-bond input section from rows supplied by RowViewFactory and keeps them in a
 * key-to-view map. Every read, write, enable check and format of a field goes through that map by
 * key. Row events reach an internal listener, which forwards them to eventListener. Calculation
 * results come back in through applyResultToFields or applyCalcResult and are formatted with the
 * current precision. Request values are read from editable rows and parsed per key by ValueParser
 * or DateFormatter. The precision field is shared state: the coupon and result methods overwrite
 * it, and applyCalcResult formats with whatever value was stored last.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.offshore.OffshoreBondCalculationProfile
import app.offshore.OffshoreCalculationResult
import rc.DateFormatter
import action.FieldAction
import app.calculator.FieldChangeListener
import app.input.EditableField
import app.calc.row.RowViewFactory
import formatter.ResultFormatter
import valueformat.ValueParser

/**
 * 境外债计算区域视图。
 * 负责 View 创建、字段展示更新与局部视图操作。
 */
class OffshoreCalculationSectionView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives value, reset, range and action events from the rows; while it is null, those events
     * are dropped.
     */
    var eventListener: FieldChangeListener? = null

    // 字段 View Map
    private val fieldViews: MutableMap<String, View> = mutableMapOf()

    // ISIN 代码，创建字段行时传入
    private var isinCode: String? = null
    /**
     * Passed to the rows when they are created, so rows start with 4.
     * updateCouponRateWithPrecision and applyResultToFields replace it later, and applyCalcResult
     * reads it.
     */
    private var precision: Int = 4

    /**
     * This block must stay below the property declarations. Kotlin runs initializers and init
     * blocks in declaration order, and createFieldViews writes into fieldViews and reads isinCode
     * and precision.
     */
    init {
        orientation = VERTICAL
        createFieldViews()
    }

    private fun createFieldViews() {
        // The factory returns rows keyed by field key. The anonymous listener passes reset and
        // range events on under the outer listener's callback names.
        val newViews = RowViewFactory.createFieldRows(
            context = context,
            bondType = "OFFSHORE_BOND",
            listener = object : FieldChangeListener {
                override fun onFieldValueChanged(fieldKey: String, newValue: String) {
                    notifyValueChanged(fieldKey, newValue)
                }

                override fun onFieldReset(fieldKey: String, currentValue: String) {
                    notifyCurrentValue(fieldKey, currentValue)
                }

                override fun onFieldRangeChanged(
                    fieldKey: String,
                    buttonText: String,
                    buttonValue: String
                ) {
                    notifyButtonClicked(fieldKey, buttonText, buttonValue)
                }

                override fun onFieldAction(fieldKey: String, action: FieldAction) {
                    this@OffshoreCalculationSectionView.eventListener?.onFieldAction(fieldKey, action)
                }

                override fun onFieldOptionSelected(
                    fieldKey: String,
                    selectedOption: String,
                    index: Int,
                    value: String?
                ) {
                }

            },
            initialSettlementDate = isinCode,
            precision = precision
        )

        fieldViews.putAll(newViews)

        // Rows are attached in the returned map's iteration order, which sets their order on
        // screen.
        newViews.values.forEach { view -> addView(view) }
    }

    fun isFieldEnabled(fieldKey: String): Boolean {
        // Map values are typed View, so the else branch is reached only for an unknown key, which
        // reports false.
        return when (val view = fieldViews[fieldKey]) {
            is EditableField -> view.isEnabled
            is View -> view.isEnabled
            else -> false
        }
    }

    fun setFieldEnabled(fieldKey: String, enabled: Boolean) {
        // An unknown key is ignored.
        when (val view = fieldViews[fieldKey]) {
            is EditableField -> view.setEnabled(enabled)
            is View -> view.setEnabled(enabled)
        }
    }

    /**
     * 返回用于请求的字段值快照，直接从各输入框读取并解析。
     */
    fun getAllFieldValuesForRequest(): Map<String, String> {
        // Only editable rows are read. A key whose formatted value is null or empty is left out of
        // the map instead of being sent blank.
        return buildMap {
            for ((fieldKey, view) in fieldViews) {
                if (view !is EditableField) continue
                val value = getFormattedFieldValue(fieldKey)
                if (!value.isNullOrEmpty()) {
                    put(fieldKey, value)
                }
            }
        }
    }

    fun refreshAll() {
        // Only clears input focus on editable rows; no text is changed.
        fieldViews.values.forEach { view ->
            if (view is EditableField) {
                view.clearInputFocus()
            }
        }
    }

    private fun setFieldText(fieldKey: String, value: String) {
        val view = fieldViews[fieldKey]
        if (view is EditableField) {
            view.setValue(value)
        }
    }

    /**
     * 直接读取底层输入框文本，空值返回 null。
     */
    fun getFieldValue(fieldKey: String): String? {
        // Returns null for an unknown key, a non-editable row or empty text. Text made only of
        // spaces is returned as it is.
        val view = fieldViews[fieldKey] as? EditableField ?: return null
        return view.getValue().takeIf { it.isNotEmpty() }
    }

    fun setFieldValue(fieldKey: String, value: String) {
        // Unknown keys and non-editable rows are ignored without error.
        val view = fieldViews[fieldKey]
        if (view is EditableField) {
            view.setValue(value)
        }
    }

    /**
     * 价格、收益率、息票率交由 ValueParser 解析；
     * 结算日交由 DateFormatter 解析。
     */
    fun getFormattedFieldValue(fieldKey: String): String? {
        val raw = getFieldValue(fieldKey)
        // Keys without a parser pass their raw text through unchanged. The raw value handed to a
        // parser may also be null.
        return when (fieldKey) {
            "fullPrice" -> ValueParser.parseFullPrice(raw)
            "cleanPrice" -> ValueParser.parseCleanPrice(raw)
            "settlementDate" -> DateFormatter.toRequestDate(raw)
            "yield" -> ValueParser.parseYield(raw)
            "couponRate" -> ValueParser.parseCouponRate(raw)
            else -> raw
        }
    }

    fun updateAccruedInfo() {
        // Resets the accrued row to its two labels with blank values. Does nothing if the key does
        // not hold a FieldRowView.
        val view = fieldViews["accruedInfo"]
        if (view is FieldRowView) {
            view.setLeftValues("应计利息", "")
            view.setRightValues("计息天数", "")
        }
    }

    fun clearPriceFields() {
        // Empties clean price, full price and yield through setFieldValue; the coupon rate is
        // kept.
        PRICE_FIELD_KEYS.forEach { setFieldValue(it, "") }
    }

    fun updateCouponRate(
        calcInfo: OffshoreBondCalculationProfile?,
        userInputCouponRate: String?,
        precision: Int
    ) {
        // Only null input falls back to the profile's fixed coupon, so an empty string from the
        // user is written as empty. The precision argument here does not change the stored
        // precision.
        val couponValue = userInputCouponRate
            ?: ResultFormatter.formatFixedCoupon(calcInfo?.fixedCoupon, precision).orEmpty()
        setFieldValue("couponRate", couponValue)
    }

    fun updateCouponRateWithPrecision(
        calcInfo: OffshoreBondCalculationProfile?,
        userInputCouponRate: String?,
        precision: Int
    ) {
        // Stored before the mode check, so applyCalcResult uses it even when the coupon row is not
        // in auto-precision mode and nothing else changes.
        this.precision = precision
        val view = fieldViews["couponRate"]
        if (view is EditableField) {
            if (view.isAutoPrecision()) {
                view.setPrecision(precision)
                // Choice order: non-empty user input formatted to precision; if that formatting
                // returns null, the fixed coupon; if the input is null or empty, the fixed coupon
                // or empty. For example, input "" with a profile coupon falls to the last case.
                val couponValue = userInputCouponRate?.takeIf { it.isNotEmpty() }
                    ?.let { ResultFormatter.formatCouponRate(it, precision) ?: ResultFormatter.formatFixedCoupon(calcInfo?.fixedCoupon, precision) }
                    ?: ResultFormatter.formatFixedCoupon(calcInfo?.fixedCoupon, precision).orEmpty()
                // An empty result leaves the row's current text untouched instead of blanking it.
                if (couponValue.isNotEmpty()) {
                    view.setValue(couponValue)
                }
            }
        }
    }

    fun applyResultToFields(result: OffshoreCalculationResult?, precision: Int) {
        this.precision = precision
        // With a null result, this loop still pushes the new precision to auto-precision rows but
        // writes no values.
        fieldViews.forEach { (fieldKey, view) ->
            when (view) {
                is EditableField -> {
                    if (view.isAutoPrecision()) {
                        view.setPrecision(precision)
                    }
                    // Only rows whose key getResultValue maps and whose result value is non-null
                    // are overwritten; other rows keep their text.
                    result?.let { calcResult ->
                        getResultValue(calcResult, fieldKey)?.let { rawValue ->
                            view.setValue(formatValue(fieldKey, rawValue, precision))
                        }
                    }
                }
                is FieldRowView -> {
                    result?.let { calcResult ->
                        updateAccruedRow(view, fieldKey, calcResult, precision)
                    }
                }
            }
        }
    }

    private fun getResultValue(result: OffshoreCalculationResult, fieldKey: String): String? {
        // Keys outside these three give null, which makes applyResultToFields skip the row.
        return when (fieldKey) {
            "cleanPrice" -> result.cleanPrice
            "fullPrice" -> result.fullPrice
            "yield" -> result.yield
            else -> null
        }
    }

    private fun formatValue(fieldKey: String, value: String, precision: Int): String {
        return when (fieldKey) {
            "cleanPrice" -> ResultFormatter.formatCleanPrice(value, precision)
            "fullPrice" -> ResultFormatter.formatFullPrice(value, precision)
            "yield" -> ResultFormatter.formatYield(value, precision)
            "couponRate" -> ResultFormatter.formatCouponRate(value, precision) ?: value
            else -> value
        }
    }

    /**
     * The three forwarders below pass row events on under the listener's callback names. With no
     * eventListener set, they do nothing.
     */
    private fun notifyValueChanged(fieldKey: String, newValue: String) {
        eventListener?.onFieldValueChanged(fieldKey, newValue)
    }

    private fun notifyCurrentValue(fieldKey: String, currentValue: String) {
        eventListener?.onFieldReset(fieldKey, currentValue)
    }

    private fun notifyButtonClicked(fieldKey: String, buttonText: String, buttonValue: String) {
        eventListener?.onFieldRangeChanged(fieldKey, buttonText, buttonValue)
    }
    /**
     * Unlike applyResultToFields, this formats with the stored precision and changes no row's
     * precision. A row is left untouched when its matching result value is null.
     */
    fun applyCalcResult(result: OffshoreCalculationResult) {
        val view = fieldViews["accruedInfo"]
        if (view is FieldRowView) {
            result.accruedAmount?.let { view.setLeftValues("应计利息", ResultFormatter.formatAccruedAmount(it, precision)) }
            result.accruedDays?.let { view.setRightValues("计息天数", ResultFormatter.formatAccruedDays(it)) }
        }

        result.cleanPrice?.let { setFieldText("cleanPrice", ResultFormatter.formatCleanPrice(it,precision)) }
        result.fullPrice?.let { setFieldText("fullPrice", ResultFormatter.formatFullPrice(it, precision)) }
        result.yield?.let { setFieldText("yield", ResultFormatter.formatYield(it, precision)) }
    }

    private fun updateAccruedRow(
        view: FieldRowView,
        fieldKey: String,
        result: OffshoreCalculationResult,
        precision: Int
    ) {
        // Only the "accruedInfo" row is filled; any other FieldRowView key is skipped.
        when (fieldKey) {
            "accruedInfo" -> {
                result.accruedAmount?.let { view.setLeftValues("应计利息", ResultFormatter.formatAccruedAmount(it, precision)) }
                result.accruedDays?.let { view.setRightValues("计息天数", ResultFormatter.formatAccruedDays(it)) }
            }
        }
    }

    companion object {
        /**
         * The fields emptied by clearPriceFields.
         */
        private val PRICE_FIELD_KEYS = setOf("cleanPrice", "fullPrice", "yield")
    }
}
