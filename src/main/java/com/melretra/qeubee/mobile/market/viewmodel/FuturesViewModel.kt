/*
 * Holds the futures term list for the market screen. An HTTP request fills the list, and live
 * socket pushes then patch the price fields of matching terms. Construction both requests the list
 * and subscribes, so pushes can arrive before the first response; those updates find no terms and
 * change nothing. Each FutureItem from the EventBus goes into a BatchProcessor, and each batch
 * comes back to updateDataFromSocket on viewModelScope. Both paths write futuresTerms, the one
 * StateFlow that observers read.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.api.ApiServiceFutures
import com.melretra.qeubee.mobile.market.bean.FuturesTermModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import eventbus.EventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import state.LoadType
import app.network.NetworkClient
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder

class FuturesViewModel : WebSocketViewModel() {
    private val futuresTerms = MutableStateFlow<List<FuturesTermModel>>(emptyList())
    val futuresList: StateFlow<List<FuturesTermModel>> = futuresTerms.asStateFlow()

    private lateinit var socketCollector: BatchProcessor<FutureItem>

    private var initialLoadPending = true
    private val socketKey = "FUTURES_LIST_SOCKET_DATA"

    private val apiService by lazy { createApiService() }
    private fun createApiService() = NetworkClient.createService(ApiServiceFutures::class.java)

    init {
        requestFuturesList()
        sub()
    }

    private fun onDataSuccess(resp: BaseResp<Map<String, List<FuturesTermModel>>>) {
        // A null content leaves the current list as it is.
        resp.content?.let { dataMap ->
            val list = listOf("30Y", "10Y", "5Y", "2Y").flatMap { key ->
                val monthList = dataMap[key].orEmpty()
                // Tenors come in the fixed order 30Y, 10Y, 5Y, 2Y. A missing key adds nothing, and
                // any other key is dropped. Within a tenor, isMain "Y" rows come first in server
                // order, then the rest sorted by futuresCode: [T2 N, T1 Y, T0 N] becomes [T1, T0,
                // T2].
                val (mainContract, relativeMainContract) = monthList.partition { it.isMain == "Y" }
                mainContract + relativeMainContract.sortedBy { it.futuresCode }
            }
            futuresTerms.value = list
        }
    }

    /**
     * Failures are dropped, so the last list stays on screen.
     */
    private fun ignoreError(it: Throwable) {}

    fun requestFuturesList(loadingType: LoadType = LoadType.NONE) {
        requestLaunch(
            loadingType,
            ::onDataSuccess,
            ::ignoreError
        ) {
            apiService.requestFuturesList()
        }
    }

    fun onRefresh() {
        requestFuturesList(LoadType.REFRESH)
    }

    // The first resume follows the initial load, so it does not request again.
    fun resumeRefresh() {
        if (initialLoadPending) {
            initialLoadPending = false
        } else {
            requestFuturesList()
        }
    }

    fun sub() {
        SubscriptionBinder.bindSpec(workEvents, SubscriptionSpecs.futuresListSpec())
        socketCollector = BatchProcessor(
            socketKey,
            BatchConfig(batchSize = 20, minInterval = 1000L, maxDelay = 60 * 1000L, initialDelay = 3000L),
            viewModelScope
        ) {
            // The block runs with the batch map as its receiver, and each batch starts its own
            // coroutine to patch the list.
            val map = this
            viewModelScope.launch {
                updateDataFromSocket(map)
            }
        }

        launchDefault({
            EventBus.subscribe(FutureItem::class.java).collect { data ->
                val timestamp = data.ts ?: return@collect
                socketCollector.addItem(timestamp, data)
            }
        })
    }

    fun updateDataFromSocket(dataMap: Map<Any, List<FutureItem>>) {
        // Newest item per futures key, judged by its timestamp.
        val socketDataMap = dataMap.values.flatten()
            .mapNotNull { item -> item.futuresKey?.to(item) }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, items) ->
                items.maxByOrNull { it.ts.orEmpty().toLongOrNull() ?: 0L }
            }
        // Items without a futuresKey are skipped. A ts that does not parse counts as 0, so it
        // loses to any parsed one. When nothing is left, the flow is not touched.
        if (socketDataMap.isEmpty()) return
        val currentData = futuresTerms.value
        // Terms with no pushed match stay as they are. A match replaces only the three price
        // fields, and null values become empty strings.
        val updatedData = currentData.map { term: FuturesTermModel ->
            socketDataMap[term.futuresKey]?.let { latest ->
                term.copy(
                    realTimePrice = latest.realTimePrice.orEmpty(),
                    udValue = latest.udValue.orEmpty(),
                    udbp = latest.udbp.orEmpty()
                )
            } ?: term
        }
        futuresTerms.value = updatedData
    }
}
