package com.melretra.qeubee.mobile.home.ui.model

import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.MarketOperatorType
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import java.time.LocalDate

/**
 * The home calendar tab: the selected tab, day and economic-data filters, the day's economic events
 * (pageState: Idle while loading, Loaded, Error) with the page layer's state (loadState), the bond
 * and funds sections, the event whose trend is open (with the session that opened it) and the open
 * market operation settings.
 */
data class CalendarUiState(
    val selectedTab: CalendarTab = CalendarTab.ECONOMIC_DATA,
    val selectedDate: LocalDate = LocalDate.now(),
    val country: CalendarCountry = CalendarCountry.ALL,
    val important: Boolean = false,
    val items: List<EconomicEventUiModel> = emptyList(),
    val pageState: PageState<List<EconomicEventUiModel>> = PageState.IdleState,
    val loadState: PageState2 = PageState2.LoadingState,
    val filter: CalendarBondFundsUiState = CalendarBondFundsUiState(),
    val selectedEvent: EconomicEventUiModel? = null,
    val sessionId: Long = 0L,
    val omoVisible: Boolean = false,
    val omoSelection: Set<MarketOperatorType> = MarketOperatorType.entries.toSet(),
) {
    enum class CalendarTab { ECONOMIC_DATA, BOND_FUNDS }

    /** The economic-data country filter; [label] is the country the events name. ALL keeps every event. */
    enum class CalendarCountry(val label: String) {
        ALL("全部"), CHINA("中国"), UNITED_STATES("美国"), EUROPEAN_UNION("欧元区"), JAPAN("日本"),
        UNITED_KINGDOM("英国"), GERMANY("德国");

        val displayName: String get() = label
    }

    /** One economic indicator release of the day; importanceLevel 3 is high, 2 medium, null none. */
    data class EconomicEventUiModel(
        val id: String,
        val indexCode: String,
        val country: String,
        val flagUrl: String,
        val time: String,
        val importanceLevel: Int?,
        val title: String,
        val previous: String,
        val expected: String,
        val result: String,
    )

    /** A past release in the trend chart: its date, value and the text as published. */
    data class TrendPoint(val date: LocalDate, val value: Float, val displayValue: String, val id: String)
}
