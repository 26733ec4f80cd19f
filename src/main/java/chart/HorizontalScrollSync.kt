/*
 * Keeps several horizontally scrolling RecyclerViews at one shared pixel offset. A view reports a
 * new offset through updateOffset, which stores it and passes it to the callback of every listener
 * whose view is not the source. syncScroll moves a view by the difference between its own offset
 * and the stored one.
 */
package chart

import androidx.recyclerview.widget.RecyclerView

/**
 * 多个 RecyclerView 之间的横向滚动同步。
 *
 * 通过内部维护 [scrollOffset] 作为唯一事实来源，
 * offset 变化时广播给除来源外的所有 listener。
 */
class HorizontalScrollSync {

    /**
     * 当前滚动偏移量（像素）。所有 RecyclerView 共用同一个值，
     * 通过 [updateOffset] 推进，通过增量 scrollBy 拉齐。
     */
    private var scrollOffset: Int = 0

    /**
     * 防回环标志：true 时表示当前正在广播，期间的 [updateOffset] 调用不再处理。
     */
    private var notifying = false

    /**
     * Callbacks run in insertion order. A listener added twice is called twice.
     */
    private val listeners = mutableListOf<ScrollListener>()

    /**
     * The recyclerView is compared only to skip the source view when broadcasting.
     */
    class ScrollListener(
        val recyclerView: RecyclerView,
        private val callback: (Int) -> Unit,
    ) {
        fun dispatchOffset(offset: Int) {
            callback(offset)
        }
    }

    fun addListener(rv: RecyclerView, listener: ScrollListener) {
        listeners.add(listener)
        // 立即同步到当前目标偏移
        syncScroll(rv)
    }

    fun removeListener(listener: ScrollListener) {
        listeners.remove(listener)
    }

    /**
     * 推进 offset → 广播给所有 listener（排除来源自己）。
     */
    fun updateOffset(newOffset: Int, sourceRv: RecyclerView?) {
        if (notifying) return
        // An unchanged offset triggers no broadcast.
        if (scrollOffset == newOffset) return
        scrollOffset = newOffset
        notifyListeners(sourceRv)
    }

    /**
     * 把当前滚动位置与目标 offset 对齐。
     */
    fun syncScroll(rv: RecyclerView) {
        // Example: a shared offset of 300 with the view at 120 gives scrollBy(180, 0). Equal
        // offsets cause no scroll.
        val current = rv.computeHorizontalScrollOffset()
        val dx = scrollOffset - current
        if (dx != 0) {
            rv.scrollBy(dx, 0)
        }
    }

    fun notifyListeners(except: RecyclerView?) {
        notifying = true
        try {
            listeners.forEach { listener ->
                if (listener.recyclerView != except) {
                    listener.dispatchOffset(scrollOffset)
                }
            }
        } finally {
            // 有来源 view 时通过 post 延后重置，否则立即重置
            except?.post {
                notifying = false
            } ?: run {
                notifying = false
            }
        }
    }
}
