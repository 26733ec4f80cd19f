package com.melretra.qeubee.mobile.home.bean

import java.util.Date

/**
 * 时间范围。
 *
 * 用于表示一个时间段，包含起始时间和结束时间，并提供自动计算时长的功能。
 *
 * @property start [Date] 起始时间。
 * @property end [Date] 结束时间。
 * @property durationSeconds [Long] 时长（秒）。根据 [end] - [start] 自动计算。
 */
data class TimeRange(
    val start: Date, // 开始时间
    val end: Date, // 结束时间
) {
    /**
     * Truncates toward zero: 1999 ms gives 1; the value is negative when end precedes start.
     */
    val durationSeconds: Long // 时长（秒）
        get() = (end.time - start.time) / 1000
}
