/*
 * Keeps every registered table viewport on one horizontal anchor. When a viewport scrolls,
 * propagateFrom records its scroll state and pushes it to the other viewports marked as restoring.
 * dispatchState pushes a state supplied from outside to all of them. The notifying flag makes
 * propagateFrom ignore calls that arrive while states are being pushed.
 */
package app.table4

import table.TableViewport

/**
 * 该类专注于水平 viewport 联动
 *
 */
internal class TableViewportCoordinator {
    /**
     * Insertion-ordered set, so viewports are notified in registration order and adding one twice
     * is a no-op.
     */
    private val viewports = linkedSetOf<TableViewport>()
    private var notifying = false
    var state = TableViewportState()
        private set

    /**
     * 注册 viewport: 第一个决定锚点, 之后加入的恢复到当前状态
     */
    fun addViewport(
        viewport: TableViewport,
    ) {

        if (!viewports.add(
                viewport
            )
        ) return

        if (viewports.size == 1) {
            state = state.copy(anchor = viewport.getScrollState())

        } else {
            // Later viewports receive the stored state with isRestoring set, so the coordinator's
            // own push can be told apart from a user scroll.
            viewport.setState(
                state = state.copy(
                    isRestoring = true
                )
            )
        }
    }

    fun removeViewport(
        viewport: TableViewport,
    ) {
        viewports.remove(
            viewport
        )
    }

    fun propagateFrom(
        source: TableViewport
    ) {
        // Without this check, a viewport that calls back here from setState would restart
        // propagation while the loop is still running.
        if (notifying) return
        val anchor = source.getScrollState()
        state = TableViewportState(
            anchor = anchor,
            isRestoring = false
        )
        notifying = true
        try {
            for (viewport in viewports) {
                // Identity comparison skips the source so it is not pushed its own state.
                if (viewport === source) continue
                viewport.setState(
                    state = state.copy(
                        isRestoring = true
                    )
                )
            }
        } finally {
            notifying = false
        }
    }

    fun dispatchState(
        newState: TableViewportState,
    ) {
        notifying = true
        try {
            // Every viewport, including one that may have started the change, receives the state
            // with isRestoring true.
            state = newState.copy(
                isRestoring = true
            )
            for (viewport in viewports) {
                viewport.setState(
                    state = state
                )
            }
        } finally {
            notifying = false
            // [解除恢复标志]
            state = state.copy(
                isRestoring = false
            )
        }
    }

    fun reset() {
        // Drops all registrations and restores the default state; notifying is cleared too.
        viewports.clear()
        state = TableViewportState()
        notifying = false
    }
}
