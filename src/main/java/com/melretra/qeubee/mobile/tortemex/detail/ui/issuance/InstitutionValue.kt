/*
 * Holds one institution role that passed filtering, before grouping by category.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

data class InstitutionValue(
    val category: String,
    val stableKey: String,
    val roleType: String,
    val institutionNames: String
)
