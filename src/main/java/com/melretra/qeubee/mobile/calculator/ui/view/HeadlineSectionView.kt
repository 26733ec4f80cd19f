/*
 * Renders a header with the bond's name and code as one styled, tappable line, a search icon, four
 * rows of bond fields, and a clause section and cross-market section that expand and collapse
 * together. Callers register callbacks with the set…Listener methods, then call bindBond. bindBond
 * stores the identifiers, rebuilds the spanned text and fills the rows from a BondDetail, or with
 * "--" when there is none. Taps on the root, any field row, the fourth row's right icon or the
 * cross-market arrow all lead into toggleExpanded, which flips isExpanded. After the text is set,
 * a posted pass sizes the divider to the width of the icon plus the name.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import rc.DateFormatter
import formatter.DetailFormatter
import app.keyboard.createTypeface
import app.keyboard.setAutoSizeText
import app.offshore.BondCrossMarket
import app.offshore.BondDetail
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.LayoutHeadlineSectionBinding
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 计算器头部区域：债券信息文本（可点击）+ 搜索图标。
 * 点击搜索图标调用 [setOnSearchClickListener] 监听器。
 */
class HeadlineSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached on construction. It sits above both init blocks because Kotlin runs
     * property initializers and init blocks in source order, so the views exist before any click
     * wiring touches them.
     */
    private val binding: LayoutHeadlineSectionBinding =
        LayoutHeadlineSectionBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each callback is nullable and called with ?.invoke, so a tap before registration does
     * nothing. Each setter replaces the earlier listener.
     */
    private var searchClickListener: (() -> Unit)? = null
    private var crossMarketSwitchListener: ((BondCrossMarket) -> Unit)? = null
    private var bondNameClickListener: (() -> Unit)? = null
    private var bondCodeClickListener: ((String, String, String, String) -> Unit)? = null
    /**
     * Starts collapsed and changes only in toggleExpanded. bindBond reads it so the fourth row's
     * icon stays in step across rebinds.
     */
    private var isExpanded = false
    /**
     * Holds the non-null value from bindBond. Empty means no name is bound, which
     * buildBondInfoText and refreshBondName display as "--".
     */
    var bondName: String = ""
        private set
    var bondCode: String = ""
        private set
    /**
     * Used only as an argument to the bond-code listener. It is read at tap time, so a later
     * bindBond changes what an existing span reports.
     */
    private var bondKey: String = ""
    private var listedMarket: String = ""

    /**
     * Plain text of the spanned label, including the four-space separator and the code, e.g. "ABC
     * 123".
     */
    val bondInfoText: String
        get() = binding.tvBondInfo.text.toString()

    init {
        binding.tvBondInfo.typeface = createTypeface(600)
        // 使 ClickableSpan 可点击（onClick 会被回调）
        binding.tvBondInfo.movementMethod = LinkMovementMethod.getInstance()
        setupTextView()

        setupBondNameClick()
        setupRootClick()
        setupFieldClicks()
    }

    /**
     * 设置 TextView 自适应
     */
    private fun setupTextView() {
        binding.tvBondInfo.setAutoSizeText(14, 18)
        binding.tvBondInfo.includeFontPadding = false
    }

    /** 点击整个控件时切换展开状态 */
    private fun setupRootClick() {
        setOnClickListener {
            // The toggle is skipped whenever ThrottleGate.isWithinInterval() returns true. The
            // field rows and both text spans use the same gate.
            if (!ThrottleGate.isWithinInterval()) {
                toggleExpanded()
            }
        }
    }

    /**
     * 切换条款与跨市场区域的展开/收起状态，并同步右侧图标与箭头方向。
     */
    private fun toggleExpanded() {
        isExpanded = !isExpanded
        if (isExpanded) {
            binding.clauseView.visibility = View.VISIBLE
            binding.crossMarketView.visibility = View.VISIBLE
            // The second argument is always the negation of isExpanded, matching what bindBond
            // passes. The icon therefore looks the same whether a toggle or a rebind set it.
            binding.fourthFieldRow.setRightIcon(R.drawable.ic_chevron_down, false)
            binding.crossMarketView.setArrowDirection(true)
        } else {
            binding.clauseView.visibility = View.GONE
            binding.crossMarketView.visibility = View.GONE
            binding.fourthFieldRow.setRightIcon(R.drawable.ic_chevron_down, true)
            binding.crossMarketView.setArrowDirection(false)
        }
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        searchClickListener = listener
    }

    fun setOnCrossMarketSwitchListener(listener: (BondCrossMarket) -> Unit) {
        crossMarketSwitchListener = listener
    }

    fun setOnBondNameClickListener(listener: () -> Unit) {
        bondNameClickListener = listener
    }

    fun setOnCalculateReverseClickListener(listener: () -> Unit) {
        calculateReverseClickListener = listener
    }

    fun setOnBondCodeClickListener(listener: (String, String, String, String) -> Unit) {
        bondCodeClickListener = listener
    }

    /**
     * Declared after the first init block. No setter runs during construction, so this null
     * initializer cannot discard a registered listener.
     */
    private var calculateReverseClickListener: (() -> Unit)? = null

    private fun setupBondNameClick() {
        // Tapping the icon calls the search callback. Taps on the name text go through the
        // ClickableSpan built in buildBondInfoText instead.
        binding.iconImage.setOnClickListener {
            searchClickListener?.invoke()
        }
    }

    private fun notifyCrossMarketSwitch(crossMarket: BondCrossMarket) {
        crossMarketSwitchListener?.invoke(crossMarket)
    }

    /**
     * 构建 SpannableString：
     *   - bondName 部分：可点击，触发 [setOnBondNameClickListener] 监听器
     *   - bondCode 部分：单独着色、缩小字号，可点击，触发 [setOnBondCodeClickListener] 监听器
     *   - 两段之间空 4 格
     *
     * [bondCode] 为空时不追加空格也不出现链接。
     * [bondName] 为空或 "--" 时显示 "--"，不可点击。
     */
    private fun buildBondInfoText(bondName: String, bondCode: String) {
        // For name "ABC" and code "123" the text is "ABC    123", with codeStart 3 + 4 = 7 and
        // codeEnd 10. With an empty code the text is just the name and no code spans are added.
        val safeName = bondName.ifEmpty { "--" }
        val safeCode = bondCode.ifEmpty { "" }
        val separator = if (safeCode.isNotEmpty()) "    " else ""
        val fullText = if (safeCode.isNotEmpty()) "$safeName$separator$safeCode" else safeName

        val spannable = SpannableString(fullText)

        // ---- bondCode 部分（从 separator 结束位置到末尾）----
        if (safeCode.isNotEmpty()) {
            // The code spans start after the separator, so the four spaces stay unstyled and
            // cannot be tapped. The size span draws the code at 0.8333333 of the label size, e.g.
            // 18 becomes 15.
            val codeStart = safeName.length + separator.length
            val codeEnd = fullText.length

            // bondCode 文字颜色
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.R_Interactive)),
                codeStart, codeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 缩小一级字号
            spannable.setSpan(
                RelativeSizeSpan(0.8333333f),
                codeStart, codeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // ClickableSpan：点击 bondCode 触发
            spannable.setSpan(
                object : ClickableSpan() {
                    // The fields are read when tapped, not when the span is built. The listener
                    // therefore gets code, key, name and market, in that order, from the latest
                    // bindBond.
                    override fun onClick(widget: View) {
                        if (!ThrottleGate.isWithinInterval()) {
                            bondCodeClickListener?.invoke(
                                this@HeadlineSectionView.bondCode,
                                bondKey,
                                this@HeadlineSectionView.bondName,
                                listedMarket
                            )
                        }
                    }

                    // super is not called, so ClickableSpan's default link color and underline are
                    // skipped. The name keeps the view's text color and the code keeps its
                    // ForegroundColorSpan color.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                codeStart, codeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // ---- bondName 部分（仅在非 "--" 时设置 ClickableSpan）----
        if (safeName != "--") {
            // Only a real name is tappable. An empty name was replaced by "--" above, and a bound
            // name of exactly "--" gets the same treatment.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (!ThrottleGate.isWithinInterval()) {
                            bondNameClickListener?.invoke()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                },
                0, safeName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvBondInfo.text = spannable
        // Only the name is measured for the divider, not the code.
        refreshBondInfoWidth(safeName)
    }

    fun bindBond(
        bondName: String?,
        bondCode: String?,
        detail: BondDetail?,
        bondType: String?,
        bondKey: String?,
        listedMarket: String?
    ) {
        // Null arguments become empty strings. All four identifiers are stored before the text is
        // rebuilt, so the bondName and bondCode getters and the new spans agree.
        val resolvedName = bondName.orEmpty()
        val resolvedCode = bondCode.orEmpty()
        this.bondName = resolvedName
        this.bondCode = resolvedCode
        this.bondKey = bondKey.orEmpty()
        this.listedMarket = listedMarket.orEmpty()
        buildBondInfoText(resolvedName, resolvedCode)

        if (detail != null) {
            // Floating-rate bonds prefer couponType2 and the others prefer couponType. Each falls
            // back to the other field, then to "--".
            val rateMethod = if (bondType == "FLOAT_BOND") {
                detail.couponType2 ?: detail.couponType ?: "--"
            } else {
                detail.couponType ?: detail.couponType2 ?: "--"
            }
            binding.firstFieldRow.setLeftValues("利率方式", rateMethod)
            binding.firstFieldRow.setRightValues("含权类型", detail.optionType ?: "--")

            binding.secondFieldRow.setLeftValues("剩余期限", detail.remaintTime ?: "--")
            binding.secondFieldRow.setRightValues("兑付日", formatValue(detail.redemptionBegin))

            binding.thirdFieldRow.setLeftValues(
                "发行价格",
                DetailFormatter.formatPrice(detail.issuePrice)
            )
            binding.thirdFieldRow.setRightValues("中债隐含评级", detail.cdcImpliedRating ?: "--")

            binding.fourthFieldRow.setLeftValues("计息基准", detail.accrualDayCounter ?: "--")
            binding.fourthFieldRow.setRightValues(
                "付息频率",
                DetailFormatter.formatFrequency(detail.couponFrequency)
            )
            // Rebinding keeps the current expanded state instead of resetting it.
            binding.fourthFieldRow.setRightIcon(R.drawable.ic_chevron_down, !isExpanded)

            binding.clauseView.setClauses(detail.clauses)
            binding.crossMarketView.setCrossMarkets(detail.listedMarkets)
            // The listener is registered again on every bind that has detail. The second callback
            // argument is ignored, and the item is forwarded to the cross-market switch callback.
            binding.crossMarketView.setOnCrossMarketClickListener { item, _ ->
                notifyCrossMarketSwitch(item)
            }
        } else {
            // Without detail, every field shows "--" and both sections receive null. The expanded
            // state and any earlier cross-market listener stay as they were.
            binding.firstFieldRow.setLeftValues("利率方式", "--")
            binding.firstFieldRow.setRightValues("含权类型", "--")
            binding.secondFieldRow.setLeftValues("剩余期限", "--")
            binding.secondFieldRow.setRightValues("兑付日", "--")
            binding.thirdFieldRow.setLeftValues("发行价格", "--")
            binding.thirdFieldRow.setRightValues("中债隐含评级", "--")
            binding.fourthFieldRow.setLeftValues("计息基准", "--")
            binding.fourthFieldRow.setRightValues("付息频率", "--")
            binding.fourthFieldRow.setRightIcon(R.drawable.ic_chevron_down, !isExpanded)
            binding.clauseView.setClauses(null)
            binding.crossMarketView.setCrossMarkets(null)
        }
    }

    fun refreshBondInfoWidth(displayName: String) {
        // A "--" name hides the divider, and the method returns before posting any width pass.
        if (displayName == "--") {
            binding.dividerView.visibility = View.GONE
            return
        }
        // Posting to the text view's queue defers measuring until after the pending layout, when
        // the container and the icons can report widths.
        binding.tvBondInfo.post {
            applyBondInfoWidth(displayName)
        }
    }

    // 按图标与债券名称所占宽度设置分隔线宽度，不超过容器去掉右侧箭头后的宽度
    private fun applyBondInfoWidth(_displayName: String) {
        val containerWidth = binding.frameLayout.width
        // If the container still has zero width, the pass returns and leaves the divider's width
        // and visibility unchanged.
        if (containerWidth == 0) return

        val text = binding.tvBondInfo
        val paint = text.paint

        val iconParams = binding.iconImage.layoutParams as ViewGroup.MarginLayoutParams
        val textParams = text.layoutParams as ViewGroup.MarginLayoutParams

        // Example: icon margin 8, icon width 40, text margin 4, measured name 100.5 and spacing 12
        // sum to 164.5, which rounds up to 165. A 300-wide container with a 24-wide arrow caps the
        // width at 276, so the divider is 165 wide. measureText uses the view's paint, without the
        // code's size span.
        val iconTotal =
            iconParams.marginStart +
                    binding.iconImage.width +
                    textParams.marginStart +
                    paint.measureText(_displayName) +
                    resources.getDimensionPixelSize(R.dimen.spacing)
        val iconTotalWidth = ceil(iconTotal).toInt()

        // Taking max with 0 keeps the cap non-negative when the arrow is wider than the container.
        val maxWidth = max(binding.frameLayout.width - binding.arrowImage.width, 0)
        val computedWidth = min(iconTotalWidth, maxWidth)

        binding.dividerView.layoutParams = binding.dividerView.layoutParams.apply {
            width = computedWidth
        }
        binding.dividerView.visibility = View.VISIBLE
    }

    /** 可解析的日期 → 格式化后的日期；""/"null"/null → "--"；其他原样返回 */
    private fun formatValue(value: String?): String {
        // Parsing is tried first. Any value DateFormatter.parseDate accepts is reformatted, and
        // only unparsable input reaches the fallback.
        val formatted = DateFormatter.parseDate(value)?.let { DateFormatter.formatDate(it) }
        return formatted ?: when {
            value == null || value == "" || value == "null" -> "--"
            else -> value
        }
    }

    /**
     * Re-runs divider sizing with the stored name, using "--" when none is bound, which hides the
     * divider. The text itself is not rebuilt.
     */
    fun refreshBondName() {
        val safeName = bondName.ifEmpty { "--" }
        refreshBondInfoWidth(safeName)
    }

    private fun setupFieldClicks() {
        // One throttled listener is shared by all four rows, so a tap on any row toggles both
        // sections.
        val listener = OnClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                toggleExpanded()
            }
        }
        binding.firstFieldRow.onFieldClickListener = listener
        binding.secondFieldRow.onFieldClickListener = listener
        binding.thirdFieldRow.onFieldClickListener = listener
        binding.fourthFieldRow.onFieldClickListener = listener
    }

    /**
     * Runs after the calculateReverseClickListener initializer and wires the remaining click
     * handlers.
     */
    init {
        setupCalculateReverseClick()
        setupArrowClick()
        setupRightIconClick()
    }

    private fun setupCalculateReverseClick() {
        // Tapping the arrow image calls the reverse-calculation callback and does not change the
        // expansion.
        binding.arrowImage.setOnClickListener {
            calculateReverseClickListener?.invoke()
        }
    }

    fun setupArrowClick() {
        binding.crossMarketView.setOnArrowClickListener {
            // The cross-market arrow only collapses the sections. When they are already collapsed,
            // the tap does nothing.
            if (isExpanded) {
                toggleExpanded()
            }
        }
    }

    fun setupRightIconClick() {
        // Unlike the root and field-row taps, this toggle does not check ThrottleGate. It expands
        // or collapses depending on the current state.
        binding.fourthFieldRow.setRightIconClickListener {
            toggleExpanded()
        }
    }
}
