/*
 * Inflates the header of the offshore-bond calculator and fills it from an ISIN code and an
 * OffshoreBondCalculationProfile. The search entry shows the code or a placeholder, and four
 * two-column rows plus a short-name row show profile values or blanks. Click handlers on the
 * search entry, the no-ISIN button and the short name are each gated by ThrottleGate before they
 * call the stored callbacks. updateShortName caches the last ISIN and short name, so setting the
 * short-name listener before or after the data gives the same result. updateIsinDisplay and
 * updateSearchButton both write the search text, so whichever runs last decides what is shown.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.offshore.OffshoreBondCalculationProfile
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.LayoutOffshoreHeadlineSectionBinding
import androidx.core.content.ContextCompat
import rc.DateFormatter
import app.resources.ColorIds
import format.cleanOrNull
import app.keyboard.createTypeface

class OffshoreHeadlineSectionView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this view's child. It is declared
     * before init because the init block uses it.
     */
    private val offshoreBinding: LayoutOffshoreHeadlineSectionBinding = LayoutOffshoreHeadlineSectionBinding.inflate(LayoutInflater.from(context), this, true)


    // 点击事件回调
    private var onSearchClickListener: (() -> Unit)? = null
    private var onNoIsinModeClickListener: (() -> Unit)? = null
    private var onShortNameClickListener: ((isinCode: String, shortName: String) -> Unit)? = null
    /**
     * Last values given to updateShortName, kept raw so a later listener change can rebind them.
     */
    private var currentIsinCode: String? = null
    private var currentShortName: String? = null

    init {
        offshoreBinding.noteText.typeface = createTypeface(600)
        bindSearchClick()
        bindNoIsinModeClick()
        // Sets every label with an empty value, so rows show their captions before any profile
        // arrives.
        clearLabels()
        offshoreBinding.headlineRow.setValueContainerBackground(false)
    }

    /**
     * Shows the placeholder search text, blanks all rows and removes the short-name link.
     */
    fun resetFields() {
        updateIsinDisplay(null)
        updateFields(null, null)
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        onSearchClickListener = listener
    }

    fun setOnNoIsinModeClickListener(listener: () -> Unit) {
        onNoIsinModeClickListener = listener
    }

    /**
     * Re-runs updateShortName with the cached values, so the link appears or disappears at once.
     * Passing null turns the link off.
     */
    fun setOnShortNameClickListener(listener: ((isinCode: String, shortName: String) -> Unit)?) {
        onShortNameClickListener = listener
        updateShortName(currentIsinCode, currentShortName)
    }

    /**
     * Missing profile values are shown as empty strings. A null profile also clears the cached
     * ISIN and short name, so the link is removed even when isinCode is given.
     */
    fun updateFields(isinCode: String?, calcInfo: OffshoreBondCalculationProfile?) {
        updateIsinDisplay(isinCode)
        if (calcInfo != null) {
            offshoreBinding.headlineRow.setField("简称", calcInfo.shortName ?: "")
            updateShortName(isinCode, calcInfo.shortName)
            offshoreBinding.fieldRowFirst.setLeftValues("剩余期限", calcInfo.remainTime ?: "")
            offshoreBinding.fieldRowFirst.setRightValues("币种", calcInfo.currency ?: "")
            offshoreBinding.fieldRowSecond.setLeftValues(
                "发行价格",
                formatIssuePrice(calcInfo.customIssuePrice)
            )
            offshoreBinding.fieldRowSecond.setRightValues("利率方式", calcInfo.couponTypeCn ?: "")
            offshoreBinding.fieldRowThird.setLeftValues("计息基准", calcInfo.interestBasis ?: "")
            offshoreBinding.fieldRowThird.setRightValues("付息频率", calcInfo.couponFrequencyCn ?: "")
            offshoreBinding.fieldRowFourth.setLeftValues("起息日", formatDate(calcInfo.interestStartDate))
            offshoreBinding.fieldRowFourth.setRightValues("兑付日", formatDate(calcInfo.maturityDate))
        } else {
            // 无计算信息时清空各字段。
            offshoreBinding.headlineRow.setField("简称", "")
            updateShortName(null, null)
            offshoreBinding.fieldRowFirst.setLeftValues("剩余期限", "")
            offshoreBinding.fieldRowFirst.setRightValues("币种", "")
            offshoreBinding.fieldRowSecond.setLeftValues("发行价格", "")
            offshoreBinding.fieldRowSecond.setRightValues("利率方式", "")
            offshoreBinding.fieldRowThird.setLeftValues("计息基准", "")
            offshoreBinding.fieldRowThird.setRightValues("付息频率", "")
            offshoreBinding.fieldRowFourth.setLeftValues("起息日", "")
            offshoreBinding.fieldRowFourth.setRightValues("兑付日", "")
        }
    }

    private fun updateIsinDisplay(isinCode: String?) {
        // Null and empty both show the placeholder in the placeholder color.
        if (!isinCode.isNullOrEmpty()) {
            offshoreBinding.noteText.text = isinCode
            offshoreBinding.noteText.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_PRIMARY))
        } else {
            offshoreBinding.noteText.text = "搜索债券代码、简称"
            offshoreBinding.noteText.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_PLACEHOLDER))
        }
    }

    /**
     * 根据是否处于无 ISIN 模式，切换搜索入口的文本、颜色与按钮选中态。
     */
    fun updateSearchButton(isNoIsinMode: Boolean, displayText: String?) {
        // In no-ISIN mode, the given text is shown in the secondary color without the checks
        // below.
        if (isNoIsinMode) {
            offshoreBinding.noteText.text = displayText
            offshoreBinding.noteText.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_SECONDARY))
            setNoIsinModeButtonSelected(true)
        } else {
            // "--", null and "" all count as no code; for example, "--" shows the placeholder
            // rather than the dashes.
            val hasIsinDisplay = displayText != null &&
                    displayText != "--" &&
                    displayText.isNotEmpty()
            if (hasIsinDisplay) {
                offshoreBinding.noteText.text = displayText
                offshoreBinding.noteText.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_PRIMARY))
            } else {
                offshoreBinding.noteText.text = "搜索债券代码、简称"
                offshoreBinding.noteText.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_PLACEHOLDER))
            }
            setNoIsinModeButtonSelected(false)
        }
    }

    private fun bindSearchClick() {
        // A click is ignored while ThrottleGate.isWithinInterval() returns true. All three click
        // handlers in this class call that same check.
        offshoreBinding.noteText.setOnClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                onSearchClickListener?.invoke()
            }
        }
    }

    private fun bindNoIsinModeClick() {
        // valueText serves as the no-ISIN mode button; its selected state is set only through
        // setNoIsinModeButtonSelected.
        offshoreBinding.valueText.setOnClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                onNoIsinModeClickListener?.invoke()
            }
        }
    }

    private fun setNoIsinModeButtonSelected(isSelected: Boolean) {
        offshoreBinding.valueText.isSelected = isSelected
    }

    private fun updateShortName(isinCode: String?, shortName: String?) {
        currentIsinCode = isinCode
        currentShortName = shortName

        // The cleanOrNull results decide whether the row becomes a link. The cleaned values, not
        // the raw ones, are passed to the callback.
        val safeIsinCode = cleanOrNull(isinCode)
        val safeShortName = cleanOrNull(shortName)
        // The listener is captured now, so a replacement takes effect only through
        // setOnShortNameClickListener, which rebinds.
        val clickListener = onShortNameClickListener

        // If any piece is missing, the value returns to the secondary color and its click handler
        // is removed, so an earlier listener cannot fire.
        if (safeIsinCode == null || safeShortName == null || clickListener == null) {
            offshoreBinding.headlineRow.setValueTextColor(ColorIds.TEXT_SECONDARY)
            offshoreBinding.headlineRow.setOnValueClickListener(null)
            return
        }

        offshoreBinding.headlineRow.setValueTextColor(ColorIds.TEXT_LINK)
        offshoreBinding.headlineRow.setOnValueClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                clickListener.invoke(safeIsinCode, safeShortName)
            }
        }
    }

    private fun formatDate(dateString: String?): String {
        // Parses and then re-formats with DateFormatter. A string it cannot parse is shown
        // unchanged, and null or empty gives "".
        if (dateString.isNullOrEmpty()) return ""
        return DateFormatter.parse(dateString)
            ?.let(DateFormatter::format)
            ?: dateString
    }

    private fun formatIssuePrice(issuePrice: Double?): String {
        // Only exactly 100.0 is shortened; other values use Double.toString, so 99.5 shows "99.5"
        // and 101.0 shows "101.0".
        return when {
            issuePrice == null -> ""
            issuePrice == 100.0 -> "100"
            else -> issuePrice.toString()
        }
    }

    private fun clearLabels() {
        // Same blanking as updateFields with a null profile, but without touching the search text
        // or the short-name link.
        offshoreBinding.headlineRow.setField("简称", "")
        offshoreBinding.fieldRowFirst.setLeftValues("剩余期限", "")
        offshoreBinding.fieldRowFirst.setRightValues("币种", "")
        offshoreBinding.fieldRowSecond.setLeftValues("发行价格", "")
        offshoreBinding.fieldRowSecond.setRightValues("利率方式", "")
        offshoreBinding.fieldRowThird.setLeftValues("计息基准", "")
        offshoreBinding.fieldRowThird.setRightValues("付息频率", "")
        offshoreBinding.fieldRowFourth.setLeftValues("起息日", "")
        offshoreBinding.fieldRowFourth.setRightValues("兑付日", "")
    }
}
