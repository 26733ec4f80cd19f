/*
 * Fetches the issuer's quote matrix while the page basic prefetch, if requested, runs concurrently
 * in the same scope, and returns both results as a pair.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.network.response.BaseResp
import failure.LoadFailureReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 加载报价矩阵，可选地并行预取页面基础数据；无权限时取消预取并返回空的基础数据。
 */
internal suspend fun CoroutineScope.loadQuoteMatrixWithPermission(
    prefetchAllQuoteInfoResp: Boolean,
    viewModel: NcdViewModel,
    code: String
): Pair<BaseResp<*>?, Result<BaseResp<*>>> {
    val allQuoteInfoDeferred = if (prefetchAllQuoteInfoResp) {
        async { viewModel.prefetchPageBasic() }
    } else {
        null
    }

    val quoteMatrixResult = viewModel.safeCall { viewModel.fetchMatrixForIssuer(code) }
    val quoteMatrixResponse = quoteMatrixResult.getOrNull()
    // On permission denied the prefetch is cancelled rather than awaited, so the first element is
    // null.
    if (quoteMatrixResponse?.failureReason == LoadFailureReason.PERMISSION_DENIED) {
        allQuoteInfoDeferred?.cancel()
        return null to quoteMatrixResult
    }

    // Without a prefetch, this pairs null with the matrix result.
    return allQuoteInfoDeferred?.await() to quoteMatrixResult
}
