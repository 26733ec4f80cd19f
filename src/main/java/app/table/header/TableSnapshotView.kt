/*
 * Carries a built snapshot view together with the width and height it was laid out at.
 */
package app.table.header

import android.view.View

data class TableSnapshotView(
    val view: View,
    val width: Int,
    val height: Int
)
