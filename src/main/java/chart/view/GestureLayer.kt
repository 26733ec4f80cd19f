/*
 * Turns raw pointer events over a chart into crosshair callbacks and, when zoom is enabled, into
 * viewport scroll and scale updates. Each branch runs one endless event loop: a press starts a 500
 * ms coroutine that turns into a long press if nothing has changed the gesture state by then, and
 * later moves either follow the crosshair (long press) or act as a drag. With zoom enabled, two or
 * more pointers pinch-scale around their midpoint, a horizontal drag scrolls once scaleX exceeds
 * 1, and a release launches a decaying fling; without zoom, horizontal drags only report the
 * finger's x. gestureState, job and flingJob are shared between the loops and the coroutines they
 * launch, and viewport changes are reported only through onViewportChange.
 */
package chart.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker

import app.live.util.ToastHelper

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Scroll results are clamped to maxScroll, which is scaleX times width minus offset, floored at 0:
 * scaleX 2, width 300 and offset 20 give 580, while scaleX 1, width 300 and offset 400 give 0.
 */
@Composable
fun GestureLayer(
    modifier: Modifier = Modifier,
    viewport: ChartViewport = ChartViewport(),
    width: Float = 0f,
    offset: Float = 0f,//偏移量
    onTouch: (Float?) -> Unit,
    onViewportChange: ((ChartViewport) -> Unit)? = null,
    zoomEnabled: Boolean = false,
) {
    // 获取最大滚动范围
    val maxScroll = remember(width, viewport.scaleX) {
        (viewport.scaleX * width - offset).coerceAtLeast(0f)
    }
    val coroutineScope = rememberCoroutineScope()
    // Holds the fling's scroll position; it is snapped to the current scrollX before each fling so
    // the decay starts where the drag ended.
    val animatableX = remember { Animatable(viewport.scrollX) } //惯性动画
    // Fed every single-pointer event in the zoom branch; its x velocity at release seeds the
    // fling.
    val velocityTracker = remember { VelocityTracker() }
    // Kept so that a new press or a pinch can cancel a running fling before it reports more
    // viewport updates.
    var flingJob by remember { mutableStateOf<Job?>(null) } // 惯性动画任务
    // Read and written by the event loops and by the long-press coroutine; the coroutine only
    // promotes IDLE to LONG_PRESS, so a drag or zoom that changes the state within 500 ms
    // suppresses the long press.
    var gestureState = remember { GestureState.IDLE } // 当前手势状态
    // Handle to the pending long-press coroutine; it is cancelled on the next press and on release
    // so an old timer cannot show the crosshair.
    var job: Job? = null // 长按检测任务
    if (zoomEnabled) {
        // pointerInput is keyed on viewport, so the handler restarts with the latest scrollX and
        // scaleX after each change, and the restart also resets the locals previousSpan and
        // isHorizontalDrag.
        Box(
            modifier = modifier
                .fillMaxSize()
                .pointerInput(viewport) {
                    // Decay curve built from this scope's density, used only for the release
                    // fling.
                    val decay = splineBasedDecay<Float>(this)
                    val touchSlop = viewConfiguration.touchSlop
                    awaitPointerEventScope {
                        // Finger distance from the previous two-pointer event; 0 means there is no
                        // baseline yet, so the first pinch event only records it.
                        var previousSpan = 0f
                        var isHorizontalDrag = false
                        // The loop has no exit; it ends only when the pointerInput coroutine is
                        // cancelled.
                        while (true) {
                            val changes = awaitPointerEvent().changes
                            // 双指缩放处理
                            if (changes.size >= 2) {
                                // Only the first two pointers are measured; any others are
                                // ignored.
                                gestureState = GestureState.ZOOM
                                flingJob?.cancel()
                                val p1 = changes[0].position
                                val p2 = changes[1].position
                                val distance = (p1 - p2).getDistance()
                                val centerX = (p1.x + p2.x) / 2

                                if (previousSpan != 0f) {
                                    // The scale changes by the ratio of spans and is clamped to
                                    // 1..10; for example, a span going from 100 to 120 at scaleX 2
                                    // gives 2.4.
                                    val newScale = (distance / previousSpan * viewport.scaleX).coerceIn(1f, 10f)
                                    // Keeps the content under the pinch midpoint fixed: with
                                    // scrollX 100, centerX 50 and the scale going from 2 to 2.4,
                                    // (100+50)*1.2-50 gives 130, which is then clamped to
                                    // 0..maxScroll.
                                    val newScroll = (((viewport.scrollX + centerX) * (newScale / viewport.scaleX)) - centerX)
                                        .coerceIn(0f, maxScroll)

                                    onViewportChange?.invoke(viewport.copy(scaleX = newScale, scrollX = newScroll))
                                }
                                onTouch(null) // 隐藏十字线

                                // Only the last change is consumed.
                                changes.lastOrNull()?.consume() // 阻止事件传递
                                previousSpan = distance
                            }
                            // 单指操作处理
                            else {
                                // 当前触摸点
                                val change = changes.lastOrNull() ?: run {
                                    // An event with no changes drops the pinch baseline and waits
                                    // for the next event.
                                    previousSpan = 0f
                                    continue
                                }
                                velocityTracker.addPosition(change.uptimeMillis, change.position) // 记录触摸点速度

                                ToastHelper.logError("layer======press=${change.pressed},previousPressed=${change.previousPressed}")
                                // 按下：启动长按检测
                                if (change.pressed && !change.previousPressed) {
                                    // Press edge, where the pointer went down in this event: stop
                                    // any fling, restart the long-press timer and clear the drag
                                    // history.
                                    gestureState = GestureState.IDLE
                                    flingJob?.cancel() // 停止惯性
                                    job?.cancel() // 结束上次点击任务
                                    velocityTracker.resetTracking()//结束上次拖动

                                    ToastHelper.logInfo("layer======press=${change.pressed},previousPressed=${change.previousPressed}=down=,${change.uptimeMillis},${change.previousUptimeMillis}")

                                    ToastHelper.logInfo("gesture=====走了change.pressed && !change.previousPressed")
                                    // The coroutine captures the press event, so a long press
                                    // shows the crosshair where the finger went down, not where it
                                    // is after 500 ms.
                                    job = coroutineScope.launch{
                                        // 启动长按检测协程
                                        delay(500)
                                        if (isActive) {
                                            // 检查当前状态是否仍为IDLE
                                            if (gestureState == GestureState.IDLE) {
                                                gestureState = GestureState.LONG_PRESS
                                                onTouch(change.position.x) // 触发长按显示十字线
                                                ToastHelper.logWarn("gesture=====走了长按")
                                            }
                                        }
                                    }
                                    // Drag direction and pinch baseline start fresh for each
                                    // press.
                                    isHorizontalDrag = false
                                    previousSpan = 0f
                                }
                                // 拖动过程
                                else if (change.pressed) {
                                    val deltaX = change.position.x - change.previousPosition.x
                                    val deltaY = change.position.y - change.previousPosition.y

                                    // 双向拖动判断 (无论方向)
                                    if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop ) {
                                        // A single event's delta, not the distance from the press
                                        // point, is compared with touchSlop; every move past slop
                                        // decides the direction again, so a gesture can switch
                                        // between horizontal and vertical.
                                        isHorizontalDrag = abs(deltaX) > abs(deltaY)
                                    }
                                    // A long press keeps control until release: moves only
                                    // reposition the crosshair and never scroll.
                                    when (gestureState) {
                                        GestureState.LONG_PRESS -> {
                                            // 长按状态下更新十字线位置
                                            onTouch(change.position.x)
                                            change.consume() // 阻止事件传递
                                        }

                                        else -> {
                                            // 放大倍数大于1才能滑动
                                            if (isHorizontalDrag && viewport.scaleX > 1f) {
                                                // Vertical moves, and any drag at scale 1, stay
                                                // unconsumed for parent handlers.
                                                gestureState = GestureState.DRAG
                                                // Scroll moves opposite to the finger: dragging
                                                // right by 15 from scrollX 100 gives 85.
                                                val newScroll = (viewport.scrollX - deltaX).coerceIn(0f, maxScroll)
                                                onViewportChange?.invoke(viewport.copy(scrollX = newScroll))
                                                onTouch(null) // 隐藏十字线
                                                change.consume() // 阻止事件传递
                                            }
                                        }
                                    }
                                    previousSpan = 0f
                                }
                                //touch up
                                else {
                                    // This branch runs for every single-pointer event without a
                                    // press, not only at the release edge, and each such event
                                    // launches a new fling and hides the crosshair.
                                    ToastHelper.logInfo("gesture=====走了else")
                                    job?.cancel() //取消长按协程
                                    // Velocity in px/s from the tracked samples; after a still tap
                                    // it is near 0, so the fling ends almost at once.
                                    var velocity = velocityTracker.calculateVelocity().x // 结束速度

                                    // 双向惯性

                                    ToastHelper.logWarn("layer=========over===v=$velocity")
                                    // 重置动画并启动新动画
                                    flingJob = coroutineScope.launch {
                                        animatableX.snapTo(viewport.scrollX) // 重置动画值
                                        // The velocity is negated for the same reason a drag
                                        // subtracts deltaX: finger motion to the right lowers
                                        // scrollX.
                                        animatableX.animateDecay(
                                            initialVelocity = -velocity,
                                            animationSpec = decay
                                        ) {
                                            // 按当前视口和偏移量计算惯性滚动上限
                                            val flingMaxScroll = (viewport.scaleX * width - offset).coerceAtLeast(0f)
                                            // Each frame reports the decayed value clamped to
                                            // 0..flingMaxScroll, using the viewport captured when
                                            // this handler started.
                                            onViewportChange?.invoke(
                                                viewport.copy(
                                                    scrollX = value.coerceIn(0f, flingMaxScroll),
                                                )
                                            )
                                        }
                                    }
                                    // 状态重置
                                    gestureState = GestureState.IDLE
                                    // State is cleared right after the launch, so a later press
                                    // finds IDLE and the crosshair stays hidden while the fling
                                    // runs.
                                    onTouch(null)
                                    previousSpan = 0f
                                    isHorizontalDrag = false
                                }
                            }
                        }
                    }
                }
        )
    } else {
        // pointerInput here is keyed on Unit, so this handler never restarts and isHorizontalDrag
        // survives between events until the next press resets it.
        Box(
            modifier = modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    val touchSlop = viewConfiguration.touchSlop
                    var isHorizontalDrag = false
                    awaitPointerEventScope {
                        while (true) {
                            val changes = awaitPointerEvent().changes
                            // 当前触摸点
                            val change = changes.lastOrNull() ?: continue

                            when {
                                // 按下：启动长按检测
                                change.pressed && !change.previousPressed -> {
                                    // Press edge: reset the state and schedule the long-press
                                    // check.
                                    gestureState = GestureState.IDLE
                                    job?.cancel() // 重置长按检测
                                    isHorizontalDrag = false
                                    // 启动长按检测协程
                                    job = coroutineScope.launch {
                                        // 500 ms without a drag turns the press into a long press,
                                        // using the press position captured below.
                                        delay(500)
                                        if (isActive) {
                                            // 检查当前状态是否仍为IDLE
                                            if (gestureState == GestureState.IDLE) {
                                                gestureState = GestureState.LONG_PRESS
                                                onTouch(change.position.x) // 触发长按显示十字线
                                            }
                                        }
                                    }
                                }
                                // 拖动过程
                                change.pressed -> {
                                    val deltaX = change.position.x - change.previousPosition.x
                                    val deltaY = change.position.y - change.previousPosition.y

                                    // 双向拖动判断 (无论方向)
                                    if (!isHorizontalDrag && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                                        // Unlike the zoom branch, the direction is decided once
                                        // per press: the first move whose delta exceeds touchSlop
                                        // fixes it.
                                        isHorizontalDrag = abs(deltaX) > abs(deltaY)
                                    }

                                    when (gestureState) {
                                        GestureState.LONG_PRESS -> {
                                            // 长按状态下更新十字线位置
                                            onTouch(change.position.x)
                                            change.consume() // 阻止事件传递
                                        }

                                        else -> {
                                            // Without zoom, a horizontal drag only moves the
                                            // crosshair to the finger's x; vertical drags stay
                                            // unconsumed.
                                            if (isHorizontalDrag) {
                                                gestureState = GestureState.DRAG
                                                onTouch(change.position.x)
                                                change.consume() // 阻止事件传递
                                            }
                                        }
                                    }
                                }
                                // 手势结束
                                else -> {
                                    // Release, or any later event with no press: cancel the
                                    // pending long press, reset the state and hide the crosshair.
                                    job?.cancel() // 结束长按检测
                                    // 状态重置
                                    gestureState = GestureState.IDLE
                                    onTouch(null) // 隐藏十字线
                                }
                            }
                        }
                    }
                }
        )
    }
}
