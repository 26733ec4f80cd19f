/*
 * Holds a vertical stack of field rows built by RowViewFactory for a bond type, rebuilt only when
 * bindBond receives a bond whose key differs from the previous one. All reads and writes go
 * through the fieldViews map by string key; a key the current bond type did not produce, or a view
 * of another type, is skipped. Values flow out through getFieldValue, which turns empty text into
 * null, and getFormattedFieldValue, which formats notional. The two getAll methods build on these
 * to collect non-empty values. Bond data flows in through bindBond and updateBondFields, which end
 * with updateRiskMetrics filling the extra duration and convexity rows. Until bindBond first runs,
 * the map is empty and every accessor returns nothing.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import action.FieldAction
import app.calc.row.RowViewFactory
import app.calculator.FieldChangeListener
import formatter.DetailFormatter
import formatter.NotionalFormatter
import app.input.EditableField
import app.offshore.BondDetail

/**
 * 风险池输入区域视图
 */
class RiskSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Empty until the first rebuild in bindBond; cleared and refilled together with the child
     * views so both stay in step.
     */
    private val fieldViews = mutableMapOf<String, View>()
    /**
     * Read at event time by the forwarding listener, so it may be set before or after the rows are
     * built.
     */
    var eventListener: FieldChangeListener? = null
    /**
     * Only its bondKey is compared, to decide whether the rows must be rebuilt.
     */
    private var bondDetail: BondDetail? = null
    /**
     * Assigned only when the rows are rebuilt, to the type they were built for.
     */
    private var bondType: String? = null

    init {
        orientation = VERTICAL
    }

    /**
     * 清空所有字段的输入焦点
     */
    fun clearAllFields() {
        // Only EditableField rows lose focus; other views are skipped.
        fieldViews.values.forEach { (it as? EditableField)?.clearInputFocus() }
    }

    fun bindBond(bondType: String, data: BondDetail?) {
        // Null-safe key comparison: with a previous bond null and a new key K, null != K rebuilds;
        // K followed by K does not rebuild, even if bondType differs; null followed by null does
        // not rebuild; K followed by null rebuilds with no data.
        val shouldInit = bondDetail?.bondKey != data?.bondKey
        if (shouldInit) {
            // Old rows are removed and the map cleared before building, so views of the previous
            // type do not linger.
            removeAllViews()
            fieldViews.clear()
            createFieldViews(bondType)
            this.bondType = bondType
        }
        // Stored on every call, rebuilt or not, so the next key comparison uses the latest bond.
        this.bondDetail = data
        // With null data, the rows keep whatever values they already hold or were built with.
        updateBondFields(data)
    }

    private fun createFieldViews(bondType: String) {
        // Callbacks look up eventListener each time, so a listener set later still receives
        // events.
        val fieldViewsMap = RowViewFactory.createFieldRowsDefault(context, bondType, object : FieldChangeListener {
            override fun onFieldValueChanged(fieldKey: String, newValue: String) {
                eventListener?.onFieldValueChanged(fieldKey, newValue)
            }

            override fun onFieldReset(fieldKey: String, currentValue: String) {
                eventListener?.onFieldReset(fieldKey, currentValue)
            }

            override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) {
                eventListener?.onFieldRangeChanged(fieldKey, buttonText, buttonValue)
            }

            override fun onFieldCurveSelected(fieldKey: String, selectedCurve: String) {
                eventListener?.onFieldCurveSelected(fieldKey, selectedCurve)
            }

            override fun onFieldAction(fieldKey: String, action: FieldAction) {
                eventListener?.onFieldAction(fieldKey, action)
            }
        })
        fieldViews.putAll(fieldViewsMap)
        // Rows appear in the factory map's iteration order.
        fieldViewsMap.values.forEach { addView(it) }
    }

    /**
     * Empty text becomes null so callers can treat blank and missing fields alike; EditableField
     * is tested first, so a view of both types is read through getValue.
     */
    fun getFieldValue(fieldKey: String): String? {
        return when (val fieldView = fieldViews[fieldKey]) {
            is EditableField -> {
                val value = fieldView.getValue()
                if (value.isEmpty()) null else value
            }
            is SingleFieldRowView -> {
                val value = fieldView.getText()
                if (value.isEmpty()) null else value
            }
            else -> null
        }
    }

    fun getFormattedFieldValue(fieldKey: String): String? {
        val raw = getFieldValue(fieldKey)
        // Only "notional" is reformatted; the curve keys and all other keys return the raw value
        // unchanged, including null.
        return when (fieldKey) {
            "notional" -> NotionalFormatter.formatNotional(raw)
            "zBenchmarkCurve", "gBenchmarkCurve" -> raw
            else -> raw
        }
    }

    /**
     * Only editable rows accept values here; display rows must be filled through their own row
     * setters.
     */
    fun setFieldValue(fieldKey: String, value: String) {
        val fieldView = fieldViews[fieldKey]
        when (fieldView) {
            is EditableField -> fieldView.setValue(value)
        }
    }

    /**
     * Each row is filled only if its key exists for the current bond type; the DV01 row sets only
     * its left half.
     */
    fun updateRiskMetrics(data: BondDetail) {
        (fieldViews["spreadAndRateDuration"] as? FieldRowView)?.apply {
            val leftValue = DetailFormatter.formatDuration(data.modifiedDuration)
            val rightValue = DetailFormatter.formatDuration(data.frnInterestDuration)
            setLeftValues("利差久期", leftValue)
            setRightValues("利率久期", rightValue)
        }
        (fieldViews["debtSpreadAndRateDuration"] as? FieldRowView)?.apply {
            val leftValue = DetailFormatter.formatDuration(data.valSpreadDuration)
            val rightValue = DetailFormatter.formatDuration(data.valRateDuration)
            setLeftValues("中债利差久期", leftValue)
            setRightValues("中债利率久期", rightValue)
        }
        (fieldViews["spreadAndRateConvexity"] as? FieldRowView)?.apply {
            val leftValue = DetailFormatter.formatConvexity(data.frnSpreadConvexity)
            val rightValue = DetailFormatter.formatConvexity(data.frnInterestConvexity)
            setLeftValues("利差凸性", leftValue)
            setRightValues("利率凸性", rightValue)
        }
        (fieldViews["dv01"] as? FieldRowView)?.apply {
            val dv01Value = DetailFormatter.formatDv01(data.dv01)
            setLeftValues("DV01", dv01Value)
        }
    }

    /**
     * Gathers every non-empty raw value from both editable and display rows; empty fields are left
     * out rather than stored as empty strings.
     */
    fun getAllFieldValues(): Map<String, String> {
        val allValues = mutableMapOf<String, String>()
        fieldViews.forEach { (key, view) ->
            when (view) {
                is EditableField -> {
                    val value = view.getValue()
                    if (value.isNotEmpty()) {
                        allValues[key] = value
                    }
                }
                is SingleFieldRowView -> {
                    val value = view.getText()
                    if (value.isNotEmpty()) {
                        allValues[key] = value
                    }
                }
            }
        }
        return allValues
    }

    /**
     * Filters like getAllFieldValues, but each value goes through getFormattedFieldValue, so
     * notional is formatted; both branches behave the same because formatting depends on the key,
     * not the view type.
     */
    fun getAllFieldValuesForRequest(): Map<String, String> {
        val allValues = mutableMapOf<String, String>()

        fieldViews.forEach { (key, view) ->
            when (view) {
                is EditableField -> {
                    val displayValue = getFormattedFieldValue(key)
                    if (!displayValue.isNullOrEmpty()) {
                        allValues[key] = displayValue
                    }
                }
                is SingleFieldRowView -> {
                    val displayValue = getFormattedFieldValue(key)
                    if (!displayValue.isNullOrEmpty()) {
                        allValues[key] = displayValue
                    }
                }
            }
        }
        return allValues
    }

    fun updateNotional(data: BondDetail?, globalNotionalFlow: String?) {
        // A non-null global flow is used as is; otherwise the bond's notional is formatted, and
        // with neither the field is set to "".
        val formatted = globalNotionalFlow ?: data?.notional?.let {
            DetailFormatter.formatNotionalDetail(it)
        } ?: ""
        // Goes through setFieldValue, so nothing happens when the notional row is absent or not
        // editable; unlike the offshore view, it writes even when the text is unchanged.
        setFieldValue("notional", formatted)
    }

    /**
     * Null data leaves all rows unchanged; each lookup is independent, so a bond type lacking some
     * rows still gets the others filled.
     */
    fun updateBondFields(data: BondDetail?) {
        data?.let { detail ->
            (fieldViews["settlementAmount"] as? SingleFieldRowView)?.let {
                val formatted = DetailFormatter.formatAmount(detail.settlementAmount)
                it.setField("结算金额", formatted)
            }
            (fieldViews["durationAndDV01"] as? FieldRowView)?.apply {
                val leftValue = DetailFormatter.formatDuration(detail.modifiedDuration)
                val rightValue = DetailFormatter.formatDv01(detail.dv01)
                setLeftValues("修正久期", leftValue)
                setRightValues("DV01", rightValue)
            }
            (fieldViews["debtDurationAndConvexity"] as? FieldRowView)?.apply {
                // Shown raw without a formatter, with a null value shown as an empty string.
                val leftValue = detail.valModifiedDuration ?: ""
                val rightValue = DetailFormatter.formatConvexity(detail.convexity)
                setLeftValues("中债修正久期", leftValue)
                setRightValues("凸性", rightValue)
            }
            (fieldViews["gSpread"] as? SingleFieldRowView)?.let {
                val formatted = DetailFormatter.formatSpread(detail.gspread)
                it.setField("G-Spread", formatted)
            }
            (fieldViews["benchmarkCurve"] as? SingleFieldRowView)?.let {
                // Writes a fixed text whatever the bond data, and only the value, keeping the
                // row's existing label.
                it.setValueText("中债收益率曲线-到期-国债")
            }
            (fieldViews["zSpread"] as? SingleFieldRowView)?.let {
                val formatted = DetailFormatter.formatSpread(detail.zspread)
                it.setField("Z-Spread", formatted)
            }
            // Runs last, filling the extra duration and convexity rows from the same detail.
            updateRiskMetrics(detail)
        }
    }
}
