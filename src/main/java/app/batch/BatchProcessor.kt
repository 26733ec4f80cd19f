/*
 * Buffers items grouped by key and hands them to a suspend handler as a map snapshot, either when
 * the buffered count reaches a threshold or when a timer computed from maxDelay and minInterval
 * fires. Every path that touches the buffer, the counters or the jobs runs under one Mutex, and
 * every dispatch calls the handler while that lock is held, so the handler must not call a locking
 * method of the same processor. Pausing follows the FlushPolicy. Under FLUSH and DISCARD, a flag
 * makes adds drop items after the buffer is sent or cleared. Under KEEP, adds continue, but the
 * threshold rises to maxPending and the timer stretches until resume. An optional initial delay
 * also drops adds until it ends.
 */
package app.batch

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 批量处理器 - 专注于批量处理逻辑
 *
 * 只负责：收集 → 组批 → 分发
 */
class BatchProcessor<T : Any>(
    private val name: String,
    private val config: BatchConfig,
    private val scope: CoroutineScope,
    private val onBatchUpdate: suspend Map<Any, List<T>>.() -> Unit
) {
    /** 互斥锁：保护所有可变状态访问 */
    private val mutex = Mutex()
    
    /** 通道暂停标志（FLUSH/DISCARD 策略），原子操作保证可见性 */
    private val paused = AtomicBoolean(false)
    
    /** KEEP 策略生效标志（requestFlush/pause 后为 true，resume 后重置） */
    @Volatile private var keepActive = false
    
    /** 待处理数据缓冲区（按 key 分组）：namedId -> [item1, item2, ...] */
    private val pending = mutableMapOf<Any, MutableList<T>>()
    
    /** 当前待处理数据总数（缓存避免遍历计算） */
    private var pendingCount = 0
    
    /** 定时刷新任务 */
    private var flushJob: Job? = null
    
    /** 最后刷新的时间戳（用于最小间隔检查） */
    private var lastFlushTime = 0L
    
    /** 首次缓存数据的时间戳（用于计算起始延迟） */
    private var firstItemTime = 0L
    
    /** 起始延迟定时任务（仅在存在初始延迟时有效） */
    private var timerJob: Job? = null
    
    /** 起始延迟是否激活（true=停机/暂停中，false=已恢复） */
    @Volatile private var initialDelayActive = config.initialDelay > 0

    /**
     * initialDelayActive is declared above this block, so it is already true when the timer
     * starts; until the timer fires, every add returns early.
     */
    init {
        if (config.initialDelay > 0) {
            startInitialDelay()
        }
    }

    // ========== 公共 API ==========

    /**
     * 添加单个数据项
     * @param namedId 数据所属的批次 ID
     * @param item 数据项
     */
    suspend fun addItem(namedId: Any, item: T) {
        // 暂停期间丢弃数据
        if (getPauseReason() != null) return
        
        // The check above skips taking the lock for the common paused case; this second check
        // inside the lock is the one that decides.
        mutex.withLock {
            // 再次检查（获得锁后状态可能已变化）
            if (getPauseReason() != null) return
            
            // 防止内存无限增长
            if (pendingCount >= config.maxPending) {
                // Dispatching before the add keeps the buffer at or below maxPending items.
                dispatchBatch()
            }
            
            if (pending.isEmpty()) {
                // Only the first item after an empty buffer sets the start time that computeDelay
                // and flushIfExpired measure maxDelay from.
                firstItemTime = System.currentTimeMillis()
            }
            
            pending.getOrPut(namedId) { mutableListOf() }.add(item)
            pendingCount++
            
            val threshold = if (config.flushPolicy == FlushPolicy.KEEP && keepActive) {
                // While KEEP is holding, batches grow to maxPending instead of batchSize. For
                // example, with batchSize 50 and maxPending 1000, the 50th item only schedules a
                // timer.
                config.maxPending
            } else {
                config.batchSize
            }
            
            if (pendingCount < threshold) {
                scheduleFlush()
            } else {
                dispatchBatch()
            }
        }
    }

    /**
     * 批量添加数据项（单次加锁、批量入队）
     * @param map 数据按 batchId 分组
     */
    suspend fun addAll(map: Map<Any, List<T>>) {
        // 暂停期间丢弃数据
        if (getPauseReason() != null) return
        
        mutex.withLock {
            // 再次检查（获得锁后状态可能已变化）
            if (getPauseReason() != null) return
            
            // 防止内存无限增长
            val incomingCount = map.values.sumOf { it.size }
            // Example: maxPending 100, 30 buffered and 120 incoming gives 150 > 100, so the 30 are
            // sent first. The loop then adds 100 items, the last 20 are not added, and the full
            // buffer is dispatched below.
            if (pendingCount + incomingCount > config.maxPending) {
                dispatchBatch()
            }
            
            if (pending.isEmpty()) {
                firstItemTime = System.currentTimeMillis()
            }
            
            // 批量添加数据
            var itemsAdded = 0
            for ((id, items) in map) {
                for (item in items) {
                    // Items past maxPending are not added, even after the dispatch above, when a
                    // single call brings more than maxPending.
                    if (pendingCount >= config.maxPending) {
                        break
                    }
                    pending.getOrPut(id) { mutableListOf() }.add(item)
                    pendingCount++
                    itemsAdded++
                }
                if (pendingCount >= config.maxPending) break
            }
            
            // 检查是否需要立即刷新
            val threshold = if (config.flushPolicy == FlushPolicy.KEEP && keepActive) {
                config.maxPending
            } else {
                config.batchSize
            }
            
            if (pendingCount < threshold) {
                scheduleFlush()
            } else {
                dispatchBatch()
            }
        }
    }

    /**
     * 清除所有待处理数据并重置所有状态（不加锁，直接执行）
     */
    fun clearAll() {
        // This method does not take the mutex, which lets it be called outside a coroutine; reset
        // does the same work under the lock.
        flushJob?.cancel()
        flushJob = null
        timerJob?.cancel()
        timerJob = null
        pending.clear()
        pendingCount = 0
        paused.set(false)
        keepActive = false
        // Clearing this lets adds through immediately, even if the initial delay had not yet run
        // out.
        initialDelayActive = false
        lastFlushTime = 0L
        firstItemTime = 0L
    }

    /**
     * 重置处理器状态（清空缓冲区、时间戳和各标志，取消起始延迟）
     */
    suspend fun reset() = mutex.withLock {
        pending.clear()
        pendingCount = 0
        cancelFlushJob()
        timerJob?.cancel()
        timerJob = null
        lastFlushTime = 0L
        firstItemTime = 0L
        initialDelayActive = false
        paused.set(false)
        keepActive = false
    }

    /**
     * 在锁内按 FlushPolicy 策略暂停（已处于该状态时不重复处理）
     * - KEEP: 设置 keepActive=true，重新调度刷新
     * - FLUSH: 设置 paused=true，立即分发待处理数据
     * - DISCARD: 设置 paused=true，丢弃待处理数据
     */
    suspend fun pause() {
        mutex.withLock {
            when (config.flushPolicy) {
                // KEEP still accepts items; the new timer comes from computeDelay with an
                // unbounded maxDelay, so data waits for maxPending or resume.
                FlushPolicy.KEEP -> {
                    if (!keepActive) {
                        keepActive = true
                        cancelFlushJob()
                        if (pending.isNotEmpty()) scheduleFlush()
                    }
                }
                FlushPolicy.FLUSH -> {
                    // The buffer is sent first; adds after this point are dropped until resume.
                    if (!paused.get()) {
                        paused.set(true)
                        if (pending.isNotEmpty()) {
                            dispatchBatch()
                        }
                    }
                }
                FlushPolicy.DISCARD -> {
                    if (!paused.get()) {
                        paused.set(true)
                        if (pending.isNotEmpty()) {
                            pending.clear()
                            pendingCount = 0
                            cancelFlushJob()
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求刷新（根据 FlushPolicy 策略处理）
     * - FLUSH/DISCARD: 设置 paused=true，并分发或丢弃待处理数据
     * - KEEP: 设置 keepActive=true，取消当前定时器并重新调度
     */
    fun requestFlush() {
        // This call does not suspend: the flags are set at once, so adds made after it returns
        // already see them, while the reschedule or dispatch runs later in a launched coroutine.
        if (config.flushPolicy == FlushPolicy.KEEP) {
            keepActive = true
            scope.launch {
                mutex.withLock {
                    cancelFlushJob()
                    if (pending.isNotEmpty()) scheduleFlush()
                }
            }
        } else {
            paused.set(true)
            scope.launch {
                mutex.withLock {
                    when (config.flushPolicy) {
                        FlushPolicy.FLUSH -> {
                            if (pending.isNotEmpty()) {
                                dispatchBatch()
                            }
                        }
                        FlushPolicy.DISCARD -> {
                            if (pending.isNotEmpty()) {
                                cancelFlushJob()
                                pending.clear()
                                pendingCount = 0
                            }
                        }
                        else -> {} // KEEP handled above
                    }
                }
            }
        }
    }

    /**
     * 恢复处理（撤销 pause/requestFlush 的效果）
     * - KEEP: 重置 keepActive；数据达到批量或已超过最小间隔时立即分发，否则重新调度
     * - FLUSH/DISCARD: 清除 paused 标志，有待处理数据时重新调度
     */
    suspend fun resume() {
        mutex.withLock {
            if (config.flushPolicy == FlushPolicy.KEEP) {
                if (keepActive) {
                    keepActive = false
                    val now = System.currentTimeMillis()
                    val elapsed = now - lastFlushTime
                    // The buffer is sent when it is not empty and either holds at least batchSize
                    // items or the last flush is more than minInterval ago. For example, 10 items
                    // with batchSize 50 and a flush 800 ms ago against a minInterval of 500 are
                    // sent. A lastFlushTime of 0 always counts as old.
                    val shouldFlush = !(pending.isEmpty() ||
                        pendingCount < config.batchSize && elapsed <= config.minInterval)
                    if (shouldFlush) {
                        dispatchBatch()
                    } else if (pending.isNotEmpty()) {
                        // The running timer was computed with KEEP's unbounded delay, so it is
                        // replaced with one based on the normal maxDelay.
                        cancelFlushJob()
                        scheduleFlush()
                    }
                }
            } else {
                if (paused.get()) {
                    paused.set(false)
                    if (pending.isNotEmpty()) {
                        // Items can still be buffered here, because requestFlush dispatches from a
                        // coroutine that may not have run yet.
                        scheduleFlush()
                    }
                }
            }
        }
    }

    /**
     * 异步请求恢复处理
     */
    fun requestResume() {
        scope.launch {
            // resume runs later in scope, so this returns before the flags change.
            resume()
        }
    }

    // ========== 私有实现 ==========

    /**
     * 根据当前状态计算下一次调度的延迟时间
     * 核心逻辑：首次使用 maxDelay，后续根据最小间隔调整
     */
    private fun computeDelay(): Long {
        val now = System.currentTimeMillis()
        val elapsed = now - lastFlushTime
        val waited = now - firstItemTime
        
        // KEEP 激活中：无限等待，忽略 maxDelay
        val maxDelay = if (config.flushPolicy == FlushPolicy.KEEP && keepActive) {
            // Long.MAX_VALUE minus the wait time cannot overflow, because the wait time is never
            // negative.
            Long.MAX_VALUE
        } else {
            config.maxDelay
        }
        
        // Example: maxDelay 1000, minInterval 500, last flush 200 ms ago, first item 100 ms ago.
        // The elapsed time of 200 is below 500, so the delay is min(300, 900) = 300 ms. With no
        // earlier flush, or after the interval has passed, the delay is maxDelay minus the wait,
        // but never below 0.
        return if (lastFlushTime <= 0L || elapsed >= config.minInterval) {
            // 首次使用或间隔已满足：按首次时间到 maxDelay 的时长调度
            (maxDelay - waited).coerceAtLeast(0)
        } else {
            // 间隔未满足：延迟至少到上次刷新后的 minInterval 时长，上限不超过 maxDelay
            minOf(
                config.minInterval - elapsed,
                (maxDelay - waited).coerceAtLeast(0)
            )
        }
    }

    /**
     * 获取通道不可用原因（暂停、延迟等），null 表示可用
     * @return 不可用原因说明，或 null 表示可用
     */
    private fun getPauseReason(): String? = when {
        // Under KEEP the paused flag is ignored, so only the initial delay blocks adds.
        config.flushPolicy != FlushPolicy.KEEP && paused.get() -> "paused"
        initialDelayActive -> "initialDelay"
        else -> null
    }

    /**
     * 取消刷新任务
     */
    private fun cancelFlushJob() {
        flushJob?.cancel()
        flushJob = null
    }

    /**
     * 调度定时刷新任务
     * - 如果已有任务运行，检查 maxDelay
     * - 否则启动新任务，在计算得出的延迟时执行 dispatchBatch
     */
    private fun scheduleFlush() {
        // An active timer is kept rather than rescheduled; it is only cut short once the buffer
        // has waited maxDelay.
        if (flushJob?.isActive == true) {
            flushIfExpired()
            return
        }
        
        val delay = computeDelay()
        
        flushJob = scope.launch {
            delay(delay)
            mutex.withLock {
                // Clearing the field first stops dispatchBatch's cancelFlushJob from cancelling
                // this running coroutine, which would otherwise throw at the handler's next
                // suspension.
                if (flushJob === coroutineContext[Job]) flushJob = null
                dispatchBatch()
            }
        }
    }

    /**
     * 如果数据积累时间已超过 maxDelay，立即刷新
     * 场景：已有数据在等待，但定时器延迟太长，需要立即处理防止无限等待
     */
    private fun flushIfExpired() {
        // 当前积累时长 >= maxDelay 才立即刷新，不看上次刷新时间
        val waited = System.currentTimeMillis() - firstItemTime
        val keepHolding = config.flushPolicy == FlushPolicy.KEEP && keepActive
        if (waited >= config.maxDelay && !keepHolding) {
            cancelFlushJob()
            // This function does not suspend, so the dispatch is launched instead. It waits for
            // the caller to release the mutex, and it finds the buffer empty if another dispatch
            // ran in between.
            scope.launch {
                mutex.withLock { dispatchBatch() }
            }
        }
    }

    /**
     * 执行批量分发：
     * 1. 复制待处理数据
     * 2. 清空缓冲区和计数，取消刷新任务
     * 3. 更新最后刷新时间
     * 4. 交给监听器处理
     */
    private suspend fun dispatchBatch() {
        if (pending.isEmpty()) return
        
        // Each list is copied, so the handler gets a snapshot that is independent of the buffer
        // cleared next.
        val batch = pending.mapValues { it.value.toList() }
        
        pending.clear()
        pendingCount = 0
        cancelFlushJob()
        
        // 记录刷新时间（用于计算 minInterval）
        lastFlushTime = System.currentTimeMillis()
        // The start time is reset to 0; the next add into the empty buffer sets it again.
        firstItemTime = 0L
        
        // Every caller holds the mutex, so adds, pauses and timers wait until the handler returns.
        dispatch(batch)
    }

    /**
     * 调用用户提供的监听器处理批数据
     */
    private suspend fun dispatch(batch: Map<Any, List<T>>) {
        onBatchUpdate(batch)
    }

    /**
     * 启动起始延迟任务
     * - 初始化后等待 initialDelay 毫秒再启动批处理
     * - 延迟结束时清除起始延迟标志
     * - 可被 reset/clearAll/clearInitialDelay 取消
     */
    private fun startInitialDelay() {
        timerJob = scope.launch {
            delay(config.initialDelay)
            
            mutex.withLock {
                // The flag is written under the lock, so an add holding the lock sees one value
                // throughout.
                initialDelayActive = false
            }
        }
    }

    /**
     * 清除起始延迟
     * 效果：立即允许批处理继续
     */
    suspend fun clearInitialDelay() {
        mutex.withLock {
            if (initialDelayActive) {
                // Cancelling the timer keeps it from later writing the flag that has just been
                // cleared here.
                timerJob?.cancel()
                initialDelayActive = false
            }
        }
    }
}

/** The batch's entries whose key is a [K], for a handler that takes one key type. */
inline fun <reified K : Any, T> Map<Any, List<T>>.keyedBy(): Map<K, List<T>> =
    entries.mapNotNull { (key, values) -> (key as? K)?.let { it to values } }.toMap()
