/*
 * Builds a vertical stack of field rows for the "OFFSHORE_BOND" type once, at construction, and
 * keeps them in a key-to-view map that every other method looks up by string key. User events from
 * the rows pass through one forwarding listener to whatever eventListener holds at the moment of
 * the event. Results arrive either through bindCalculationResult, which writes every metric and
 * then refreshes the notional field, or through showResult, which writes only the metrics that are
 * non-null. clearFields blanks the same three result rows. A lookup whose key is missing, or whose
 * view has another type, is skipped silently.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import action.FieldAction
import app.calc.row.RowViewFactory
import app.calculator.FieldChangeListener
import formatter.ResultFormatter
import app.input.EditableField
import app.offshore.OffshoreCalculationResult

/**
 * 海外债风险池输入区域视图
 */
class OffshoreRiskSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Filled only in createFieldViews from the factory's map, keyed by field keys such as
     * "settlementAmount" or "notional".
     */
    private val fieldViews = mutableMapOf<String, View>()
    /**
     * Read at event time by the forwarding listener, so setting or replacing it after construction
     * takes effect; events are dropped while it is null.
     */
    var eventListener: FieldChangeListener? = null

    init {
        orientation = VERTICAL
        // Rows exist from construction on, so setters and bind methods can be called right away.
        createFieldViews()
    }

    /**
     * Resets the three result rows to empty values but keeps their labels; the notional and other
     * input rows are left as they are.
     */
    fun clearFields() {
        (fieldViews["settlementAmount"] as? SingleFieldRowView)?.setField("结算金额", "")
        (fieldViews["macaulayDurationAndPVBP"] as? FieldRowView)?.apply {
            setLeftValues("麦氏久期", "")
            setRightValues("PVBP", "")
        }
        (fieldViews["modifiedDurationAndConvexity"] as? FieldRowView)?.apply {
            setLeftValues("修正久期", "")
            setRightValues("凸性", "")
        }
    }

    private fun createFieldViews() {
        // Each callback reads eventListener anew instead of capturing it now, because at this
        // point in init it is still null.
        val fieldViewsMap = RowViewFactory.createFieldRowsDefault(context, "OFFSHORE_BOND", object : FieldChangeListener {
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
        // Rows are added in the factory map's iteration order, so that order decides the on-screen
        // order.
        fieldViewsMap.values.forEach { addView(it) }
    }

    /**
     * Only rows implementing EditableField accept a value; unknown keys and display-only rows are
     * ignored.
     */
    fun setFieldValue(fieldKey: String, value: String) {
        val fieldView = fieldViews[fieldKey]
        when (fieldView) {
            is EditableField -> fieldView.setValue(value)
        }
    }

    fun bindCalculationResult(
        result: OffshoreCalculationResult?,
        precision: Int,
        globalNotionalFlow: String?
    ) {
        // A null result leaves the result rows unchanged, but the notional refresh below still
        // runs.
        result?.let { data ->
            (fieldViews["settlementAmount"] as? SingleFieldRowView)?.let {
                // Each metric is passed to its formatter even when absent, so a null metric shows
                // whatever the formatter returns for it, unlike showResult, which skips nulls.
                val formatted = ResultFormatter.formatSettlementAmount(data.settlementAmount, precision)
                it.setField("结算金额", formatted)
            }
            (fieldViews["macaulayDurationAndPVBP"] as? FieldRowView)?.apply {
                val leftValue = ResultFormatter.formatMacaulayDuration(data.macaulayDuration, precision)
                val rightValue = ResultFormatter.formatPvbp(data.pvbp, precision)
                setLeftValues("麦氏久期", leftValue)
                setRightValues("PVBP", rightValue)
            }
            (fieldViews["modifiedDurationAndConvexity"] as? FieldRowView)?.apply {
                val leftValue = ResultFormatter.formatModifiedDuration(data.modifiedDuration, precision)
                val rightValue = ResultFormatter.formatConvexity(data.convexity, precision)
                setLeftValues("修正久期", leftValue)
                setRightValues("凸性", rightValue)
            }
        }
        // Always passes null as the local flow, so the notional field shows globalNotionalFlow or,
        // if that is null, an empty string.
        updateNotional(null, globalNotionalFlow)
    }

    fun updateNotional(notionalFlow: String?, globalNotionalFlow: String?) {
        // The global flow wins and is used unformatted; only the local flow goes through
        // formatNotional. For example, (x, "500") gives "500", (x, null) gives formatNotional(x),
        // and (null, null) gives "".
        val formatted = globalNotionalFlow ?: notionalFlow?.let {
            ResultFormatter.formatNotional(it)
        } ?: ""
        val notionalView = fieldViews["notional"]
        when (notionalView) {
            is EditableField -> {
                // Skips setValue when the field already holds the same text, so an unchanged
                // notional is not written again.
                if (notionalView.getValue() != formatted) notionalView.setValue(formatted)
            }
        }
    }

    /**
     * Each metric is written only when non-null, so a partial result keeps the earlier values of
     * the missing metrics, and the notional field is not touched.
     */
    fun showResult(data: OffshoreCalculationResult?, precision: Int) {
        data?.let { result ->
            (fieldViews["settlementAmount"] as? SingleFieldRowView)?.let {
                result.settlementAmount?.let { v ->
                    it.setField("结算金额", ResultFormatter.formatSettlementAmount(v, precision))
                }
            }
            (fieldViews["macaulayDurationAndPVBP"] as? FieldRowView)?.apply {
                result.macaulayDuration?.let { v -> setLeftValues("麦氏久期", ResultFormatter.formatMacaulayDuration(v, precision)) }
                result.pvbp?.let { v -> setRightValues("PVBP", ResultFormatter.formatPvbp(v, precision)) }
            }
            (fieldViews["modifiedDurationAndConvexity"] as? FieldRowView)?.apply {
                result.modifiedDuration?.let { v -> setLeftValues("修正久期", ResultFormatter.formatModifiedDuration(v, precision)) }
                result.convexity?.let { v -> setRightValues("凸性", ResultFormatter.formatConvexity(v, precision)) }
            }
        }
    }
}
