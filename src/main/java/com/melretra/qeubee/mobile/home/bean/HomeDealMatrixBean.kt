package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, and list entries may be null too, so callers must check both.
 */
@Serializable
data class HomeDealMatrixBean(
    val columns: List<ColumnsBean?>? = null,
    val rows: List<RowsBean?>? = null,
    val elements: List<ElementsBean?>? = null
)
