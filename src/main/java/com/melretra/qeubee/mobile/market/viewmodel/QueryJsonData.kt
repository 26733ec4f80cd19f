/*
 * Converts an untyped parameter map into string pairs, sends it with cmdId and userId as one
 * query, and posts the result to jq54100Bean, or null on any exception.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.JsonQueryReq

class QueryJsonData(
    private val cmdId: String,
    private val userId: String,
    private val params: Map<*, *>,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            val jq54100Req = JsonQueryReq(
                cmdId = cmdId,
                userId = userId,
                params = params.entries.associate {
                    // Keys go through toString and null values stay null, e.g. 1 to 2.5 becomes
                    // "1" to "2.5".
                    it.key.toString() to it.value?.toString()
                },
            )
            val jq54100Bean = viewModel.marketRepository.jsonQuery(jq54100Req)
            viewModel.jq54100Bean.postValue(jq54100Bean)
        } catch (e: Exception) {
            viewModel.jq54100Bean.postValue(null)
        }
    }
}
