package app.snapshot

import app.load.LoadFailureReason

sealed interface CacheResult {
    /**
     * Value callers should use for any outcome: the new value for Fresh, Unchanged and Updated,
     * and the prior value for Dropped and Failure.
     */
    val currentValue: Any?

    val joined: Boolean

    data class Fresh(
        val value: Any?,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult {
        override val currentValue: Any? = value
    }

    data class Unchanged(
        val value: Any?,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult {
        override val currentValue: Any? = value
    }

    data class Updated(
        val value: Any?,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult {
        override val currentValue: Any? = value
    }

    /**
     * The loaded value is not exposed: currentValue falls back to previous. reason defaults to
     * GENERATION_CHANGED and mutationWindow to null.
     */
    data class Dropped(
        val previous: Any?,
        val expectedGeneration: Long,
        val actualGeneration: Long,
        override val joined: Boolean = false,
        val reason: BarrierReason = BarrierReason.GENERATION_CHANGED,
        val mutationWindow: SnapshotMutationWindow? = null,
    ) : CacheResult {
        override val currentValue: Any? = previous
    }

    /**
     * error is nullable, so a failure may carry no throwable. The prior value and metadata are
     * still kept.
     */
    data class Failure(
        val previous: Any?,
        val error: Throwable?,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
        val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
    ) : CacheResult {
        override val currentValue: Any? = previous
    }
}
