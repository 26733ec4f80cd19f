/*
 * Turns RecyclerView scroll state changes into one start callback per scroll and a debounced end
 * callback. The collector is launched on construction, attach registers the scroll listener and
 * the lifecycle observer, and onDestroy unregisters both. The scroll listener writes a Boolean
 * into a StateFlow. The collector reports start on the first non-idle value and reports end only
 * after 500 ms of idle.
 */
package app.scroll

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ScrollStateTracker(
    private val lifecycleScope: CoroutineScope,
    private val onScrollStart: (() -> Unit)?,
    private val onScrollEnd: (() -> Unit)?,
) : DefaultLifecycleObserver {
    private var recyclerView: RecyclerView? = null
    private var idlePending = false
    private val scrollState = MutableStateFlow(false)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Dragging and settling both map to true, and a StateFlow skips a value equal to its
            // current one, so a drag that turns into a fling emits nothing.
            scrollState.value = newState != RecyclerView.SCROLL_STATE_IDLE
        }
    }

    init {
        observeScrollState()
    }

    fun attach(recyclerView: RecyclerView, owner: LifecycleOwner): ScrollStateTracker {
        this.recyclerView = recyclerView
        owner.lifecycle.addObserver(this)
        recyclerView.addOnScrollListener(scrollListener)
        return this
    }

    fun observeScrollState() {
        lifecycleScope.launch {
            // The first idle value is the initial state, not the end of a scroll.
            var active = true
            scrollState.collectLatest { isActive ->
                when {
                    active && !isActive -> {
                        active = false
                        return@collectLatest
                    }

                    isActive -> {
                        active = false
                        // idlePending stays true until an end is reported, so scrolling again
                        // within the 500 ms wait cancels that wait without a second onScrollStart.
                        if (!idlePending) {
                            idlePending = true
                            onScrollStart?.invoke()
                        }
                    }

                    else -> {
                        active = false
                        // Reported only after staying idle for 500 ms; a new value cancels the wait.
                        delay(500)
                        idlePending = false
                        onScrollEnd?.invoke()
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

}
