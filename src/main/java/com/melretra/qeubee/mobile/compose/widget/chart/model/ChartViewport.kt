/*
 * Holds a chart's horizontal zoom factor and scroll offset, which default to 1 and 0.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

@Stable
data class ChartViewport(
    val scaleX: Float = 1f,
    val scrollX: Float = 0f
) {
    companion object {
        /**
         * Stores scaleX and then scrollX in a list, and restore reads them back in that order.
         */
        val Saver: Saver<ChartViewport, Any> = listSaver(
            save = { listOf(it.scaleX, it.scrollX) },
            restore = { ChartViewport(it[0], it[1]) }
        )
    }
}
