/*
 * Keeps one process-wide snapshot trace session at a time, opened by startSession and valid for
 * ten seconds of uptime. currentSession, isActive, logSessionMessage and logIfActive check that
 * session's table identity, sequence number or expiry before logging. logEvent caps per-table
 * event lines with counts held in a weak map keyed by the table. logLayoutBreakdown times a block
 * with a thread-local StageRecorder and restores any outer recorder afterwards, while
 * describeIdentityScan summarizes how row ids changed between two row lists. Every log write sits
 * inside runCatching, so a failing message lambda or logger does not reach the caller.
 */
package com.melretra.qeubee.ui.cell

import android.os.SystemClock
import android.util.Log
import app.table3.TableRow
import com.blankj.utilcode.util.LogUtils
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Diagnostic tracing for [TableView] snapshots, events and layout passes.
 * Every entry point is gated by [isEnabled].
 */
internal object TableViewTracer {

    /**
     * Identifies one trace window: snapshotSeq rises with each startSession call and is how
     * isActive tells a replaced session from the current one.
     */
    data class SnapshotSession(
        val snapshotSeq: Long,
        val tableIdentity: Int,
        val correlation: String,
        val startedUptimeMillis: Long,
        val expiresUptimeMillis: Long
    )

    private val sessionSeq = AtomicLong()
    /**
     * Holds only the latest started session, whatever its table; expired sessions are cleared
     * lazily by currentSession.
     */
    private val activeSession = AtomicReference<SnapshotSession?>()
    /**
     * Per-thread, so layout passes on different threads record into separate recorders.
     */
    private val stageRecorder = ThreadLocal<StageRecorder?>()
    /**
     * Weak keys let a discarded TableView drop its count.
     */
    private val eventBudget = WeakHashMap<TableView, Int>()

    fun startSession(tableIdentity: Int, correlation: String): SnapshotSession? {
        if (!isEnabled()) return null
        val now = SystemClock.uptimeMillis()
        val session = SnapshotSession(
            snapshotSeq = sessionSeq.incrementAndGet(),
            tableIdentity = tableIdentity,
            correlation = correlation,
            startedUptimeMillis = now,
            expiresUptimeMillis = now + TRACE_DURATION_MILLIS
        )
        /**
         * Overwrites any earlier session, which then fails isActive because its snapshotSeq no
         * longer matches.
         */
        activeSession.set(session)
        runCatching {
            LogUtils.w(
                TAG,
                "${describeSession(session, now)} event=trace_open durationMs=$TRACE_DURATION_MILLIS"
            )
        }
        return session
    }

    /** Returns the active session if it matches [tableIdentity] and has not expired; expired sessions are cleared. */
    fun currentSession(tableIdentity: Int?): SnapshotSession? {
        if (!isEnabled()) return null
        val session = activeSession.get() ?: return null
        // A null identity skips the table check and accepts whichever session is active.
        if (tableIdentity != null && session.tableIdentity != tableIdentity) return null
        if (SystemClock.uptimeMillis() > session.expiresUptimeMillis) {
            // compareAndSet clears only this expired session, leaving one started meanwhile by
            // another thread. Example: started at 5000 ms, it expires at 15000; a check at 15001
            // clears it, one at 15000 still returns it.
            activeSession.compareAndSet(session, null)
            return null
        }
        return session
    }

    fun logSessionMessage(tableIdentity: Int, message: () -> Any?) {
        val session = currentSession(tableIdentity) ?: return
        runCatching { LogUtils.w(TAG, "${describeSession(session)} ${message()}") }
    }

    fun describeIdentityScan(
        previous: List<TableRow>,
        current: List<TableRow>
    ): String {
        // A list over 1000 rows skips the scan entirely.
        if (previous.size > MAX_IDENTITY_LOG_ROWS || current.size > MAX_IDENTITY_LOG_ROWS) {
            return "identityScan=skipped limit=$MAX_IDENTITY_LOG_ROWS"
        }
        val oldById = previous.indexById()
        val newById = current.indexById()
        val oldBlank = previous.count { it.rowId.isNullOrBlank() }
        val newBlank = current.count { it.rowId.isNullOrBlank() }
        // indexById collapses repeated ids, so rows minus blank rows minus distinct ids gives the
        // extra copies. Example: ids a, a, b and a blank give 4 - 1 - 2 = 1.
        val oldDuplicate = previous.size - oldBlank - oldById.size
        val newDuplicate = current.size - newBlank - newById.size
        val overlap = oldById.keys intersect newById.keys
        val identityReliable = oldBlank + newBlank + oldDuplicate + newDuplicate == 0
        // With blanks or duplicates, positions are ambiguous, so -1 is reported. Example: old
        // [a,b] and new [b,a] give idMoved=2.
        val moved = if (identityReliable) {
            overlap.count { oldById[it] != newById[it] }
        } else {
            -1
        }
        return buildString {
            append("identityScan=complete identityReliable=").append(identityReliable)
            append(" idOverlap=").append(overlap.size)
            // Added and removed count distinct ids, so blank rows and duplicate copies are left
            // out.
            append(" idAdded=").append(newById.size - overlap.size)
            append(" idRemoved=").append(oldById.size - overlap.size)
            append(" idMoved=").append(moved)
            append(" blankOld=").append(oldBlank)
            append(" blankNew=").append(newBlank)
            append(" duplicateOld=").append(oldDuplicate)
            append(" duplicateNew=").append(newDuplicate)
        }
    }

    private const val TAG = "tableview"
    private const val EVENT_TAG = "TableViewPerf"
    private const val TRACE_DURATION_MILLIS = 10_000L
    private const val MAX_IDENTITY_LOG_ROWS = 1_000
    private const val MAX_EVENT_LOGS_PER_TABLE = 160

    /**
     * Unlike currentSession, this never clears an expired session, and it matches by snapshotSeq
     * rather than table identity.
     */
    fun isActive(session: SnapshotSession): Boolean =
        isEnabled() && activeSession.get()?.snapshotSeq == session.snapshotSeq &&
            SystemClock.uptimeMillis() <= session.expiresUptimeMillis

    fun <T> runStage(stage: String, block: () -> T): T = block()

    /**
     * Logs at info level, whereas logSessionMessage logs at warn level.
     */
    fun logIfActive(session: SnapshotSession, message: () -> Any?) {
        if (!isActive(session)) return
        runCatching { LogUtils.i(TAG, "${describeSession(session)} ${message()}") }
    }

    /** Logs at most [MAX_EVENT_LOGS_PER_TABLE] events per table, then a single budget-exhausted marker. */
    fun logEvent(table: TableView, event: String, detail: () -> Any?) {
        if (!isEnabled()) return
        val count = eventBudget[table] ?: 0
        // count runs from 0: counts 0 to 159 log the event, count 160 logs the marker and stores
        // 161, after which every call returns here.
        if (count > MAX_EVENT_LOGS_PER_TABLE) return
        eventBudget[table] = count + 1
        runCatching {
            // detail is not evaluated for the marker line.
            val suffix = if (count == MAX_EVENT_LOGS_PER_TABLE) {
                "event=event_budget_exhausted limit=$MAX_EVENT_LOGS_PER_TABLE"
            } else {
                "event=$event ${detail()}"
            }
            Log.d(
                EVENT_TAG,
                "table=TableView@${System.identityHashCode(table)} " +
                    "nowNs=${System.nanoTime()} $suffix"
            )
        }
    }

    /** Runs [block] with a fresh per-thread stage recorder and logs the recorded stages if the pass was slow. */
    fun logLayoutBreakdown(
        tableIdentity: Int,
        phase: String,
        enabled: Boolean,
        block: () -> Unit
    ) {
        // When disabled, the block still runs, only without a recorder or timing.
        if (!enabled || !isEnabled()) {
            block()
            return
        }
        // Saving the outer recorder lets a nested call on the same thread hand it back afterwards.
        val previousRecorder = stageRecorder.get()
        val recorder = StageRecorder()
        stageRecorder.set(recorder)
        val started = System.nanoTime()
        try {
            block()
        } finally {
            val finished = System.nanoTime()
            // Done in finally, so an exception from block does not leave this recorder attached to
            // the thread.
            if (previousRecorder == null) stageRecorder.remove() else stageRecorder.set(previousRecorder)
            // Nothing is logged when no stage was recorded, however slow the pass.
            if (recorder.nestedStages.isNotEmpty()) {
                val thresholdNanos = 8_000_000L
                val elapsedNanos = finished - started
                // 8,000,000 ns is 8 ms; a 12,500,000 ns pass logs elapsedMs=12.5, a 7 ms pass is
                // dropped.
                if (elapsedNanos >= thresholdNanos) {
                    runCatching {
                        val nested = recorder.nestedStages.entries.joinToString(" ") { (name, stats) ->
                            "$name=$stats"
                        }
                        val body = recorder.bodyLifecycle.entries.joinToString(",") { (position, state) ->
                            "$position:${state.first}:${state.second}"
                        }
                        Log.d(
                            EVENT_TAG,
                            "table=TableView@$tableIdentity event=layout_breakdown " +
                                "phase=$phase startNs=$started endNs=$finished " +
                                "elapsedMs=${elapsedNanos / 1_000_000.0} nestedStages=true " +
                                "$nested bodyLifecycle=$body"
                        )
                    }
                }
            }
        }
    }

    /** Tracing is switched off. */
    fun isEnabled(): Boolean = false

    /**
     * ageMs is clamped at zero, so a time before the start never shows a negative age.
     */
    private fun describeSession(session: SnapshotSession, atMillis: Long = SystemClock.uptimeMillis()): String =
        "${session.correlation} snapshotSeq=${session.snapshotSeq} " +
            "table=TableView@${session.tableIdentity} uptimeMs=$atMillis " +
            "ageMs=${(atMillis - session.startedUptimeMillis).coerceAtLeast(0L)}"

    /** Maps each non-blank row id to its position; a repeated id keeps its last position. */
    private fun List<TableRow>.indexById(): Map<String, Int> = buildMap {
        this@indexById.forEachIndexed { index, row -> row.rowId?.takeIf { it.isNotBlank() }?.let { put(it, index) } }
    }

    private class StageRecorder {
        /**
         * Insertion order is kept, so stages and body entries are logged in the order they were
         * recorded.
         */
        val nestedStages = LinkedHashMap<String, Any?>()
        val bodyLifecycle = LinkedHashMap<Int, Pair<Int, Int>>()
    }

}
