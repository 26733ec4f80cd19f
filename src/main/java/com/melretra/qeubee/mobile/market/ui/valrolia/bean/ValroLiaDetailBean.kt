/*
 * Serializable holder for a nullable list of nullable AskBidItem quotations.
 */
package com.melretra.qeubee.mobile.market.ui.valrolia.bean

import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import kotlinx.serialization.Serializable

/**
 * The null default lets JSON without quotationVoList still decode.
 */
@Serializable
data class ValroLiaDetailBean(
    val quotationVoList: List<AskBidItem?>? = null
)
