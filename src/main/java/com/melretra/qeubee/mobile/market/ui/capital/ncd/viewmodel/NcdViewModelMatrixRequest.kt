/*
 * Builds a quote matrix request whose userId is the issuer code and sends it through the
 * repository.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.mobile.market.capital.data.api.req.NcdMatrixReq
import com.melretra.qeubee.network.response.BaseResp

/**
 * 拉取指定发行人的报价矩阵。
 */
internal suspend fun NcdViewModel.fetchMatrixForIssuer(code: String): BaseResp<*> {
    // 除用户 ID 外，其余字段均取默认值。
    val req = NcdMatrixReq(userId = code)
    return repository.fetchQuoteMatrix(req)
}
