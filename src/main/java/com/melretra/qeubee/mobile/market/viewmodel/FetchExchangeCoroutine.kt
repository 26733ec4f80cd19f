package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.network.response.BaseResp
import app.util.SessionManager

/** 通过仓库请求交易所数据，返回接口响应 */
class FetchExchangeCoroutine(
    private val model: RateBondViewModel,
) : suspend () -> BaseResp<ExchangeBean> {
    /**
     * The key is read from SessionManager on every invoke, not when the object is built, so a changed
     * key is used.
     */
    override suspend fun invoke(): BaseResp<ExchangeBean> =
        model.marketRepository.fetchExchange(SessionManager.getUserId())
}
