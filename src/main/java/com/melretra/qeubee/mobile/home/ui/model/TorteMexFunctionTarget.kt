/*
 * Immutable pairing of an isin with its display name.
 */
package com.melretra.qeubee.mobile.home.ui.model

data class TorteMexFunctionTarget(
    val isin: String,
    val displayName: String
)
