/*
 * Returns the signed whole-minute gap between a timestamp and a clock time on the same
 * Asia/Shanghai day. extraFunc can adjust the timestamp side before comparison. For example, 09:30
 * against the default 9:00 gives 30.
 */
package app.live.util

import java.util.Calendar
import java.util.TimeZone

/** 计算与中国时间当天指定时间（HH:mm）的分钟差 */
fun minutesBetween(
    ms: Long,
    hour:Int=9,
    minute:Int=0,
    extraFunc: (Calendar) -> Unit
): Long {
    val tz = TimeZone.getTimeZone("Asia/Shanghai")
    // 当前毫秒时间
    val cNow = Calendar.getInstance(tz).apply { timeInMillis = ms }
    extraFunc(cNow)

    // 当天指定时间
    val cStart = Calendar.getInstance(tz).apply {
        timeInMillis = ms
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
    }

    // 毫秒差转分钟
    return (cNow.timeInMillis - cStart.timeInMillis) / 60000
}
