package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.CreditMarginSpreadListReq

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
     * Any failure posts null, so observers get null instead of an exception, and the error itself
     * is dropped.
     */
    suspend fun load() {
        try {
            val r = model.marketRepository.creditMarginSpreadList(
                CreditMarginSpreadListReq(code, type, codes, rating, flag, tags, issuers, keyword)
            )
            model.spreadListBean.postValue(r)
        } catch (e: Exception) {
            model.spreadListBean.postValue(null)
        }
    }
}
