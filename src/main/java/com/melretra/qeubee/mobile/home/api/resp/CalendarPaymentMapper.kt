package com.melretra.qeubee.mobile.home.api.resp

import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.Payment
import java.time.LocalDate

/** 顶栏缴款：当日 netPayAmount 缺失或非数字时 → Payment(null) */
fun List<CalendarPaymentResp>.toPaymentSummary(date: LocalDate): Payment {
    // A missing day, a missing payVo or a non-numeric amount all give Payment(null).
    val value = firstOrNull { it.dataDate == date.toString() }?.payVo?.netPayAmount.toNumberText()
    return Payment(value)
}
