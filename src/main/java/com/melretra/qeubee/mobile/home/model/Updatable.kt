/*
 * Implementers expose indexIc and fold a RealtimeQuotation into a nullable T through
 * updateIfChanged.
 */
package com.melretra.qeubee.mobile.home.model

import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation

interface Updatable<T> {

    val indexIc: String

    fun updateIfChanged(quotation: RealtimeQuotation): T?
}
