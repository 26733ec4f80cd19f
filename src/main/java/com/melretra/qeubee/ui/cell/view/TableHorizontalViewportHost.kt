/*
 * Hosts a caller-supplied content view inside a horizontal RecyclerView with a single item of a
 * fixed size, so the content scrolls sideways within the host. The scroll offset is read from the
 * first item's left edge and converted to or from a column anchor through TableColumnLayout, using
 * the stored column widths. Touch dispatch works out each gesture's direction once the finger
 * passes the touch slop. It then either lets the list drag or hands the gesture to the parent, and
 * it asks the parent not to intercept whenever ancestor blocking is on or the list can still
 * scroll in the drag direction.
 */
package com.melretra.qeubee.ui.cell.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.multitype.BaseBindingAdapter
import app.table4.HorizontalScrollState
import app.table4.TableColumnLayout
import table.TableViewport
import app.table4.TableViewportState
import view.touch.addRecyclerDelayedLock
import view.touch.releasePagerLock

internal class TableHorizontalViewportHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), TableViewport {
    private val layoutManager: LinearLayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter: ViewportAdapter = ViewportAdapter()
    /**
     * Fixed size, no overscroll glow and no item animator, so content swaps and jumps show no
     * animation.
     */
    private val recyclerView: RecyclerView =
        RecyclerView(context).apply {
            this.layoutManager = this@TableHorizontalViewportHost.layoutManager
            setHasFixedSize(true)
            overScrollMode = View.OVER_SCROLL_NEVER
            itemAnimator = null
            this.adapter = this@TableHorizontalViewportHost.adapter
        }
    /**
     * Stays empty until setColumnWidths is called; anchor conversions before that call use an
     * empty list.
     */
    private var columnWidths: List<Int> = emptyList()
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * Becomes true once the gesture direction is decided; horizontalDragging only means something
     * while it is true.
     */
    private var intercepting: Boolean = false
    private var horizontalDragging: Boolean = false
    private var blockAncestorViewPager: Boolean = false
    /**
     * Records whether the pager lock has been added to the RecyclerView.
     */
    private var blockRegistered: Boolean = false
    private var onAnchorChangedListener: (() -> Unit)? = null
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    // Only horizontal movement notifies the listener.
                    if (dx != 0) {
                        onAnchorChangedListener?.invoke()
                    }
                }
            },
        )
    }

    /**
     * Turns the anchor into a pixel offset using the current column widths, then jumps there.
     */
    override fun setState(state: TableViewportState) {
        scrollToX(TableColumnLayout.offsetForAnchor(state.anchor, columnWidths))
    }

    override fun getScrollState(): HorizontalScrollState {
        return TableColumnLayout.anchorForOffset(currentScrollX(), columnWidths)
    }

    /**
     * Each event goes to the RecyclerView first, and the parent intercept request is repeated
     * after dispatch so this host's choice wins over any request the list made while handling the
     * event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                intercepting = false
                horizontalDragging = false
                val handled = super.dispatchTouchEvent(ev)
                parent?.requestDisallowInterceptTouchEvent(blockAncestorViewPager)
                handled
            }

            MotionEvent.ACTION_MOVE -> {
                updateGestureState(ev)
                when {
                    // The direction is still undecided, so events pass through unchanged.
                    !intercepting -> {
                        val handled = super.dispatchTouchEvent(ev)
                        parent?.requestDisallowInterceptTouchEvent(blockAncestorViewPager)
                        handled
                    }

                    // A vertical drag goes to the ancestor; the list gets a cancel.
                    !horizontalDragging -> {
                        parent?.requestDisallowInterceptTouchEvent(false)
                        dispatchCancelToChild(ev)
                        false
                    }

                    // A horizontal drag keeps the ancestor out while blocking is on or the list can still scroll that way.
                    else -> {
                        // A finger moving right scrolls the content toward its start (direction
                        // −1). At offset 0 that direction cannot scroll, so the parent may take
                        // the drag unless blocking is on.
                        val direction = if (ev.x - touchDownX > 0f) -1 else 1
                        val shouldLockParent =
                            blockAncestorViewPager || recyclerView.canScrollHorizontally(direction)
                        parent?.requestDisallowInterceptTouchEvent(shouldLockParent)
                        val handled = super.dispatchTouchEvent(ev)
                        parent?.requestDisallowInterceptTouchEvent(shouldLockParent)
                        handled
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                // Clears the gesture state and always releases the parent when the gesture ends.
                intercepting = false
                horizontalDragging = false
                val handled = super.dispatchTouchEvent(ev)
                parent?.requestDisallowInterceptTouchEvent(false)
                handled
            }

            else -> super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Sends a copy of the event with ACTION_CANCEL so the list ends its own drag; the copy is
     * recycled afterwards.
     */
    private fun dispatchCancelToChild(ev: MotionEvent) {
        val cancelEvent = MotionEvent.obtain(ev)
        cancelEvent.action = MotionEvent.ACTION_CANCEL
        recyclerView.dispatchTouchEvent(cancelEvent)
        cancelEvent.recycle()
    }

    /**
     * Returns 0 when item 0 is not laid out. A left edge of −120 gives 120.
     */
    private fun currentScrollX(): Int {
        val first = layoutManager.findViewByPosition(0) ?: return 0
        return (-first.left).coerceAtLeast(0)
    }

    /**
     * Negative targets clamp to 0, and nothing happens when the list is already at the target.
     */
    private fun scrollToX(targetScrollX: Int) {
        val safeTarget = targetScrollX.coerceAtLeast(0)
        if (currentScrollX() == safeTarget) return
        // Stops any fling, then jumps with the animator removed. The animator is restored on the
        // next main-loop pass, after the layout the jump triggers.
        recyclerView.stopScroll()
        val savedAnimator = recyclerView.itemAnimator
        recyclerView.itemAnimator = null
        layoutManager.scrollToPositionWithOffset(0, -safeTarget)
        recyclerView.post {
            recyclerView.itemAnimator = savedAnimator
        }
    }

    fun setViewportContent(
        view: View,
        contentWidth: Int,
        contentHeight: Int,
    ) {
        // Only the width is clamped to zero or above; the height is passed as given.
        adapter.setContent(view = view, width = contentWidth.coerceAtLeast(0), height = contentHeight)
    }

    // Decides the drag direction once the finger leaves the touch slop.
    private fun updateGestureState(ev: MotionEvent) {
        // Once decided, the direction is fixed until the next ACTION_DOWN.
        if (intercepting) return
        val dx = ev.x - touchDownX
        val dy = ev.y - touchDownY
        val absDx = kotlin.math.abs(dx)
        val absDy = kotlin.math.abs(dy)
        if (absDx <= touchSlop && absDy <= touchSlop) return
        when {
            // Example with slop 8: dx 10 and dy 13.5 fails both tests (10 < 10.125 and 13.5 < 14).
            // That gesture stays undecided unless blocking is on, in which case the larger axis
            // wins.
            absDx >= touchSlop && absDx >= absDy * 0.75f -> {
                intercepting = true
                horizontalDragging = true
            }

            absDy >= touchSlop && absDy >= absDx * 1.4f -> {
                intercepting = true
                horizontalDragging = false
            }

            blockAncestorViewPager -> {
                intercepting = true
                horizontalDragging = absDx > absDy
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Releases the pager lock on detach if one was added.
        if (blockRegistered) {
            recyclerView.releasePagerLock()
        }
        super.onDetachedFromWindow()
    }

    fun setBlockAncestorViewPagerOnHorizontalDrag(block: Boolean) {
        blockAncestorViewPager = block
        if (block && !blockRegistered) {
            // The lambda reads the field at call time, so later changes to blockAncestorViewPager
            // take effect without adding the lock again.
            recyclerView.addRecyclerDelayedLock(isEnabled = { blockAncestorViewPager })
            blockRegistered = true
        } else if (!block && blockRegistered) {
            recyclerView.releasePagerLock()
        }
    }

    fun setColumnWidths(widths: List<Int>) {
        // Takes effect on the next setState or getScrollState call.
        columnWidths = widths
    }

    fun setOnAnchorChangedListener(listener: (() -> Unit)?) {
        onAnchorChangedListener = listener
    }

    companion object

    /**
     * Views compare by reference, so setContent skips resubmitting only when the same view arrives
     * with the same size.
     */
    private data class ViewportContent(
        val view: View,
        val width: Int,
        val height: Int,
    )

    private class ViewportBinding(
        val container: FrameLayout,
    ) : ViewBinding {
        override fun getRoot(): FrameLayout = container
    }

    private class ViewportAdapter : BaseBindingAdapter<ViewportContent, ViewportBinding>() {
        private var currentContent: ViewportContent? = null

        override fun bindBinding(
            binding: ViewportBinding,
            item: ViewportContent,
            position: Int,
        ) {
            bindViewport(binding, item)
        }

        override fun createBinding(
            inflater: android.view.LayoutInflater,
            parent: android.view.ViewGroup,
        ): ViewportBinding {
            // Each holder gets a bare FrameLayout; the inflater is not used.
            return ViewportBinding(FrameLayout(parent.context))
        }

        fun setContent(
            view: View,
            width: Int,
            height: Int,
        ) {
            val content = ViewportContent(view = view, width = width, height = height)
            if (currentContent == content) {
                return
            }
            currentContent = content
            // The adapter only ever holds this one item.
            submitList(listOf(content))
        }

        private fun bindViewport(
            binding: ViewportBinding,
            item: ViewportContent,
        ) {
            val container = binding.container
            (item.view.parent as? android.view.ViewGroup)?.removeView(item.view)
            container.removeAllViews()
            // The container takes the content's size, so the RecyclerView's horizontal scroll
            // range matches the content width.
            container.layoutParams = RecyclerView.LayoutParams(item.width, item.height)
            container.addView(
                item.view,
                FrameLayout.LayoutParams(
                    item.width,
                    item.height,
                ),
            )
        }
    }
}
