/*
 * Fans load states out to weakly held observers and replays the newest states to each observer as
 * it joins.
 */
package app.paging2

import androidx.paging.CombinedLoadStates
import java.util.Collections
import java.util.WeakHashMap

/**
 * 管理 pageStates 的订阅者：缓存最新一帧的 pageStates，并在新订阅者加入时立即呈递给它。
 *
 * 订阅者以弱引用持有；分发时遍历订阅者的副本，并跳过期间已被移除的订阅者，
 * 因此在回调中增删订阅者不会引发并发修改异常。
 */
internal class State2Observable {
    private val observers: MutableSet<(CombinedLoadStates) -> Unit> =
        Collections.newSetFromMap(WeakHashMap<(CombinedLoadStates) -> Unit, Boolean>())
    private var lastStates: CombinedLoadStates? = null
    /**
     * One stored lambda, so the same instance can be passed both when registering and when
     * unregistering.
     */
    val listener: (CombinedLoadStates) -> Unit = { dispatch(it) }

    private fun dispatch(states: CombinedLoadStates) {
        lastStates = states
        observers.toList().forEach { observer ->
            if (observer in observers) {
                observer.invoke(states)
            }
        }
    }

    fun addObserver(observer: (CombinedLoadStates) -> Unit) {
        // An observer already in the set is not added again and gets no replay.
        if (observers.add(observer)) {
            lastStates?.let(observer)
        }
    }

    fun removeObserver(observer: (CombinedLoadStates) -> Unit) {
        observers.remove(observer)
    }

    fun clear() {
        observers.clear()
        // Dropping the cached states means observers added after clear get nothing until the next
        // dispatch.
        lastStates = null
    }
}
