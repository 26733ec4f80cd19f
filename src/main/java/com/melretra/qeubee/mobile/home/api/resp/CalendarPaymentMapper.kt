package com.melretra.qeubee.mobile.home.api.resp

import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.PaymentState
import java.time.LocalDate

/** 顶栏缴款：当日 netPayAmount 缺失或非数字时 → PaymentState(null) */
fun List<CalendarPaymentResp>.toPaymentSummary(date: LocalDate): PaymentState {
    // A missing day, a missing payVo or a non-numeric amount all give PaymentState(null).
    val value = firstOrNull { it.dataDate == date.toString() }?.payVo?.netPayAmount.toNumberText()
    return PaymentState(value)
}
