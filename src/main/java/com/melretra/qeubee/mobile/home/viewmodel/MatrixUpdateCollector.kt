/*
 * Forwards each NBHomeMatrixSocketBean a flow emits to the view model's handleCreditSocket; the
 * flow's next value waits until that call returns.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class MatrixUpdateCollector(private val model: BondMarketViewModel) :
    FlowCollector<com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean> {
    private suspend fun handleMatrixUpdate(bean: com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean) =
        model.handleCreditSocket(bean)

    override suspend fun emit(value: com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean) {
        handleMatrixUpdate(value)
    }
}
