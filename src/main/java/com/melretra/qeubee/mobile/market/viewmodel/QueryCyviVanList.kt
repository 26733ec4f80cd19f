package com.melretra.qeubee.mobile.market.viewmodel

import account.UserManager
import com.melretra.qeubee.mobile.market.api.req.CyviVanListReq

/**
 * Fetches one page of marginal broadcasts; null paging and filter values go into the request
 * unchanged, and failures post null.
 */
class QueryCyviVanList(
    private val market: String,
    private val pageIndex: Int?,
    private val pageSize: Int?,
    private val keyword: String,
    private val sortField: String,
    private val onlyFollowed: Boolean?,
    private val onlyMine: Boolean?,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // userId is read from UserManager when invoke runs, not at construction, so a change
            // in between is picked up.
            val cyviVanListReq = CyviVanListReq(
                market,
                pageIndex = pageIndex,
                pageSize = pageSize,
                keyword = keyword,
                sortField = sortField,
                onlyFollowed = onlyFollowed,
                onlyMine = onlyMine,
                userId = UserManager.userId,
            )
            val cyviVanListBean = viewModel.marketRepository.cyviVanList(cyviVanListReq)
            viewModel.cyviVanListBean.postValue(cyviVanListBean)
        } catch (e: Exception) {
            viewModel.cyviVanListBean.postValue(null)
        }
    }
}
