/*
 * Renders one section of the calendar bond funds card into its binding. bindFunds picks the
 * section's content state and matching renderer. bindState then sizes the page-state layout,
 * rebuilds the rows only when the section or state changed, and shows the state with a retry
 * callback. Renderers turn data into label/value rows through addFundsRow or addRowView, often
 * sharing one measured column set so values line up across rows. clear drops listeners, rows and
 * the cached state, so the next bind always rebuilds.
 */
package calendar.funds

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.StringIds
import com.melretra.qeubee.mobile.databinding.ItemCalendarFundsRowBinding
import com.melretra.qeubee.mobile.databinding.ItemCalendarFundsSectionBinding
import com.melretra.qeubee.mobile.databinding.ItemCalendarIssuanceBinding
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiSection
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.BondCategory
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.BondIssueExpireItem
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.Market
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.Payment
import com.melretra.qeubee.ui.page.state.PageContentState
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.view.LabelValueFlowView
import format.NumberFormatter
import jp.DimenUtils

internal class CalendarFundsSectionHolder(
    private val binding: ItemCalendarFundsSectionBinding,
    private val onSettings: () -> Unit,
    private val onRetry: (CalendarBondFundsUiSection) -> Unit
) {
    private val context = binding.root.context
    private val inflater = LayoutInflater.from(context)
    /**
     * Placeholder used wherever a value or label is blank or cannot be formatted.
     */
    private val dashText = ResourceUtils.getStringSafe(context, StringIds.DASH)
    /**
     * Unit suffix formatted with an empty argument, appended to plain amounts by formatValue.
     */
    private val unitText = ResourceUtils.getStringFormatted(context, StringIds.UNIT, "")
    /**
     * Horizontal gap in pixels, passed to every step view and added into minRowWidth.
     */
    private val spacing = DimenUtils.toInt(ResourceUtils.dpIntToPx(4))
    /**
     * Last bound state and section, compared in bindState to skip rebuilding identical content.
     */
    private var pageState: PageContentState<*>? = null
    private var currentSection: CalendarBondFundsUiSection? = null

    fun bindFunds(funds: CalendarBondFundsUiState, section: CalendarBondFundsUiSection) {
        val root = binding.root
        // Bottom padding is set explicitly in both cases, 30dp for GOVERNMENT_PAYMENT and 0
        // otherwise, so padding from an earlier bind does not carry over.
        root.setPadding(
            root.paddingLeft,
            root.paddingTop,
            root.paddingRight,
            if (section == CalendarBondFundsUiSection.GOVERNMENT_PAYMENT) DimenUtils.toInt(ResourceUtils.dpIntToPx(30)) else 0
        )
        binding.txtSectionTitle.text = section.title
        // The settings icon shows only for OPEN_MARKET, but its click listener is attached on
        // every bind.
        binding.imgSectionIcon.visibility = if (section == CalendarBondFundsUiSection.OPEN_MARKET) View.VISIBLE else View.GONE
        binding.imgSectionIcon.setOnClickListener { onSettings() }
        // Each branch pairs a content state with the renderer whose parameter type matches that
        // state's value type.
        when (section) {
            CalendarBondFundsUiSection.OPEN_MARKET -> bindState(section, funds.marketContent, ::renderMarket)
            CalendarBondFundsUiSection.MATURITY -> bindState(section, funds.maturityContent, ::renderMaturity)
            CalendarBondFundsUiSection.ISSUANCE -> bindState(section, funds.issuanceContent, ::renderIssuance)
            CalendarBondFundsUiSection.GOVERNMENT_PAYMENT -> bindState(section, funds.paymentContent, ::renderPayment)
        }
        // MATURITY and ISSUANCE share a single list load state.
        val loadState = when (section) {
            CalendarBondFundsUiSection.OPEN_MARKET -> funds.marketLoadState
            CalendarBondFundsUiSection.MATURITY,
            CalendarBondFundsUiSection.ISSUANCE -> funds.listLoadState
            CalendarBondFundsUiSection.GOVERNMENT_PAYMENT -> funds.paymentLoadState
        }
        // Retry stays enabled for every load state except LoadedState.
        binding.pageStateLayout.setRetryEnabled(loadState !is PageState.LoadedState)
    }

    fun clear() {
        binding.pageStateLayout.clear()
        binding.imgSectionIcon.setOnClickListener(null)
        binding.contentLayout.removeAllViews()
        pageState = null
        currentSection = null
    }

    private fun <T> bindState(
        section: CalendarBondFundsUiSection,
        state: PageContentState<T>,
        content: (T) -> Unit
    ) {
        val layoutParams = binding.pageStateLayout.layoutParams
        // Content wraps its rows, while loading, error and other states get a fixed 120dp box so
        // the state view has room.
        layoutParams.height = if (state is PageContentState.ContentState<T>) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            DimenUtils.toInt(ResourceUtils.dpIntToPx(120))
        }
        binding.pageStateLayout.layoutParams = layoutParams
        binding.pageStateLayout.setStateContentVerticalOffset(ResourceUtils.dpIntToPx(20))
        // Rebuild the rows only when the section or its state actually changed
        if (currentSection != section || pageState != state) {
            binding.contentLayout.removeAllViews()
            if (state is PageContentState.ContentState) {
                content(state.value)
            }
            pageState = state
            currentSection = section
        }
        // showState runs on every bind even when the rows were kept, with the loading indicator
        // hidden, and retry reports back the bound section.
        binding.pageStateLayout.showState(
            state,
            onRetry = { onRetry(section) },
            loadingIndicatorPolicy = PageStateLayout.LoadingIndicatorPolicy.HIDDEN
        )
    }

    private fun renderIssuance(items: List<BondIssueExpireItem>) {
        // Columns are measured over the terms of all items together, so every issuance row's step
        // view uses the same column widths. Blank or null term labels become the dash.
        val flowColumns = LabelValueFlowView.measureColumns(
            context,
            items.flatMap { item ->
                item.terms.map { term ->
                    LabelValueFlowView.Value(
                        NumberFormatter.formatAmount(term.value, dashText),
                        term.label.takeUnless { it.isNullOrBlank() } ?: dashText
                    )
                }
            }
        )
        // Totals are measured separately, and the widest becomes each title detail's minWidth so
        // the totals align.
        var valueWidth = 0
        items.map {
            LabelValueFlowView.Value(NumberFormatter.formatAmount(it.total, dashText))
        }.also {
            valueWidth = LabelValueFlowView.measureColumns(context, it).valueWidth
        }
        // The fixed order is GOVERNMENT, POLICY_BANK, LOCAL_GOVERNMENT, NCD. For example, input
        // [NCD, GOVERNMENT] renders GOVERNMENT first. sortedWith is stable, so items with the same
        // category keep their input order.
        items
            .sortedWith(
                compareBy { category ->
                    when (category.category) {
                        BondCategory.GOVERNMENT -> 0
                        BondCategory.POLICY_BANK -> 1
                        BondCategory.LOCAL_GOVERNMENT -> 2
                        BondCategory.NCD -> 3
                    }
                }
            ).forEach { item ->
                    val itemBinding = ItemCalendarIssuanceBinding.inflate(inflater, binding.contentLayout, false)
                    itemBinding.txtTitle.text = titleFor(item.category)
                    itemBinding.txtDetail.text = NumberFormatter.formatAmount(item.total, dashText)
                    itemBinding.txtDetail.minWidth = valueWidth
                    // Unlike addFundsRow, this passes both a label and a value color.
                    itemBinding.stepView.setValues(
                        item.terms.map { term ->
                            LabelValueFlowView.Value(
                                NumberFormatter.formatAmount(term.value, dashText),
                                term.label.takeUnless { it.isNullOrBlank() } ?: dashText
                            )
                        },
                        spacing,
                        minRowWidth(flowColumns),
                        flowColumns,
                        ColorIds.LABEL,
                        ColorIds.VALUE
                    )
                    addRowView(itemBinding.root)
                }
    }

    private fun renderMarket(overview: Market) {
        // Picks only the label shown under the total value.
        val labelRes = if (overview.isAvailable) {
            StringIds.MARKET_OPEN_LABEL
        } else {
            StringIds.MARKET_CLOSED_LABEL
        }
        // Each market item becomes a row holding only its non-null primary, secondary and tertiary
        // values, with secondary formatted as a percent. An item with all three null shows a
        // single dash. The total row is appended last.
        val rows = overview.items.map { marketItem ->
            FundsRow(
                ResourceUtils.getStringSafe(context, marketItem.labelRes) + marketItem.labelSuffix,
                listOfNotNull(
                    marketItem.primary?.let { createLabelValue(formatValue(it), StringIds.ROW_LABEL_PRIMARY) },
                    marketItem.secondary?.let {
                        createLabelValue(
                            NumberFormatter.formatStringNumber(it, dashText, "%"),
                            StringIds.ROW_LABEL_RATE
                        )
                    },
                    marketItem.tertiary?.let { createLabelValue(formatValue(it), StringIds.ROW_LABEL_RATIO) }
                ).ifEmpty {
                    listOf(LabelValueFlowView.Value(dashText))
                }
            )
        }.plusElement(
            FundsRow(
                ResourceUtils.getStringSafe(context, StringIds.TOTAL_LABEL),
                listOf(createLabelValue(formatValue(overview.total), labelRes))
            )
        )
        // Measured across every row, total included, so all market rows share column widths.
        val flowColumns = LabelValueFlowView.measureColumns(
            context,
            rows.flatMap { row -> row.values }
        )
        rows.forEach { addFundsRow(it.label, it.values, flowColumns) }
    }

    /**
     * Maturity rows keep input order, and each row measures its own columns because none are
     * passed.
     */
    private fun renderMaturity(items: List<BondIssueExpireItem>) {
        items.forEach { item ->
            addFundsRow(
                titleFor(item.category),
                listOf(LabelValueFlowView.Value(NumberFormatter.formatAmount(item.value, dashText)))
            )
        }
    }

    /**
     * Payment always renders as exactly one row with the formatted amount.
     */
    private fun renderPayment(payment: Payment) {
        addFundsRow(
            ResourceUtils.getStringFormatted(
                context,
                StringIds.TITLE_FORMAT,
                ResourceUtils.getStringSafe(context, StringIds.PAYMENT_LABEL)
            ),
            listOf(LabelValueFlowView.Value(NumberFormatter.formatAmount(payment.amount, dashText)))
        )
    }

    private fun createLabelValue(value: String, labelRes: Int): LabelValueFlowView.Value {
        return LabelValueFlowView.Value(
            value,
            ResourceUtils.getStringSafe(context, labelRes)
        )
    }

    /**
     * When columns is null, widths come from this row's values alone.
     */
    private fun addFundsRow(
        label: String,
        values: List<LabelValueFlowView.Value>,
        columns: LabelValueFlowView.Columns? = null
    ) {
        val itemBinding = ItemCalendarFundsRowBinding.inflate(inflater, binding.contentLayout, false)
        itemBinding.txtTitle.text = label
        val flowColumns = columns ?: LabelValueFlowView.measureColumns(context, values)
        itemBinding.stepView.setValues(
            values,
            spacing,
            minRowWidth(flowColumns),
            flowColumns,
            ColorIds.LABEL
        )
        addRowView(itemBinding.root)
    }

    /**
     * Minimum row width is the label part plus 5dp, never less than 10dp. The label part is 0 when
     * no label width was measured, otherwise the widest label padding plus spacing. So label-less
     * rows get exactly 10dp.
     */
    private fun minRowWidth(columns: LabelValueFlowView.Columns): Int {
        val labelWidth = if (columns.labelWidth == 0) {
            0
        } else {
            columns.maxLabelPadding + spacing
        }
        return maxOf(
            DimenUtils.toInt(ResourceUtils.dpIntToPx(10)),
            labelWidth + DimenUtils.toInt(ResourceUtils.dpIntToPx(5))
        )
    }

    private fun addRowView(view: View) {
        // The view is added before the margin check, so childCount is 1 for the first row.
        binding.contentLayout.addView(view)
        // The first row sits flush with the top; later rows get a gap
        (view.layoutParams as LinearLayout.LayoutParams).topMargin =
            if (binding.contentLayout.childCount == 1) {
                0
            } else {
                DimenUtils.toInt(ResourceUtils.dpIntToPx(8))
            }
    }

    /**
     * Appends unitText, falling back to the dash for values that cannot be formatted.
     */
    private fun formatValue(value: String): String {
        return NumberFormatter.formatStringNumber(value, dashText, unitText)
    }

    private fun titleFor(category: BondCategory): String {
        // POLICY_BANK and LOCAL_GOVERNMENT use dedicated title strings. Other categories use their
        // own labelRes, and every title is wrapped in TITLE_FORMAT.
        val title = when (category) {
            BondCategory.POLICY_BANK -> StringIds.TITLE_POLICY_BANK
            BondCategory.LOCAL_GOVERNMENT -> StringIds.TITLE_LOCAL_GOVERNMENT
            else -> category.labelRes
        }
        return ResourceUtils.getStringFormatted(
            context,
            StringIds.TITLE_FORMAT,
            ResourceUtils.getStringSafe(context, title)
        )
    }

    /**
     * Collects each row's label and values first, so columns can be measured across all rows
     * before any view is inflated.
     */
    private data class FundsRow(
        val label: String,
        val values: List<LabelValueFlowView.Value>
    )
}
