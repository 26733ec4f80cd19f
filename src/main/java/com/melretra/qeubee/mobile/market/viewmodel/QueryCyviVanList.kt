/*
 * Builds a paged list request from nullable filter arguments plus the session user id, fetches it
 * through the view model's repository and posts the result to cyviVanListBean, or null on failure.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import app.util.SessionManager
import com.melretra.qeubee.mobile.market.api.req.CyviVanListReq

class QueryCyviVanList(
    private val bondKey: String?,
    private val pageNo: Int?,
    private val pageSize: Int?,
    private val secCodePar: String?,
    private val module: String?,
    private val onlyResult: Boolean?,
    private val subscribed: Boolean?,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // userId is read from SessionManager when invoke runs, not at construction, so a change
            // in between is picked up.
            val cyviVanListReq = CyviVanListReq(
                bondKey,
                pageNo = pageNo,
                pageSize = pageSize,
                secCodePar = secCodePar,
                module = module,
                onlyResult = onlyResult,
                subscribed = subscribed,
                userId = SessionManager.getUserId(),
            )
            val cyviVanListBean = viewModel.marketRepository.cyviVanList(cyviVanListReq)
            viewModel.cyviVanListBean.postValue(cyviVanListBean)
        } catch (e: Exception) {
            // A throw from SessionManager, request building or the fetch all end here, so
            // observers of cyviVanListBean get null.
            viewModel.cyviVanListBean.postValue(null)
        }
    }
}
