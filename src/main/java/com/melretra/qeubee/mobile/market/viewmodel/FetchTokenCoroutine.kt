package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.network.response.BaseResp
import session.AppSession

/** 通过仓库请求交易所数据，返回接口响应 */
class FetchTokenCoroutine(
    private val model: RateBondViewModel,
) : suspend () -> BaseResp<ExchangeBean> {
    /**
     * The key is read from AppSession on every invoke, not when the object is built, so a changed
     * key is used.
     */
    override suspend fun invoke(): BaseResp<ExchangeBean> =
        model.marketRepository.fetchExchange(AppSession.currentKey())
}
