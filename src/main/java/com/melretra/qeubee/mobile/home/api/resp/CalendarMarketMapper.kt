/*
 * Builds the market funds view for one day from the first entry whose dataDate equals the ISO date
 * text, keeping only details whose operator code falls under a selected MarketOperatorType. With
 * no entry for the day a default Market() is returned; a found day is marked available even if
 * every detail is filtered out.
 */
package com.melretra.qeubee.mobile.home.api.resp

import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.MarketItem
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.MarketOperatorType
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.Market
import app.resources.StringIds
import java.time.LocalDate

/** 市场资金：空 marketDataVos、字段 null → Market 空或子字段 null */
fun CalendarMarketResp.toMarketOverview(date: LocalDate, selected: Set<MarketOperatorType>): Market {
    val data = marketDataVos.firstOrNull { it.dataDate == date.toString() }
        ?: return Market()
    val items = data.marketDetailVos
        .mapNotNull { detail ->
            val op = detail.marketOperatorTypeEnum ?: return@mapNotNull null
            val type = MarketOperatorType.all().firstOrNull { op in it.codes } ?: return@mapNotNull null
            if (type !in selected) return@mapNotNull null
            // Five known codes get their own label; any other code falls back to its type's name.
            MarketItem(
                labelRes = when (op) {
                    "Reverse_repurchase" -> StringIds.reverseRepo
                    "Center_bank_bill" -> StringIds.centerBankBill
                    "Repurchase" -> StringIds.repo
                    "Short_term_liquidity_slo_with_draw" -> StringIds.withdraw
                    "Short_term_liquidity_slo_deal" -> StringIds.deal
                    else -> type.nameRes
                },
                labelSuffix = detail.termEnum.toTermLabel(),
                primary = detail.releaseScale.toNumberText(),
                tertiary = detail.expireScale.toNumberText(),
                secondary = detail.rate.toNumberText(),
            )
        }
    return Market(items = items, total = data.netReleaseScale.toNumberText().orEmpty(), isAvailable = true)
}

/**
 * Maps term enum codes to short labels; All gives an empty suffix, an unknown code is shown as is,
 * and null gives empty.
 */
fun String?.toTermLabel(): String = when (this) {
    "D_one" -> "1D"; "D_two" -> "2D"; "D_three" -> "3D"
    "D_four" -> "4D"; "D_five" -> "5D"; "D_six" -> "6D"; "D_seven" -> "7D"
    "D_fourteen" -> "14D"; "D_twenty_one" -> "21D"; "D_twenty_seven" -> "27D"
    "D_twenty_eight" -> "28D"; "D_thirty_one" -> "31D"; "D_sixty_three" -> "63D"
    "D_eighty_four" -> "84D"; "D_ninety_one" -> "91D"; "D_hundred_eighty_two" -> "182D"
    "M_one" -> "1M"; "M_two" -> "2M"; "M_three" -> "3M"; "M_six" -> "6M"; "M_nine" -> "9M"
    "Y_one" -> "1Y"; "Y_three" -> "3Y"; "All" -> ""; else -> this ?: ""
}
