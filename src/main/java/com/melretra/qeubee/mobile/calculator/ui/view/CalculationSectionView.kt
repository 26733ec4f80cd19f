/*
 * Builds and maintains a vertical stack of bond-calculator field rows, rebuilding them through
 * RowViewFactory whenever the bond key changes and then filling them from the stored BondDetail.
 * Every lookup goes through fieldViews, which is keyed by field name, so each getter and setter
 * does nothing or returns null when a key is absent or its view is not the expected type. Events
 * from the rows pass through one internal listener: option selections first refresh the yield
 * right-hand text from the stored detail, and every event is then forwarded to eventListener.
 * createFields reads nextWorkDay and precision only when it builds rows, so setNextWorkDay must
 * run before updateBond for the settlement date to reach new rows.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import action.FieldAction
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.calculator.FieldChangeListener
import rc.DateFormatter
import formatter.DetailFormatter
import formatter.NotionalFormatter
import app.input.EditableField
import app.offshore.BondDetail
import app.calc.row.RowViewFactory

/**
 * 计算区域视图 - 包含所有计算字段
 * 根据债券类型动态切换字段布局
 */
@StabilityInferred(parameters = 0)
class CalculationSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    // ==================== 字段视图引用 ====================
    
    private val fieldViews = mutableMapOf<String, View>()
    
    // 当前债券详情，用于字段选择时更新右侧文本及行权日选择
    private var bondDetail: BondDetail? = null
    
    // 当前债券类型
    private var bondType: String? = null
    
    // 下一交易日（创建字段时使用）
    private var nextWorkDay: String? = null
    
    // 全局精度
    private var precision: Int = 4
    
    // 事件监听器
    var eventListener: FieldChangeListener? = null
    
    // ==================== 初始化 ====================
    
    init {
        // Rows are stacked one under another in the order RowViewFactory returns them.
        orientation = VERTICAL
    }
    
    // ==================== 更新方法 ====================
    
    /**
     * 更新债券，根据类型处理字段重建
     */
    fun updateBond(bondType: String, detail: BondDetail?) {
        // Rows are rebuilt only when the bond identity changes, so a refreshed detail for the same
        // bond keeps the existing rows. Two null details also count as the same, so a first call
        // with a null detail builds no rows.
        val shouldRecreate = this.bondDetail?.bondKey != detail?.bondKey
        
        if (shouldRecreate) {
            // Views and their map entries are dropped together, so fieldViews never points at a
            // detached view.
            removeAllViews()
            fieldViews.clear()
            createFields(bondType)
            // bondType is stored only on rebuild, so a new type with the same bond key keeps the
            // old layout and the old type used by the OPTION_BOND checks.
            this.bondType = bondType
        }
        
        // The detail is stored because updateRightText and selectExerciseDate read it later. A
        // null detail replaces the stored one, but fillFromDetail then leaves the current field
        // values untouched.
        this.bondDetail = detail
        fillFromDetail(detail)
    }
    
    /**
     * 设置下一交易日（创建字段时使用）
     */
    fun setNextWorkDay(nextWorkDay: String?) {
        // Read only when rows are created, so a change here reaches the settlement date row only
        // after the next rebuild.
        this.nextWorkDay = nextWorkDay
    }
    
    /**
     * 清除所有输入字段的焦点
     */
    fun refreshViews() {
        // Only EditableField rows hold input focus; other row types are skipped.
        for (view in fieldViews.values) {
            if (view is EditableField) {
                view.clearInputFocus()
            }
        }
    }
    
    /**
     * 更新行权日选项
     */
    fun updateExerciseDates(exerciseDates: List<String>, selectedDate: String?) {
        // An empty list leaves the previously set options in place.
        if (exerciseDates.isNotEmpty()) {
            // Sorting here matches the sort in selectExerciseDate, so the index that method
            // computes points at the same option.
            val exerciseDateList = exerciseDates.sorted()
            (fieldViews["exerciseDate"] as? EditableField)?.setupExerciseDates(exerciseDateList, selectedDate, eventListener)
        }
    }
    
    /**
     * 创建字段
     */
    fun createFields(bondType: String) {
        // The factory returns keyed views; its key set decides which lookups in the other methods
        // find a row, and the anonymous listener below is shared by all rows.
        val fieldViewMap = RowViewFactory.createFieldRows(
            context = context,
            bondType = bondType,
            listener = object : FieldChangeListener {
                override fun onFieldOptionSelected(fieldKey: String, selectedOption: String, selectedIndex: Int, testParameter: String?) {
                    // Selections go through handleFieldSelection so the right-hand valuation text
                    // is refreshed before the outer listener hears about them; testParameter is
                    // dropped and forwarded as null.
                    handleFieldSelection(fieldKey, selectedOption, selectedIndex)
                }
                
                override fun onFieldValueChanged(fieldKey: String, newValue: String) {
                    // These callbacks are passed straight through and are lost while eventListener
                    // is null.
                    eventListener?.onFieldValueChanged(fieldKey, newValue)
                }
                
                override fun onFieldReset(fieldKey: String, currentValue: String) {
                    eventListener?.onFieldReset(fieldKey, currentValue)
                }
                
                override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) {
                    eventListener?.onFieldRangeChanged(fieldKey, buttonText, buttonValue)
                }
                
                override fun onFieldAction(fieldKey: String, action: FieldAction) {
                    eventListener?.onFieldAction(fieldKey, action)
                }
            },
            initialSettlementDate = nextWorkDay,
            precision = precision
        )
        // This relies on updateBond having cleared the map; calling createFields on its own
        // appends rows and overwrites entries with matching keys.
        fieldViews.putAll(fieldViewMap)
        fieldViewMap.values.forEach { view ->
            addView(view)
        }
    }
    
    /**
     * 获取字段的右侧文本
     */
    fun getFieldRightText(fieldKey: String): String? {
        // Null when the key has no row or the row is not an EditableField.
        return (fieldViews[fieldKey] as? EditableField)?.getRightText()
    }
    
    /**
     * 获取字段值
     */
    fun getFieldValue(fieldKey: String): String? {
        // An empty value becomes null, so callers see a single "no value" case.
        return (fieldViews[fieldKey] as? EditableField)?.getValue()?.takeIf { it.isNotEmpty() }
    }

    /**
     * 获取用于请求的所有字段格式化值，跳过空值
     */
    fun getAllFieldValuesForRequest(): Map<String, String> {
        // Only non-empty formatted values of EditableField rows are kept, in the insertion order
        // of fieldViews.
        val result = mutableMapOf<String, String>()
        fieldViews.forEach { (key, view) ->
            if (view is EditableField) {
                getFormattedValue(key)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { result[key] = it }
            }
        }
        return result
    }

    /**
     * 将字段值转换为请求所需的格式
     */
    fun getFormattedValue(fieldKey: String): String? {
        val value = getFieldValue(fieldKey)
        // Each key maps to its own request formatter. The yield formatter gets two more digits
        // than the display precision, so precision 4 gives 6. Unknown keys return the raw value,
        // which is null when empty.
        return when (fieldKey) {
            "cleanPrice" ->
                NotionalFormatter.cleanPriceForRequest(value)
            "fullPrice" ->
                NotionalFormatter.fullPriceForRequest(value)
            "yield" ->
                NotionalFormatter.yieldForRequest(value, precision + 2)
            "spread" ->
                NotionalFormatter.spreadForRequest(value)
            "baseRate",
            "predictRate" ->
                NotionalFormatter.rateForRequest(value)
            "couponRate" ->
                NotionalFormatter.couponRateForRequest(value)
            "yieldToExecution" ->
                NotionalFormatter.yieldToExecutionForRequest(value)
            "exerciseDate" ->
                NotionalFormatter.exerciseDateForRequest(value)
            "settlementDate" ->
                DateFormatter.toRequestDate(value)
            else -> value
        }
    }
    
    /**
     * 处理字段选项选择
     */
    fun handleFieldSelection(fieldKey: String, selectedOption: String, selectedIndex: Int) {
        // 收益率/行权收益率：按所选估值来源更新右侧文本
        updateRightText(fieldKey, selectedOption)
        
        // 通知事件监听器
        eventListener?.onFieldOptionSelected(fieldKey, selectedOption, selectedIndex, null)
    }
    
    /**
     * 根据所选选项更新字段右侧文本，无对应数据时显示空字符串
     */
    private fun updateRightText(fieldKey: String, selectedOption: String) {
        // The local copy gives every branch the same detail.
        val bond = bondDetail
        
        // Only yield and yieldToExecution are handled; any other key returns early and leaves its
        // right text alone. An unmatched option or a missing value becomes an empty string, which
        // clears the text.
        val rightText = when (fieldKey) {
            "yield" -> {
                when (selectedOption) {
                    "中债到期" -> {
                        // For the same option, option bonds show the maturity-yield valuation and
                        // other bonds show the plain one. For example, OPTION_BOND with 中债到期 shows
                        // debtValuationMaturityYield.
                        if (bondType == "OPTION_BOND") {
                            bond?.debtValuationMaturityYield
                        } else {
                            bond?.debtValuation
                        }
                    }
                    "中证到期" -> {
                        if (bondType == "OPTION_BOND") {
                            bond?.zzValuationMaturityYield
                        } else {
                            bond?.zzValuation
                        }
                    }
                    else -> null
                }
            }
            "yieldToExecution" -> {
                // 行权收益率 - 根据当前选项获取
                when (selectedOption) {
                    "中债行权" -> {
                        bond?.debtValuationYield
                    }
                    "中证行权" -> {
                        bond?.zzValuationYield
                    }
                    else -> null
                }
            }
            else -> return
        } ?: ""
        
        (fieldViews[fieldKey] as? EditableField)?.setRightText(rightText)
    }
    
    /**
     * 设置字段值
     */
    fun setFieldValue(fieldKey: String, value: String) {
        (fieldViews[fieldKey] as? EditableField)?.setValue(value)
    }
    
    /**
     * 设置字段值（用于债券详情填充）
     */
    fun setFieldText(fieldKey: String, value: String) {
        // Behaves like setFieldValue: a missing row or a row that is not an EditableField is
        // skipped.
        val fieldView = fieldViews[fieldKey] as? EditableField ?: return
        fieldView.setValue(value)
    }

    /**
     * 更新基准利率字段的选中状态
     *
     * @param originalPredictRate 原始预测利率
     * @param currentDisplayValue 当前显示的基准利率
     */
    fun updateBaseRateState(originalPredictRate: String?, currentDisplayValue: String) {
        // Without a baseRate row there is nothing to mark, so the method returns.
        val fieldView = fieldViews["baseRate"] as? EditableField ?: return

        val formattedOriginal = DetailFormatter.formatRate(originalPredictRate)

        // The field is marked selected only when the shown text equals the formatted original
        // rate. Both sides built by formatRate from the same predictRate match, while a typed
        // value with different digits does not.
        val isSelected = currentDisplayValue == formattedOriginal
        fieldView.updateBaseRateSelection(isSelected)
    }

    /**
     * 更新基准利率
     */
    fun updateBaseRate(detail: BondDetail?, userInputBaseRate: String?, originalPredictRate: String?) {
        // User input wins whenever it is non-null; otherwise the detail's predictRate is
        // formatted. The same value then drives the selection state.
        val baseRate = userInputBaseRate ?: DetailFormatter.formatRate(detail?.predictRate)
        setFieldValue("baseRate", baseRate)
        updateBaseRateState(originalPredictRate, baseRate)
    }

    /**
     * 更新票面利率（只更新表单值）
     */
    fun updateCouponRate(detail: BondDetail?, userInputCouponRate: String?) {
        // Uses the same precedence as updateBaseRate but sets no selection state.
        val couponRate = userInputCouponRate ?: DetailFormatter.formatRate(detail?.couponRate)
        setFieldValue("couponRate", couponRate)
    }
    
    /**
     * 设置精度，并应用到自动精度的字段
     */
    fun setPrecision(precision: Int) {
        // Stored for later rebuilds, for yield request formatting and for fillFromDetail. Existing
        // rows change only when they are in auto-precision mode, and their current values are not
        // refilled here.
        this.precision = precision
        fieldViews.values.forEach { view ->
            if (view is EditableField) {
                if (view.isAutoPrecision()) {
                    view.setPrecision(precision)
                }
            }
        }
    }
    
    /**
     * 从债券详情填充所有字段
     */
    fun fillFromDetail(detail: BondDetail?) {
        // A null detail keeps whatever the fields currently show.
        if (detail == null) return
        
        // 1. 票面利率
        setFieldText(
            "couponRate",
            DetailFormatter.formatRate(detail.couponRate)
        )
        
        // 2. 净价
        setFieldText(
            "cleanPrice",
            DetailFormatter.formatCleanPrice(detail.cleanPrice, precision)
        )
        
        // 3. 全价
        setFieldText(
            "fullPrice",
            DetailFormatter.formatFullPrice(detail.fullPrice, precision)
        )
        
        // 4. 收益率
        val yieldDisplayValue = DetailFormatter.formatYield(detail.yield, precision)
        setFieldText(
            "yield",
            yieldDisplayValue
        )
        (fieldViews["yield"] as? EditableField)?.apply {
            // This default right text matches the 中债到期 branch of updateRightText, which picks the
            // maturity-yield valuation for option bonds.
            setRightText(
                if (bondType == "OPTION_BOND") {
                    detail.debtValuationMaturityYield ?: ""
                } else {
                    detail.debtValuation ?: ""
                }
            )
        }
        
        // 5. 利差
        setFieldText(
            "spread",
            DetailFormatter.formatSpread(detail.spread)
        )
        
        // 6. 行权收益率
        val execYieldDisplayValue = DetailFormatter.formatExerciseYield(detail.yieldToExecution)
        setFieldText(
            "yieldToExecution",
            execYieldDisplayValue
        )
        // 设置右侧默认为中债行权
        (fieldViews["yieldToExecution"] as? EditableField)?.apply {
            // Defaults to the 中债行权 source, the same value updateRightText picks for that option.
            setRightText(
                detail.debtValuationYield ?: ""
            )
        }
        
        // 7. 应计信息
        (fieldViews["accruedInfo"] as? FieldRowView)?.apply {
            // The accrued row takes a left label/value pair for interest and a right pair for day
            // count; a missing day count shows as empty.
            setLeftValues("应计利息", DetailFormatter.formatAccruedInterest(detail.accruedAmount, precision))
            setRightValues("计息天数", detail.accruedDays ?: "")
        }
        
        // 8. 票面利率详细信息（FieldRowView）- 单独显示
        (fieldViews["couponRate"] as? FieldRowView)?.apply {
            // Applies only when the couponRate row is a FieldRowView; step 1 covers the
            // EditableField case.
            setLeftValues(
                "票面利率",
                DetailFormatter.formatRate(detail.couponRate)
            )
            // 右侧不显示
        }
        
        // 9. 发行收益率详细信息（FieldRowView）- 单独显示（与票面利率一致）
        (fieldViews["issueYield"] as? FieldRowView)?.apply {
            setLeftValues(
                "发行收益率",
                DetailFormatter.formatYield(detail.issueYield, precision)
            )
            // 右侧不显示
        }
        
    }
    
    /**
     * 选择行权日
     */
    fun selectExerciseDate(selectedDate: String) {
        // Nothing happens without an exercise-date row or planned dates in the stored detail.
        val exerciseField = fieldViews["exerciseDate"] as? EditableField ?: return
        val exerciseDates = bondDetail?.plannedExerciseDate ?: return
        
        // 找到选中日期的索引
        val exerciseDateList = exerciseDates.sorted()
        // indexOf returns -1 for a date not in the planned list, and then neither the value nor
        // the selection changes.
        val dateIndex = exerciseDateList.indexOf(selectedDate)
        if (dateIndex >= 0) {
            exerciseField.setValue(selectedDate)
            exerciseField.updateExerciseSelection(dateIndex)
        }
    }
    
}
