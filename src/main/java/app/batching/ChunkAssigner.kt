/*
 * Maps named chunks, each a set of item strings, onto live subscription batches, starting from the
 * previous state. computeBatchPlan first keeps chunks whose items and batches are unchanged, then
 * covers the rest from existing batches by greedy set cover. Any chunk still missing items gets
 * one new batch. It returns the batches to cancel, the batches to subscribe and the next state, or
 * null when no fresh id can be made.
 */
package app.batching

import java.util.concurrent.CancellationException

/**
 * createSubscribeId gives the raw id text; a throw or a blank result counts as a failed attempt in
 * generateSubscribeId.
 */
internal class ChunkAssigner(
  private val createSubscribeId: () -> String,
) {
  fun computeBatchPlan(
    current: DirectSocketBatchState,
    desiredChunks: Map<String, Set<String>>,
    subscribeIdPrefix: String,
  ): DirectSocketBatchPlan? {
    // Blank items are dropped and chunks left empty are removed, so such a chunk gets no
    // assignment and its old batches can land in batchesToCancel.
    val normalized = desiredChunks.mapValues { (_, items) ->
      items.filterTo(mutableSetOf()) { it.isNotBlank() }
    }.filterValues { it.isNotEmpty() }

    // New batches are added to this working copy, so later chunks in the same pass can reuse them.
    val liveById = current.liveBatches.toMutableMap()
    val nextAssignments = mutableMapOf<String, Set<String>>()
    val added = mutableListOf<DirectSocketLiveBatch>()

    keepUnchangedBatches(current, normalized, liveById, nextAssignments)
    addUnassignedChunks(current, normalized, liveById, nextAssignments)

    // Largest chunks come first, with ties ordered by key. Example: A={x,y} and B={y}, with no
    // live batches. A opens n1={x,y}, then B's tryAssign finds y in n1 and shares it.
    val unassigned = normalized.entries
      .asSequence()
      .filter { it.key !in nextAssignments }
      .sortedWith(
        compareByDescending<Map.Entry<String, Set<String>>> { it.value.size }
          .thenBy { it.key },
      )
    unassigned.forEach { (chunkId, items) ->
      val preferredSubscribeIds = current.assignments[chunkId].orEmpty()
      val assigned = tryAssign(items, liveById, preferredSubscribeIds)
      if (assigned != null) {
        nextAssignments[chunkId] = assigned
      } else {
        // Reuse batches already assigned elsewhere, then open a new batch for whatever they don't cover.
        val coverSubscribeIds = greedyCoverNoPreferred(
          items,
          collectAssignedIds(nextAssignments).mapNotNull(liveById::get)
            .associateBy { it.subscribeId },
        )
        val coveredItems = resolveSubscribeIds(coverSubscribeIds, liveById)
        // This is never empty: tryAssign failed, so the union of all batches misses some item, and
        // the covering batches are a subset of those batches.
        val unresolved = items - coveredItems
        // If no id can be made, the whole plan is null, so nothing is sent or committed.
        val id = generateSubscribeId(subscribeIdPrefix, liveById.keys) ?: return null
        val newLive = DirectSocketLiveBatch(id, unresolved.toCollection(LinkedHashSet()))
        liveById[newLive.subscribeId] = newLive
        added += newLive
        nextAssignments[chunkId] = coverSubscribeIds + newLive.subscribeId
      }
    }

    val usedSubscribeIds = collectAssignedIds(nextAssignments)
    // These are previous batches that no chunk refers to any more; nextLive keeps only referenced
    // batches, new ones included.
    val removed = current.liveBatches.values.filter { it.subscribeId !in usedSubscribeIds }

    val nextLive = usedSubscribeIds.mapNotNull(liveById::get).associateBy { it.subscribeId }
    val nextState = DirectSocketBatchState(
      desiredChunks = normalized,
      liveBatches = nextLive,
      assignments = nextAssignments,
    )

    return DirectSocketBatchPlan(
      batchesToCancel = removed,
      batchesToSubscribe = added,
      nextState = nextState,
    )
  }

  private fun keepUnchangedBatches(
    current: DirectSocketBatchState,
    normalized: Map<String, Set<String>>,
    liveById: Map<String, DirectSocketLiveBatch>,
    nextAssignments: MutableMap<String, Set<String>>,
  ) {
    normalized.forEach { (chunkId, items) ->
      if (current.desiredChunks[chunkId] != items) return@forEach
      val currentSubscribeIds = current.assignments[chunkId].orEmpty()
      val stillValid = currentSubscribeIds.filterTo(mutableSetOf()) { it in liveById.keys }
      val coverage = resolveSubscribeIds(stillValid, liveById)
      if (coverage.containsAll(items)) {
        nextAssignments[chunkId] = stillValid
      }
    }
  }

  /**
   * Assigns chunks that existing batches fully cover; the others are left for the second pass in
   * computeBatchPlan.
   */
  private fun addUnassignedChunks(
    current: DirectSocketBatchState,
    normalized: Map<String, Set<String>>,
    liveById: Map<String, DirectSocketLiveBatch>,
    nextAssignments: MutableMap<String, Set<String>>,
  ) {
    normalized.entries
      .asSequence()
      .filter { it.key !in nextAssignments }
      .sortedWith(
        compareByDescending<Map.Entry<String, Set<String>>> { it.value.size }
          .thenBy { it.key },
      )
      .forEach { (chunkId, items) ->
        val preferredSubscribeIds = current.assignments[chunkId].orEmpty()
        val assigned = tryAssign(items, liveById, preferredSubscribeIds)
        if (assigned != null) {
          nextAssignments[chunkId] = assigned
        }
      }
  }

  private fun tryAssign(
    items: Set<String>,
    liveById: Map<String, DirectSocketLiveBatch>,
    preferredSubscribeIds: Set<String>,
  ): Set<String>? {
    // The union of every batch's items. greedyCover runs only when this union holds all items, so
    // a non-null result covers the whole chunk.
    val covered = liveById.values.fold(mutableSetOf<String>()) { acc, live ->
      acc.addAll(live.items)
      acc
    }
    if (!covered.containsAll(items)) return null
    return greedyCover(items, liveById, preferredSubscribeIds)
  }

  // Greedy set cover: most remaining items first, then preferred ids, smaller batches, and id order.
  private fun greedyCover(
    items: Set<String>,
    liveById: Map<String, DirectSocketLiveBatch>,
    preferredSubscribeIds: Set<String>,
  ): Set<String> {
    val remaining = items.toMutableSet()
    val chosen = linkedSetOf<String>()
    // Example: items {a,b,c}, P={a,b} preferred and Q={a,b,c,d}. Q covers 3 items, so it wins and
    // ends the loop. The break returns a partial cover when no batch holds a remaining item.
    while (remaining.isNotEmpty()) {
      val next = liveById.values
        .asSequence()
        .filter { live ->
          live.subscribeId !in chosen && live.items.any { it in remaining }
        }
        .sortedWith(
          compareByDescending<DirectSocketLiveBatch> { live ->
            live.items.count { it in remaining }
          }
            .thenByDescending { it.subscribeId in preferredSubscribeIds }
            .thenBy { it.items.size }
            .thenBy { it.subscribeId },
        )
        .firstOrNull() ?: break
      chosen += next.subscribeId
      remaining.removeAll(next.items)
    }
    return chosen
  }

  private fun greedyCoverNoPreferred(
    items: Set<String>,
    liveById: Map<String, DirectSocketLiveBatch>,
  ): Set<String> {
    return greedyCover(items, liveById, emptySet())
  }

  private fun collectAssignedIds(assignments: Map<String, Set<String>>): Set<String> {
    // A batch shared by several chunks appears once.
    return buildSet {
      for (ids in assignments.values) {
        addAll(ids)
      }
    }
  }

  private fun resolveSubscribeIds(
    subscribeIds: Set<String>,
    liveById: Map<String, DirectSocketLiveBatch>,
  ): Set<String> {
    // Ids missing from liveById add no items.
    return subscribeIds.flatMapTo(mutableSetOf()) { id -> liveById[id]?.items ?: emptySet() }
  }

  // Up to 10 attempts at a non-blank id that is not already in use.
  private fun generateSubscribeId(prefix: String, exists: Set<String>): String? {
    // Any other thrown error counts as a blank attempt, but CancellationException is rethrown.
    // exists holds ids made earlier in this plan, so new ids never clash.
    for (attempt in 0 until 10) {
      val fresh = try {
        createSubscribeId().trim()
      } catch (exc: CancellationException) {
        throw exc
      } catch (exc: Exception) {
        ""
      }
      if (fresh.isEmpty()) continue
      val candidate = prefix + fresh
      if (candidate !in exists) {
        return candidate
      }
    }
    return null
  }

  private companion object
}
