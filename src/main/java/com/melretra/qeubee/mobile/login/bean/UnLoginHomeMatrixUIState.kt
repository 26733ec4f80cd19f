/*
 * Pairs a list of title strings with a list of matrix rows, both empty by default.
 */
package com.melretra.qeubee.mobile.login.bean

data class UnLoginHomeMatrixUIState(
    val titles: List<String> = emptyList(),
    val rows: List<UnLoginHomeMatrixRow> = emptyList(),
)
