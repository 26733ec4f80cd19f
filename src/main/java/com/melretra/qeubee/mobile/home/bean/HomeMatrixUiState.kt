/*
 * Holds a bond type and an optional deal matrix for display.
 */
package com.melretra.qeubee.mobile.home.bean

data class HomeMatrixUiState(
    val bondType: String,
    val matrix: HomeDealMatrixBean?,
)
