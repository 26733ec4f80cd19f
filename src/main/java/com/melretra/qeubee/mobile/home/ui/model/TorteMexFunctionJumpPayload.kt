/*
 * Serializable pair of optional item fields, both defaulting to null.
 */
package com.melretra.qeubee.mobile.home.ui.model

import kotlinx.serialization.Serializable

@Serializable
private data class TorteMexFunctionJumpPayload(
    val item: String? = null,
    val itemName: String? = null
)
