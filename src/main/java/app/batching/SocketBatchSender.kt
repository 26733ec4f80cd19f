/*
 * Turns desired chunks into unsubscribe and subscribe requests, then stores the resulting state
 * per scope and user. reconcile takes a snapshot with a guard, asks ChunkAssigner for a plan, and
 * sends each request while the guard stays valid. It commits state that reflects only the sends
 * that succeeded.
 */
package app.batching

import app.account.CurrentState
import app.binding2.SessionScope
import app.credentials.CredentialsProviderType
import batch.BatchRequest
import app.subscription2.DirectSocketProtocol
import app.subscription2.SubscriptionSpec
import java.util.concurrent.CancellationException

internal class SocketBatchSender(
  private val credentialsProvider: CredentialsProviderType,
  private val requestSender: (String, BatchRequest) -> Boolean,
  createSubscribeId: () -> String,
  private val requestSenderProvider: () -> (String, BatchRequest) -> Boolean,
) {
  private val batchQueue = BatchStateStore()
  private val chunkAssigner = ChunkAssigner(createSubscribeId)

  internal fun enqueueSpec(spec: SubscriptionSpec) {
    val scope = BatchScope(spec.socketTag, spec.code)
    batchQueue.cancelScope(scope)
  }

  internal fun clearQueue() {
    batchQueue.reset()
  }

  internal fun reconcile(
    spec: SubscriptionSpec,
    protocol: DirectSocketProtocol,
    desiredChunks: Map<String, Set<String>>,
  ) {
    val sessionScope = SessionScope.current()
    sessionScope?.checkActive()
    val sender = requestSenderProvider()
    sessionScope?.checkActive()
    val state = credentialsProvider.current()
    sessionScope?.checkActive()
    val scope = BatchScope(spec.socketTag, spec.code)
    // The state key combines socket tag, code and user id.
    val key = BatchStateKey(scope, state.userId)
    val queuedState = batchQueue.snapshot(key)
    val plan = chunkAssigner.computeBatchPlan(queuedState.state, desiredChunks, protocol.subscribeIdPrefix)
    if (plan == null) {
      return
    }
    val liveBatchesAfterUpdate = queuedState.state.liveBatches.toMutableMap()
    // Cancels are sent before subscribes. If the guard goes invalid, the method returns without
    // committing, and unsent requests are dropped.
    plan.batchesToCancel.forEach { batch ->
      sessionScope?.checkActive()
      if (!batchQueue.isGuardValid(key, queuedState.guard)) {
        return
      }
      // A failed unsubscribe leaves the batch live but unassigned, so the next reconcile puts it
      // in batchesToCancel again.
      if (trySendBatch(spec, protocol, state, batch, protocol.unsubscribeType, sender)) {
        liveBatchesAfterUpdate.remove(batch.subscribeId)
      }
    }
    plan.batchesToSubscribe.forEach { batch ->
      sessionScope?.checkActive()
      if (!batchQueue.isGuardValid(key, queuedState.guard)) {
        return
      }
      // A batch is recorded as live only when its subscribe succeeded.
      if (trySendBatch(spec, protocol, state, batch, protocol.subscribeType, sender)) {
        liveBatchesAfterUpdate[batch.subscribeId] = batch
      }
    }
    // Drop assignments that point at batches whose requests did not go through.
    val nextAssignments = plan.nextState.assignments.mapValues { (_, ids) ->
      ids.filterTo(mutableSetOf()) { it in liveBatchesAfterUpdate.keys }
    }
    // desiredChunks come from the plan, so a chunk whose batch failed is reassigned on the next
    // call.
    val nextState = plan.nextState.copy(
      liveBatches = liveBatchesAfterUpdate,
      assignments = nextAssignments,
    )
    sessionScope?.checkActive()
    batchQueue.commitState(key, queuedState.guard, nextState)
  }

  private fun trySendBatch(
    spec: SubscriptionSpec,
    protocol: DirectSocketProtocol,
    currentState: CurrentState,
    batch: DirectSocketLiveBatch,
    requestType: String,
    sender: (String, BatchRequest) -> Boolean,
  ): Boolean {
    // data carries the batch's items; type is protocol.subscribeType or protocol.unsubscribeType.
    val request = BatchRequest(
      action = protocol.filter,
      data = batch.items.toList(),
      accountID = currentState.accountId,
      subscribeId = batch.subscribeId,
      type = requestType,
      userId = currentState.userId,
      secondFilterKeys = protocol.secondFilterKeys,
      subscribeCategory = protocol.subscribeCategory,
    )
    // Any thrown error counts as a failed send, except CancellationException, which is rethrown.
    val sent = try {
      sender.invoke(spec.socketTag, request)
    } catch (exc: CancellationException) {
      throw exc
    } catch (exc: Exception) {
      false
    }
    return sent
  }
}
