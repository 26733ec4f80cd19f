/*
 * Builds a credit-margin spread list request from the constructor's filters and sends it through
 * the view model's marketRepository. The response is posted to spreadListBean.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import android.util.Log
import com.melretra.qeubee.mobile.market.api.req.CreditMarginSpreadListReq
import kotlin.coroutines.cancellation.CancellationException

class SpreadListLoader(
    private val code: String?,
    private val type: String,
    private val codes: List<String>,
    private val rating: String,
    private val flag: Boolean,
    private val tags: List<String>,
    private val issuers: List<String>,
    private val keyword: String,
    private val model: MarketViewModel
) {
    /**
     * Any failure other than cancellation posts null, so observers get null instead of an
     * exception, and the error itself is logged.
     */
    suspend fun load() {
        try {
            val r = model.marketRepository.creditMarginSpreadList(
                CreditMarginSpreadListReq(code, type, codes, rating, flag, tags, issuers, keyword)
            )
            model.spreadListBean.postValue(r)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine stops
            // instead of logging a warning and posting null.
            throw e
        } catch (e: Exception) {
            Log.w("SpreadListLoader", "creditMarginSpreadList failed", e)
            model.spreadListBean.postValue(null)
        }
    }
}
