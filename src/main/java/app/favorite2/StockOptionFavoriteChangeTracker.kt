/*
 * Keeps one shared, atomically incremented revision for these favorites and lets each consumer see
 * whether it has changed since that consumer last caught up. advanceRevision bumps the counter and
 * logs the source. createReconciler pins the current value as a reconciler's baseline. Callers
 * then call reconcile, do their refresh, and call takePendingRevision to commit the pending value
 * as the new baseline.
 */
package app.favorite2

import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.atomic.AtomicLong

/**
 * 股票期权的收藏变更追踪入口。
 *
 * 需要补一次 refresh 时把当前 revision 记到 pending revision 里，之后再统一消费，
 * 避免同一 revision 重复补跑。
 */
internal object StockOptionFavoriteChangeTracker {
    private class RevisionCounter {
        private val counter = AtomicLong(0L)

        fun increment(): Long = counter.incrementAndGet()

        val count: Long
            get() = counter.get()
    }

    internal class RevisionReconciler(
        initialRevision: Long,
        private val currentRevisionProvider: () -> Long
    ) {
        private var lastRevision = initialRevision
        private var pendingRevision: Long? = null

        /**
         * Commits the pending revision as the new baseline and clears it. When no reconcile has
         * flagged a revision, it returns null and changes nothing.
         */
        fun takePendingRevision(): Long? {
            return pendingRevision?.also {
                lastRevision = it
                pendingRevision = null
            }
        }

        /**
         * Example with skipIfPending true: last is 3, live is 5 and nothing is pending, so
         * shouldReconcile is true and pending becomes 5. A second call returns false. After
         * takePendingRevision moves last to 5, changed is false. With false, every changed call
         * flags again.
         */
        fun reconcile(skipIfPending: Boolean): RevisionObservation {
            val currentRevision = currentRevisionProvider()
            val changed = lastRevision != currentRevision
            val shouldReconcile = changed && (pendingRevision != currentRevision || !skipIfPending)
            if (shouldReconcile) {
                pendingRevision = currentRevision
            }
            return RevisionObservation(
                observed = lastRevision,
                current = currentRevision,
                changed = changed,
                shouldReconcile = shouldReconcile
            )
        }
    }

    data class RevisionObservation(
        val observed: Long,
        val current: Long,
        val changed: Boolean,
        val shouldReconcile: Boolean
    )

    private val tracker = RevisionCounter()

    fun currentRevision(): Long = tracker.count

    fun advanceRevision(source: String): Long {
        val revision = tracker.increment()
        val logSource = source.takeUnless { it.isBlank() } ?: "unknown"
        // 期权专属日志，方便观察收藏变动后 revision 的推进。
        LogUtils.iTag(
            "StockOptionTrace",
            "event=favorite_revision_advanced source=$logSource revision=$revision"
        )
        return revision
    }

    internal fun createReconciler(): RevisionReconciler {
        // 钉住上次看到的 revision，每次 reconcile 时重新读取当前 revision 做比较。
        return RevisionReconciler(
            initialRevision = currentRevision(),
            currentRevisionProvider = ::currentRevision
        )
    }
}
