/*
 * Keeps several horizontally scrolling RecyclerViews aligned on the same first item and pixel
 * offset. Each attached view gets one scroll listener. When that view scrolls horizontally, its
 * first visible position and left edge are saved and applied to every other attached view. The
 * syncing flag stops those programmatic scrolls from starting the same copy again. A newly
 * attached view is moved to the last saved position, so views added later line up with the rest.
 */
package app.live.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动同步帮助类
 * 实现多个RecyclerView联动滚动
 */
class ScrollSyncHelper {
    // 关联的RecyclerView集合
    private val linkedRecyclerViews = mutableSetOf<RecyclerView>()

    // 同步锁，防止递归调用
    private var syncing = false

    // 状态保存变量
    private var firstPosition: Int = 0
    /**
     * Both start at 0, so a view attached before any scroll is placed at item 0 with no offset.
     */
    private var firstOffset: Int = 0

    /**
     * 关联RecyclerView
     * @param rv 要关联的RecyclerView
     */
    fun attach(rv: RecyclerView) {
        // 防止重复添加监听器
        if (linkedRecyclerViews.add(rv)) {
            // Set.add returns false for a view that is already attached, so it gets no second
            // listener but is still repositioned below.
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // 防止递归调用和只处理水平滚动
                    if (syncing || dx == 0) return

                    // Views without a LinearLayoutManager neither drive nor receive syncing.
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val firstVisibleItem = lm.findFirstVisibleItemPosition()
                    if (firstVisibleItem == RecyclerView.NO_POSITION) return

                    // 获取第一项的偏移量
                    val firstView = lm.findViewByPosition(firstVisibleItem) ?: return
                    // Left edge relative to the RecyclerView. It is negative when the item is
                    // partly scrolled off, for example -40 means 40 px are hidden.
                    val offset = firstView.left

                    // 保存滚动状态
                    firstPosition = firstVisibleItem
                    firstOffset = firstView.left

                    // 设置同步锁
                    syncing = true

                    // 同步到其他RecyclerView
                    for (view in linkedRecyclerViews) {
                        // The view that scrolled already has this position and is skipped.
                        if (view != recyclerView) {
                            restorePosition(view, firstVisibleItem, offset)
                        }
                    }

                    // 重置同步锁
                    syncing = false
                }
            })
        }

        // 对新关联的RecyclerView，也同步当前位置
        restorePosition(rv, firstPosition, firstOffset)
    }

    /**
     * 恢复RecyclerView到指定位置
     * @param view 目标RecyclerView
     * @param pos 目标位置
     * @param offset 目标偏移量
     */
    private fun restorePosition(view: RecyclerView, pos: Int, offset: Int) {
        // stopScroll cancels any fling in progress, so it cannot override the jump.
        val lm = view.layoutManager as? LinearLayoutManager ?: return

        // 停止可能正在进行的滚动
        view.stopScroll()

        // 避免动画冲突
        val itemAnimator = view.itemAnimator
        // The animator is removed during the jump and restored in a posted task, which runs after
        // the current message has finished.
        view.itemAnimator = null

        // 滚动到指定位置
        lm.scrollToPositionWithOffset(pos, offset)

        // 恢复动画
        view.post {
            view.itemAnimator = itemAnimator
        }
    }
}
