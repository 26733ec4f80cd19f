/*
 * Converts the metrics' table height from dp to pixels.
 */
package app.mimevo

import app.keyboard.ResourceUtils

val MimeVoTableUiState.columnCount: Int
    get() = ResourceUtils.dpIntToPxInt(metrics.tableHeight)
