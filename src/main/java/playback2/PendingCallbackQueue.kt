package playback2

/**
 * Queue of pending values with failure callbacks.
 * Tracks values with generation and active pair metadata for selective clearing.
 */
internal class PendingCallbackQueue {

  /**
   * A null ownerGeneration means removeMatching and removeStale never remove the entry; only
   * clearAll and drainValues drop it.
   */
  data class Entry(
    val ownerGeneration: Long?,
    val loadGeneration: Long?,
    val value: Any?,
    val onFailure: (() -> Unit)?,
  )

  private val entries = mutableListOf<Entry>()

  /**
   * Add a callback to the queue.
   */
  fun add(ownerGeneration: Long?, loadGeneration: Long?, value: Any?, onFailure: (() -> Unit)?) {
    entries.add(Entry(ownerGeneration, loadGeneration, value, onFailure))
  }

  /**
   * Remove the active generation pair without affecting other pendings and run their failure callbacks.
   */
  fun removeMatching(generation: Long, expectedLoadGeneration: Long?) {
    val matched = entries.filter { entry ->
      val ownerGen = entry.ownerGeneration
      val loadGen = entry.loadGeneration
      // The load generations are compared with ==, so a null expectedLoadGeneration matches only
      // entries whose loadGeneration is also null.
      ownerGen != null && ownerGen == generation && loadGen == expectedLoadGeneration
    }
    // Entries are removed before callbacks run, so a callback that re-enters the queue no longer
    // sees them.
    entries.removeAll(matched)
    matched.forEach { it.onFailure?.invoke() }
  }

  /**
   * Clear all pendings and reject their callbacks.
   */
  fun clearAll(): Int {
    val count = entries.size
    // The snapshot lets callbacks run over the removed entries even if a callback adds new ones to
    // the now-cleared list.
    val snapshot = entries.toList()
    entries.clear()
    snapshot.forEach { it.onFailure?.invoke() }
    return count
  }

  /**
   * Returns true when a matching pending value still exists for the given generation tuple.
   */
  fun containsMatching(
    ownerGeneration: Long?,
    loadGeneration: Long?,
    predicate: (Any?) -> Boolean,
  ): Boolean {
    // Both generations must match exactly, and null matches only null.
    return entries.any { entry ->
      entry.ownerGeneration == ownerGeneration &&
        entry.loadGeneration == loadGeneration &&
        predicate(entry.value)
    }
  }

  /**
   * Drain pending values and clear the queue.
   */
  fun drainValues(): List<Any?> {
    val values = entries.map { it.value }
    // Unlike the other removal paths, no onFailure callbacks run here; the caller handles the
    // drained values.
    entries.clear()
    return values
  }

  /**
   * Clear all pendings whose generation pair is stale.
   * Pendings without an owner generation are kept.
   * Active-pair compatibility is exact:
   * - owner must match expected generation
   * - load generation must match active load when both are non-null
   * Stale pendings for which [retainStale] returns true are kept.
   */
  fun removeStale(
    expectedGeneration: Long,
    activeLoadGeneration: Long?,
    retainStale: (Any?) -> Boolean = { false },
  ) {
    val stale = mutableListOf<Entry>()
    entries.forEach { entry ->
      val ownerGeneration = entry.ownerGeneration
      if (ownerGeneration == null) {
        return@forEach
      }
      val isOwnerStale = ownerGeneration != expectedGeneration
      // A null load generation on either side never counts as stale. Example: with active load 5
      // and a matching owner, entry load 4 is removed and entry load null is kept.
      val isLoadGenerationStale = activeLoadGeneration != null &&
        entry.loadGeneration != null &&
        entry.loadGeneration != activeLoadGeneration
      if (isOwnerStale || isLoadGenerationStale) {
        if (!retainStale(entry.value)) {
          stale.add(entry)
        }
      }
    }
    entries.removeAll(stale)
    stale.forEach { it.onFailure?.invoke() }
  }

  /**
   * Returns the number of pending entries.
   */
  fun pendingCount(): Int = entries.size
}
