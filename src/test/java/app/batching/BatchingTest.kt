/*
 * Exercises three pieces of socket batching. ChunkAssigner turns per-chunk id sets into batches to
 * subscribe and to cancel. BatchStateStore hands out guards that refuse commits made stale by a
 * cancel or a reset. BatchProcessor sends grouped items when batchSize is reached or after
 * maxDelay, and pauses according to its FlushPolicy. The timing tests run in runBlocking, so the
 * processor's timers run on the test's own scope, and delay gives them time to fire.
 */
package app.batching

import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.batch.FlushPolicy
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BatchingTest {

    @Test
    fun chunksReuseLiveBatchesOpenOnlyWhatIsMissingAndCancelTheUnused() {
        var next = 0
        // The id source is a counter, so batches opened in order get id0, id1 and so on, behind
        // the prefix passed to computeBatchPlan.
        val assigner = ChunkAssigner { "id${next++}" }
        // The chunk whose only id is blank gets no batch and no assignment.
        val first = assigner.computeBatchPlan(DirectSocketBatchState(), mapOf("c1" to setOf("a", "b"), "c2" to setOf(" ")), "p-")!!
        assertEquals(listOf(DirectSocketLiveBatch("p-id0", setOf("a", "b"))), first.batchesToSubscribe)
        assertEquals(setOf("c1"), first.nextState.assignments.keys)

        // c1 unchanged keeps its batch; c2 needs only "c" in a new one
        val second = assigner.computeBatchPlan(first.nextState, mapOf("c1" to setOf("a", "b"), "c2" to setOf("b", "c")), "p-")!!
        assertEquals(listOf(DirectSocketLiveBatch("p-id1", setOf("c"))), second.batchesToSubscribe)
        // A chunk may span several batches: c2 takes a and b from c1's batch and c from the new
        // one.
        assertEquals(setOf("p-id0", "p-id1"), second.nextState.assignments.getValue("c2"))

        // dropping c1 and c2 cancels both batches
        val third = assigner.computeBatchPlan(second.nextState, emptyMap(), "p-")!!
        assertEquals(setOf("p-id0", "p-id1"), third.batchesToCancel.map { it.subscribeId }.toSet())
        // An id source that yields an empty string makes the whole plan null rather than producing
        // a batch with a blank id.
        assertNull(ChunkAssigner { "" }.computeBatchPlan(DirectSocketBatchState(), mapOf("c" to setOf("x")), "p-"))
    }

    @Test
    fun aGuardFromBeforeACancelOrResetCannotCommit() {
        val store = BatchStateStore()
        val key = BatchStateKey(BatchScope("socket", "spec"), "user")
        val guard = store.snapshot(key).guard
        // A guard from snapshot commits while nothing has changed since it was taken.
        assertTrue(store.commitState(key, guard, DirectSocketBatchState(assignments = mapOf("c" to setOf("id")))))
        store.cancelScope(key.scope)
        // cancelScope invalidates the guard and clears the scope's state, so the late commit is
        // refused and the snapshot shows no assignments.
        assertFalse(store.commitState(key, guard, DirectSocketBatchState()))
        assertEquals(emptyMap<String, Set<String>>(), store.snapshot(key).state.assignments)
        val fresh = store.snapshot(key).guard
        store.reset()
        // reset invalidates even a guard taken after the cancel.
        assertFalse(store.isGuardValid(key, fresh))
    }

    @Test
    fun batchesGoOutAtBatchSizeOrAfterTheDelayAndPausingFollowsThePolicy() = runBlocking {
        val sent = mutableListOf<Map<Any, List<Int>>>()
        fun processor(policy: FlushPolicy) =
            BatchProcessor<Int>("t", BatchConfig(batchSize = 3, minInterval = 0, maxDelay = 100, flushPolicy = policy), this) { sent += this }

        val flush = processor(FlushPolicy.FLUSH)
        flush.addAll(mapOf("k" to listOf(1, 2, 3)))
        // Reaching batchSize sends the batch at once, before addAll returns.
        assertEquals(listOf(mapOf<Any, List<Int>>("k" to listOf(1, 2, 3))), sent)
        flush.addItem("k", 4)
        assertEquals(1, sent.size)
        // 250 ms is well past the 100 ms maxDelay, so the single item has gone out by timer.
        delay(250)
        assertEquals(listOf(4), sent.last()["k"])
        // pausing under FLUSH sends what is held and drops what comes after
        flush.addItem("k", 5)
        flush.pause()
        flush.addItem("k", 6)
        assertEquals(listOf(5), sent.last()["k"])

        sent.clear()
        val discard = processor(FlushPolicy.DISCARD)
        discard.addItem("k", 1)
        discard.pause()
        discard.resume()
        discard.addItem("k", 2)
        delay(250)
        // Under DISCARD, pause drops the held 1, and after resume new items are accepted again, so
        // only 2 is sent.
        assertEquals(listOf(mapOf<Any, List<Int>>("k" to listOf(2))), sent)
    }

    @Test
    fun aTimedBatchReachesASuspendingListenerAndKeepHoldsTheBufferWhilePaused() = runBlocking {
        val sent = mutableListOf<Map<Any, List<Int>>>()
        // The listener suspends before it records the batch, and the timed flush still delivers
        // it.
        val timed = BatchProcessor<Int>("t", BatchConfig(batchSize = 3, minInterval = 0, maxDelay = 100), this) { delay(1); sent += this }
        timed.addItem("k", 1)
        delay(250)
        assertEquals(listOf(mapOf<Any, List<Int>>("k" to listOf(1))), sent)

        sent.clear()
        val keep = BatchProcessor<Int>("t", BatchConfig(batchSize = 3, minInterval = 0, maxDelay = 100, flushPolicy = FlushPolicy.KEEP), this) { sent += this }
        keep.pause()
        keep.addItem("k", 1)
        delay(150)
        // past maxDelay while paused under KEEP: still held until resume
        keep.addItem("k", 2)
        delay(50)
        assertTrue(sent.isEmpty())
        keep.resume()
        // resume sends the kept items at once, in one batch and in arrival order.
        assertEquals(listOf(mapOf<Any, List<Int>>("k" to listOf(1, 2))), sent)
    }
}
