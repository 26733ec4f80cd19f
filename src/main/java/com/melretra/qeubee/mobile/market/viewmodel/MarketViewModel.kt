package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bo.ServiceLocator
import com.melretra.qeubee.mobile.market.api.req.ObvaRixTradeReq
import com.melretra.qeubee.mobile.market.api.req.ExistingBondsReq
import com.melretra.qeubee.mobile.market.api.req.HotIndustryDetailsReq
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import app.text.trimNonEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import subscription.SubscriptionBinder
import app.subscription2.GatewaySubscription
import zn.EventArgs

class MarketViewModel : ViewModel() {

    fun MarketViewModel.exchangeHistoryTradeLoader(bondKey: String, beginDate: String, endDate: String) {
        viewModelScope.launch {
            try {
                val req = ObvaRixTradeReq(bondKey, beginDate, endDate)
                val resp = marketRepository.chartHistoryTrade("exchange", req)
                exchangeHistoryTradeBean.postValue(resp)
            } catch (e: Exception) {
                // Any failure posts null, so observers must treat null as a failed load.
                exchangeHistoryTradeBean.postValue(null)
            }
        }
    }

    private var circulationBondBinding: GatewaySubscription? = null
        fun MarketViewModel.circulationBondSubscriber(bondCodes: MutableList<String>) {
        viewModelScope.launch {
            // Blank codes are trimmed out before the ids are sent.
            val ev = EventArgs(tids = bondCodes.trimNonEmpty())
            // The first call binds a gateway subscription; later calls reuse it and only replace
            // its ids, so there is at most one binding per view model.
            if (circulationBondBinding == null) {
                circulationBondBinding = SubscriptionBinder.bindGatewayByOwnerId(marketSubscriptionOwnerId, ServiceLocator.subscriptionGroup(), ev)
            } else {
                circulationBondBinding?.update(ev)
            }
        }
    }

    fun MarketViewModel.historyIssueLoader(bondKey: String, beginDate: String, endDate: String) {
        viewModelScope.launch {
            try {
                val req = ExistingBondsReq(bondKey, beginDate, endDate)
                val resp = marketRepository.existingBonds(req)
                historyIssueBean.postValue(resp)
            } catch (e: Exception) {
                historyIssueBean.postValue(null)
            }
        }
    }

    /**
     * 只是为了通过挂起+协程超时等待请求结果
     * **/
    suspend fun MarketViewModel.billCollectRequester(
        isCollect: Boolean,
        productVersion: String,
    ): BaseResp {
        return marketRepository.collection2(BillCollectReqBean(isCollect, productVersion))
    }

    /**在 IO 线程执行 [billCollectRequester]
     * **/
    suspend fun MarketViewModel.billCollectIoRunner(
        isCollect: Boolean,
        productVersion: String,
    ): BaseResp = withContext(Dispatchers.IO){
        return@withContext billCollectRequester(
            isCollect,
            productVersion,
        )
    }

    suspend fun MarketViewModel.billCollectWithTimeout(
        isCollect: Boolean,
        productVersion: String
    ): Boolean = withTimeout(30 * 1000L){
        return@withTimeout billCollectIoRunner(isCollect, productVersion)
    }.let { it.success && it.content == true }

    /**
     * @param industryId : 行业ID
     * @param direction : 是否涨幅，true：涨幅，false:跌幅
     * **/
    fun MarketViewModel.hotIndustryDetailLoader(industryId: Int, type: String, direction: Boolean?, count: Int) {
        viewModelScope.launch {
            try {
                val req = HotIndustryDetailsReq(industryId, type, direction, count)
                val resp = marketRepository.hotIndustryDetails(req)
                hotIndustryDetailBean.postValue(resp)
            } catch (e: Exception) {
                hotIndustryDetailBean.postValue(null)
            }
        }
    }

    fun MarketViewModel.brokerBboSubscriber(tid: String, dealMode: String, productType: String) {
        viewModelScope.launch {
            try {
                // tmid joins the two values with a dot, e.g. "A" and "B" give "A.B".
                val req = BestQuoteSubscriptionReq(tmid = "$dealMode.$productType", tid = tid)
                val resp = marketRepository.subscribeBrokerBbo2(req)
                brokerBboSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                brokerBboSubscribeBean.postValue(null)
            }
        }
    }

    fun MarketViewModel.cfetsBboSubscriber(dealMode: String, productType: String, cfetsMarket: String, tid: String) {
        viewModelScope.launch {
            try {
                // productType carries the market as a suffix, e.g. "P" and "M" give "P.M", while
                // cfetsMarket is also sent on its own.
                val req = CfetsSubscriptionReq(dateType = dealMode, productType = "$productType.$cfetsMarket", cfetsMarket = cfetsMarket, tid = tid)
                val resp = marketRepository.subscribeCfetsBbo2(req)
                cfetsBboSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                cfetsBboSubscribeBean.postValue(null)
            }
        }
    }

    /**
     * 按 "order" 字段的整数值排序
     */
    internal class OrderComparator: Comparator<Map<String, Any?>>{
        override fun compare(o1: Map<String, Any?>, o2: Map<String, Any?>): Int {
            // Each map must hold an "order" whose text is an integer; a missing key renders as
            // "null", and "2.0" is not an integer, so either makes toInt throw
            // NumberFormatException.
            return "${o1["order"]}".toInt().compareTo("${o2["order"]}".toInt())
        }
    }
}
