/*
 * Drives countdown text on a TextView with coroutines launched in a scope the caller supplies.
 * bindCountdown stores its Job in a view tag, so calling it again while that Job is active returns
 * the same Job. It disables and restyles the view through setCountdownState, then counts down in
 * one of two ways: by polling a fixed end time, or in one-second steps. When the count finishes or
 * is cancelled, it re-enables the view and shows the idle text. startCountdown only updates the
 * text from an end time and then calls onFinish; it does not touch the tag or the enabled state.
 */
package app.countdown

import android.os.SystemClock
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsMain
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

fun TextView.bindCountdown(scope: CoroutineScope,config: CountdownConfig,onStart: (() -> Unit)?,onFinish: (() -> Unit)?):Job {
    // 2. 检查是否有正在运行的 Job，有则直接返回
    val existingJob = getTag(ResourceIds2.countdownJob) as? Job
    // An active Job is reused as it is, so a different config passed meanwhile is ignored; a
    // finished Job is replaced by a new one.
    if (existingJob?.isActive == true) return existingJob

    // The end time is fixed at call time on the elapsed-realtime clock, which keeps counting
    // during sleep, and background mode measures against it: totalSeconds 60 gives now + 60,000
    // ms.
    val endTime = SystemClock.elapsedRealtime() + config.totalSeconds * 1000
    val job = scope.launch {
        try {
            // 1. 启动阶段：设为不可点击
            this@bindCountdown.setCountdownState(false, config.idleText)
            onStart?.invoke() // 2. 执行外部传入的启动回调
            if (config.keepRunningInBackground) {
                // --- 后台模式：按结束时间轮询剩余时间 ---
                while (isActive) {
                    val remainingMs = endTime - SystemClock.elapsedRealtime()
                    // Remaining time rounds up to whole seconds: 2,001 ms shows 3. The loop ends
                    // once no time remains.
                    val remainingSec = if (remainingMs <= 0) 0 else ((remainingMs - 1) / 1000 + 1).toInt()

                    if (remainingSec <= 0) break // 退出循环，结束倒计时

                    // Text is written only while the view is attached, but the loop keeps running
                    // while it is detached.
                    if (isAttachedToWindow) {
                        text = config.countingFormat.format(remainingSec)
                    }
                    delay(500L.milliseconds) // 每 500ms 刷新一次
                }
            } else {
                // --- 普通模式：每秒递减一次 ---
                for (i in config.totalSeconds downTo 1) {
                    // Each value stays for one delay, so totalSeconds 3 shows 3, 2, 1 and finishes
                    // after about 3 s, while 0 skips the loop and finishes at once.
                    this@bindCountdown.text = config.countingFormat.format(i)
                    delay(1000L.milliseconds)
                }
            }

            // 5. 结束阶段：设为可点击，显示空闲文本
            this@bindCountdown.setCountdownState(true, config.idleText)
            onFinish?.invoke() // 4. 执行外部传入的结束回调

        } catch (e: CancellationException) {
            // 3. 被取消时恢复可点击状态后继续抛出
            this@bindCountdown.setCountdownState(true, config.idleText)
            // Rethrowing keeps the Job cancelled, so onFinish is never reached on this path.
            throw e
        }
    }

    // 保存 Job，避免重复启动
    this.setTag(ResourceIds2.countdownJob, job)
    return job
}

private fun TextView.setCountdownState(enabled: Boolean, idleText: String) {
    isEnabled = enabled
    // 设置背景
    setBackgroundResource(if (enabled) ResourceIdsMain.bgCountdownEnabled else ResourceIdsMain.bgCountdownDisabled)
    // 设置文字颜色
    setTextColor(ResourceUtils.getColorFromApp(if (enabled) ColorIds.countdownTextEnabled else ColorIds.countdownTextDisabled))
    // 设置文字内容
    if (enabled) {
        this@setCountdownState.text = idleText
    }
}

/**
 * 简单的倒计时逻辑
 */
fun TextView.startCountdown(scope: CoroutineScope,seconds: Int,countingFormat: String,onFinish: () -> Unit):Job {
    // 结束时间，负数秒数按 0 处理
    val endTime = SystemClock.elapsedRealtime() + seconds.coerceAtLeast(0) * 1000L  // 毫秒
    // 启动协程，每 500ms 根据剩余时间更新一次显示
    return scope.launch {
        while (isActive) {
            val now = SystemClock.elapsedRealtime()
            val remainingMs = endTime - now
            if (remainingMs <= 0) break
            // 剩余时间向上取整到秒，且不超过总秒数
            val remainingSec = ((remainingMs - 1) / 1000 + 1).coerceAtMost(seconds.coerceAtLeast(0).toLong()).toInt()
            if (isAttachedToWindow) {
                text = countingFormat.format(remainingSec)
            }
            // 每 500ms 检查一次；剩余小于 500ms 则睡到到点
            delay(minOf(500L, remainingMs).milliseconds)
        }
        // After cancellation isActive is false, so onFinish runs only when the time has run out.
        if (isActive) onFinish()
    }
}
