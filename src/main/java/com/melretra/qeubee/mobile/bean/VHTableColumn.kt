/*
 * Describes one table column by id, title and width.
 */
package com.melretra.qeubee.mobile.bean

/**
 * widthDp has no default and must always be passed, while title falls back to empty.
 */
data class VHTableColumn(
    val id: String,
    val title: String = "",
    val widthDp: Int,
)
