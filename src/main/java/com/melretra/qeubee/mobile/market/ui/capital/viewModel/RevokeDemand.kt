/*
 * Revokes a single quote by id. The result is true only when the call succeeds and returns an
 * empty list; null content counts as failure.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import com.melretra.qeubee.mobile.market.api.req.BillRevokeDemandReq

internal suspend fun BillViewModel.revokeDemand(id: String): Boolean {
    val result = marketApiClient().revokeDemand(
        BillRevokeDemandReq(quoteId = listOf(id))
    )
    return result.success && result.content?.isEmpty() == true
}
