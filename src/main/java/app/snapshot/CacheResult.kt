/*
 * Models each outcome a snapshot cache read can return as a sealed hierarchy, so a when expression
 * over it can be exhaustive. Fresh, Unchanged and Updated carry a loaded value with its metadata,
 * while Dropped and Failure keep only the earlier value, if any, plus why no new one was kept.
 */
package app.snapshot

import failure.LoadFailureReason

sealed interface CacheResult<out T> {
    /**
     * Gives one way to read a value from any case: the loaded value for the three success cases,
     * or the previous value, possibly null, for Dropped and Failure.
     */
    val currentValue: T?

    val joined: Boolean

    data class Fresh<out T>(
        val value: T,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult<T> {
        override val currentValue: T? = value
    }

    data class Unchanged<out T>(
        val value: T,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult<T> {
        override val currentValue: T? = value
    }

    data class Updated<out T>(
        val value: T,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
    ) : CacheResult<T> {
        override val currentValue: T? = value
    }

    data class Dropped<out T>(
        val previous: T?,
        val expectedGeneration: Long,
        val actualGeneration: Long,
        override val joined: Boolean = false,
        val reason: BarrierReason = BarrierReason.GENERATION_CHANGED,
        val mutationWindow: SnapshotMutationWindow? = null,
    ) : CacheResult<T> {
        override val currentValue: T? = previous
    }

    data class Failure<out T>(
        val previous: T?,
        val error: Throwable?,
        val metadata: SnapshotMetadata,
        override val joined: Boolean = false,
        val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
    ) : CacheResult<T> {
        override val currentValue: T? = previous
    }
}
