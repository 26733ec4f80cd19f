/*
 * Pairs a SnapshotRequest with a LoadFeedback, which is CONTENT unless one is given, and offers
 * shared named intents in the companion. Equality and hashCode use both fields, so the same
 * request with different feedback is a different intent. isPrefetch and isUserRefresh read only
 * the feedback.
 */
package app.snapshot

import app.paging.LoadFeedback

class SnapshotLoadIntent(
    val request: SnapshotRequest,
    val feedback: LoadFeedback = LoadFeedback.CONTENT,
) {
    val isPrefetch: Boolean
        get() = feedback == LoadFeedback.PREFETCH
    val isUserRefresh: Boolean
        get() = feedback == LoadFeedback.USER_REFRESH

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SnapshotLoadIntent) {
            return false
        }
        if (request != other.request) {
            return false
        }
        return feedback == other.feedback
    }

    override fun hashCode(): Int {
        var result = request.hashCode()

        result = 31 * result + feedback.hashCode()

        return result
    }

    override fun toString(): String = "SnapshotLoadIntent(request=$request, feedback=$feedback)"

    companion object {
        val INITIAL: SnapshotLoadIntent = SnapshotLoadIntent(SnapshotRequest("INITIAL"))

        val PREFETCH: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("PREFETCH"),
            feedback = LoadFeedback.PREFETCH,
        )

        /**
         * ACTIVATE rejects cached values from the PREFETCH request's source; companion properties
         * initialize in order, so PREFETCH must stay declared above this line.
         */
        val ACTIVATE: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("ACTIVATE", rejectedCacheSources = setOf(PREFETCH.request.source)))

        /**
         * PULL and POLL both revalidate and differ only in feedback: USER_REFRESH makes
         * isUserRefresh true, and KEEP_CURRENT does not.
         */
        val PULL: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("PULL", CacheMode.REVALIDATE),
            feedback = LoadFeedback.USER_REFRESH,
        )

        val POLL: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("POLL", CacheMode.REVALIDATE),
            feedback = LoadFeedback.KEEP_CURRENT,
        )

        /**
         * Invalidation, sort reset and mutation return revalidate with the default CONTENT
         * feedback, while INITIAL, PREFETCH and ACTIVATE keep the request's default cache mode.
         */
        val EXTERNAL_INVALIDATION: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("EXTERNAL_INVALIDATION", CacheMode.REVALIDATE))

        val SORT_RESET: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("SORT_RESET", CacheMode.REVALIDATE))

        val MUTATION_RETURN: SnapshotLoadIntent = SnapshotLoadIntent(
            SnapshotRequest("MUTATION_RETURN", CacheMode.REVALIDATE))

        /**
         * Each accessor returns the same shared instance on every call; userRefresh and pull both
         * return PULL.
         */
        fun initial() = INITIAL
        fun prefetch() = PREFETCH
        fun activate() = ACTIVATE
        fun pull() = PULL
        fun userRefresh() = PULL
        fun poll() = POLL
        fun invalidated() = EXTERNAL_INVALIDATION
        fun sortReset() = SORT_RESET
        fun mutationReturn() = MUTATION_RETURN
    }
}
