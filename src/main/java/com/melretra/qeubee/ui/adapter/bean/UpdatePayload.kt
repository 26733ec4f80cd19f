/*
 * Flags for which displayed values changed; each defaults to false.
 */
package com.melretra.qeubee.ui.adapter.bean

data class UpdatePayload(
    val priceChanged: Boolean = false,
    val pchgChanged: Boolean = false,
    val chgChanged: Boolean = false,
    val chartRatioChanged: Boolean = false
)
