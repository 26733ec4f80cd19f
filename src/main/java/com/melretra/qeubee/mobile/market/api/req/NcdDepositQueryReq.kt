/*
 * Serializable request holding one required date string.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * The date has no default, so every encoded request includes it.
 */
@Serializable
data class NcdDepositQueryReq(val date: String)
