/*
 * Last desired chunks, live batches by subscribe id, and the batch ids assigned to each chunk.
 */
package app.batching

data class DirectSocketBatchState(
  val desiredChunks: Map<String, Set<String>> = emptyMap(),
  val liveBatches: Map<String, DirectSocketLiveBatch> = emptyMap(),
  val assignments: Map<String, Set<String>> = emptyMap(),
)
