/*
 * Tracks a revision counter for favorites and also remembers the latest revision whose change was
 * marked as touching the groups directory. All counter reads and writes are synchronized on the
 * single RevisionTracker instance. Each reconciler from createReconciler starts at the current
 * revision. It asks the tracker to observe against its own baseline, records a pending revision
 * when asked to reconcile, and commits that revision later through takePendingRevision.
 */
package app.favorite2

import com.blankj.utilcode.util.LogUtils

/**
 * 海外债收藏 revision 追踪器。
 */
internal object TorteMexFavoriteChangeTracker {
    data class RevisionObservation(
        val observed: Long,
        val current: Long,
        val changed: Boolean,
        val groupsDirectoryChanged: Boolean = false,
        val shouldReconcile: Boolean = changed
    )

    private class RevisionTracker {
        private var revision = 0L
        /**
         * Revision of the most recent advance flagged as a groups directory change. It stays 0
         * until one happens, so observing from 0 or later never reports a directory change before
         * that.
         */
        private var latestChangedRevision = 0L

        @Synchronized
        fun advance(groupsDirectoryChanged: Boolean): Long {
            // 每次收藏变更都推进一个 revision，调用方只需要比较“上次看到的 revision”与“现在的 revision”。
            revision += 1
            if (groupsDirectoryChanged) {
                latestChangedRevision = revision
            }
            return revision
        }

        @Synchronized
        fun currentRevision(): Long = revision

        /**
         * Example: advances flagged false, true, false give revisions 1, 2, 3 and
         * latestChangedRevision 2. Observing from 1 reports changed and groupsDirectoryChanged.
         * Observing from 2 reports changed only. Here shouldReconcile defaults to changed.
         */
        @Synchronized
        fun observe(observedRevision: Long): RevisionObservation {
            val currentRevision = revision
            return RevisionObservation(
                observed = observedRevision,
                current = currentRevision,
                changed = currentRevision != observedRevision,
                groupsDirectoryChanged = latestChangedRevision > observedRevision
            )
        }
    }

    internal class RevisionReconciler(
        initialRevision: Long,
        private val observeRevision: (Long) -> RevisionObservation
    ) {
        private var lastRevision = initialRevision
        private var pendingRevision: Long? = null

        /**
         * Moves the baseline to the pending revision so later observations compare against it. It
         * returns null when nothing is pending.
         */
        fun takePendingRevision(): Long? {
            return pendingRevision?.also {
                lastRevision = it
                pendingRevision = null
            }
        }

        /**
         * includeDirectoryChanges works only as the repeat guard. When true, a revision already
         * pending is not flagged again. When false, every call that sees a change flags it.
         * groupsDirectoryChanged passes through from the observation unchanged.
         */
        fun reconcile(includeDirectoryChanges: Boolean): RevisionObservation {
            val observation = observeRevision(lastRevision)
            val shouldReconcile = observation.changed &&
                (pendingRevision != observation.current || !includeDirectoryChanges)
            if (shouldReconcile) {
                pendingRevision = observation.current
            }
            return observation.copy(shouldReconcile = shouldReconcile)
        }
    }

    private val tracker = RevisionTracker()

    fun currentRevision(): Long = tracker.currentRevision()

    fun advanceRevision(
        source: String,
        groupsDirectoryChanged: Boolean
    ): Long {
        val revision = tracker.advance(groupsDirectoryChanged)
        val logSource = source.takeUnless { it.isBlank() } ?: "unknown"
        // 日志使用独立的 tag，方便单独筛选海外债收藏的 revision 变化。
        LogUtils.iTag(
            "TorteMexOptionTrace",
            "event=favorite_revision_advanced source=$logSource revision=$revision"
        )
        return revision
    }

    internal fun createReconciler(): RevisionReconciler {
        // 通过 reconciler 统一处理 pending revision：只保留最新那一份补跑机会。
        return RevisionReconciler(
            initialRevision = currentRevision(),
            observeRevision = tracker::observe
        )
    }
}
