/*
 * Submits a bill collection request. The result is true only when the call succeeds and its
 * content is exactly true; null content counts as failure.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean

internal suspend fun BillViewModel.collectBills(
    bean: BillCollectReqBean
): Boolean {
    val result = marketApiClient().collection(bean)
    return result.success && result.content == true
}
