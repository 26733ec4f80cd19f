/*
 * Returns the repository's broker-list result straight to the caller; nothing is posted and
 * exceptions propagate.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.BrokerListReq

class QueryBrokerList(
    private val viewModel: MarketViewModel,
    private val request: BrokerListReq,
) {
    suspend operator fun invoke() = viewModel.marketRepository.brokerList(request)
}
