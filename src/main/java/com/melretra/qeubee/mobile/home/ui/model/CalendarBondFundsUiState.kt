package com.melretra.qeubee.mobile.home.ui.model

import androidx.recyclerview.widget.DiffUtil
import app.resources.StringIds
import com.melretra.qeubee.ui.page.state.PageContentState
import com.melretra.qeubee.ui.page.state.PageState

/**
 * The calendar's bond and funds tab: each section's content state and load state. The open market
 * section and the government payment section load on their own; maturity and issuance share one load.
 */
data class CalendarBondFundsUiState(
    val marketContent: PageContentState<Market> = PageContentState.Loading,
    val maturityContent: PageContentState<List<BondIssueExpireItem>> = PageContentState.Loading,
    val issuanceContent: PageContentState<List<BondIssueExpireItem>> = PageContentState.Loading,
    val paymentContent: PageContentState<Payment> = PageContentState.Loading,
    val marketLoadState: PageState<Unit> = PageState.IdleState,
    val listLoadState: PageState<Unit> = PageState.IdleState,
    val paymentLoadState: PageState<Unit> = PageState.IdleState,
) {
    fun openMarket() = marketContent to marketLoadState
    fun maturityAndIssuance() = Triple(maturityContent, issuanceContent, listLoadState)
    fun governmentPayment() = paymentContent to paymentLoadState

    /** Bond kinds of the issuance and maturity sections; [bondType] is the backend's name. */
    enum class BondCategory(val bondType: String, val labelRes: Int) {
        GOVERNMENT("Treasury_bond", StringIds.TITLE_GOVERNMENT),
        POLICY_BANK("Policy_bank_bond", StringIds.TITLE_POLICY_BANK),
        LOCAL_GOVERNMENT("Local_government_bond", StringIds.TITLE_LOCAL_GOVERNMENT),
        NCD("Ncd", StringIds.TITLE_NCD);

        companion object {
            fun all(): List<BondCategory> = entries
        }
    }

    /** A bond kind's day: its issuance total with the amount by term, and its maturity total. */
    data class BondIssueExpireItem(val category: BondCategory, val total: String?, val value: String?, val terms: List<TermValue>)

    data class TermValue(val label: String?, val value: String?)

    /** The central bank's open market operations of the day and their net injection. */
    data class Market(val items: List<MarketItem> = emptyList(), val total: String = "", val isAvailable: Boolean = false)

    /** One operation: its kind and term, the amount injected, the rate and the amount maturing. */
    data class MarketItem(val labelRes: Int, val labelSuffix: String, val primary: String?, val secondary: String?, val tertiary: String?)

    /** The government bonds' net payment of the day. */
    data class Payment(val amount: String?)

    /** The open market operation kinds the user can show; [codes] are the backend's operation names. */
    enum class MarketOperatorType(val label: String, val nameRes: Int, val codes: Set<String>) {
        REVERSE_REPO("逆回购", StringIds.reverseRepo, setOf("Reverse_repurchase")),
        MLF("MLF", StringIds.operatorMlf, setOf("Medium_term_lending_facility")),
        OUTRIGHT_REVERSE_REPO("买断式逆回购", StringIds.operatorOutrightReverseRepo, setOf("Outright_reverse_repurchase")),
        TREASURY_CASH("国库现金定存", StringIds.operatorTreasuryCash, setOf("Treasury_cash_deposit")),
        CENTER_BANK_BILL("央票/正回购", StringIds.centerBankBill, setOf("Center_bank_bill", "Repurchase")),
        SLO("SLO", StringIds.operatorSlo, setOf("Short_term_liquidity_slo_with_draw", "Short_term_liquidity_slo_deal"));

        companion object {
            fun all(): List<MarketOperatorType> = entries
        }
    }
}

/** The sections of the bond and funds tab, in display order. */
enum class CalendarBondFundsUiSection(val title: String) {
    OPEN_MARKET("公开市场操作"), MATURITY("债券到期"), ISSUANCE("债券发行"), GOVERNMENT_PAYMENT("政府债缴款");

    fun id(): Long = ordinal.toLong()

    companion object {
        fun diffCallback() = object : DiffUtil.ItemCallback<CalendarBondFundsUiSection>() {
            override fun areItemsTheSame(oldItem: CalendarBondFundsUiSection, newItem: CalendarBondFundsUiSection) = oldItem == newItem
            override fun areContentsTheSame(oldItem: CalendarBondFundsUiSection, newItem: CalendarBondFundsUiSection) = oldItem == newItem
        }
    }
}
