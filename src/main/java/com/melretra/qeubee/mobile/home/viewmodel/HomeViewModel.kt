/*
 * Holds the home page's state for the market overview, banners and function grid, each exposed as
 * a read-only flow. The market list comes from a REST call. Its index codes become the subscribed
 * set, which filters socket messages, and are also sent to the batch subscription. Socket payloads
 * on this page's topic that pass the filter are decoded, and their quotations go into one batch
 * processor keyed by index code. When the processor flushes, updateMarketData merges the
 * quotations into a snapshot of the list and publishes the result only if the list was not
 * replaced meanwhile.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.batch.FlushPolicy
import eventbus.EventBus
import eventbus.PageTopics
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.home.bean.BannerBean
import com.melretra.qeubee.mobile.home.bean.CommonFunctionBean
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import com.melretra.qeubee.mobile.home.bean.HomeGridMoreBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketItem
import com.melretra.qeubee.mobile.home.bean.getIndexIcS
import com.melretra.qeubee.mobile.home.bean.mergeQuotations
import com.melretra.qeubee.mobile.home.bean.toBeans
import com.melretra.qeubee.mobile.home.ui.HomeFragment
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.MarketOverviewSocketResp
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import mn.ResubscribeEvent
import net.prilenor.PayloadJsonConfig
import specs.SubscriptionSpecs
import app.subscription2.BatchSubscription
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import app.tracking.EventTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * pageId supplies both the subscription owner and the event-bus topic key, so all socket traffic
 * for this model is scoped to one page.
 */
class HomeViewModel(private val pageId: String) : WebSocketViewModel() {
    private var indexSubscriber: BatchSubscription? = null
    private val pageKey: String = PageTopics.pageTopic(pageId)
    private val api: HomeApiRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HomeApiRepository()
    }
    private val _marketItems = MutableStateFlow<List<HomeMarketItem>>(emptyList())
    val marketItems = _marketItems.asStateFlow()
    private val _bannerBean = MutableStateFlow<List<BannerBean>>(emptyList())
    val bannerBean = _bannerBean.asStateFlow()
    private val _homeFunctionBean = MutableStateFlow<HomeGridMoreBean?>(null)
    val homeFunctionBean = _homeFunctionBean.asStateFlow()

    // 统一的锁对象，用于保护所有线程安全操作
    private val lock = Any()

    // 唯一m市场概览收集器
    private lateinit var marketOverviewCollector: BatchProcessor<RealtimeQuotation>
    private val marketOverviewType = "market_overview"
    /**
     * This set filters incoming socket messages and is the source for resubscribe. It is guarded
     * by lock because it is written from request callbacks and read from collectors.
     */
    private val subscribedIndexIcs = mutableSetOf<String>()

    /**
     * The binding is created on the first call and reused until onCleared releases it and nulls
     * the field, after which a later call binds again.
     */
    fun getIndexSubscriber(): BatchSubscription {
        if (indexSubscriber == null) {
            indexSubscriber = SubscriptionBinder.bindList(
                owner = SubscriptionOwner.ofPage(pageId),
                spec = SubscriptionSpecs.jrScreenSpec()
            )
        }
        return indexSubscriber!!
    }

    fun subscribeIndexIcs(indexIcList: List<String>) {
        // The whole list is passed each time, not the codes added or removed since the last call.
        getIndexSubscriber().replace(indexIcList)
    }

    init {
        // 初始化唯一市场概览收集器
        marketOverviewCollector = BatchProcessor(
            marketOverviewType,
            BatchConfig(batchSize = 7, minInterval = 2000L, maxDelay = 5000L, maxPending = 200, flushPolicy = FlushPolicy.KEEP),
            viewModelScope
        ) {
            // The processor hands its batch as the receiver. The keys are the index codes passed
            // as the first argument to addItem in handleJrScreenSocketData.
            @Suppress("UNCHECKED_CAST")
            updateMarketData(this as Map<String, List<RealtimeQuotation>>)
        }
        // This runs only after the collector is assigned, because the socket handler reads the
        // lateinit field and would throw if a message arrived first.
        startCollectors()

    }
    /**
     * 注册监听指定类型的实时消息
     */
    private fun startCollectors() {
        launch {
            EventBus
                    .observe(ResubscribeEvent::class.java)
                    .collect {
                        // Each resubscribe event replays the currently subscribed codes rather
                        // than refetching the list.
                        resubscribe()
                    }
        }
        launchDefault({
            EventBus.observeByKey<JrScreenSocketBean>(pageKey)
                .collect {
                    handleJrScreenSocketData(it)
                }
        })
    }


    /**
     * 获取主页面功能数据
     */
    fun getHomeFunction(reqType: String = "1") {
        launchRequest({
            api.getHomeFunction(reqType)
        }, {
            // A failed request leaves null, so the next updateHomeFunctionFromCache builds a fresh
            // structure.
            _homeFunctionBean.value = it.content
        }, {
            _homeFunctionBean.value = null
        })

    }


    /**
     * 处理实时数据解析
     */
    suspend fun handleJrScreenSocketData(marketBean: JrScreenSocketBean) {
        // Messages whose subcategory is not a displayed index code are dropped. The lock is held
        // only for the lookup.
        if (!synchronized(lock) { subscribedIndexIcs.contains(marketBean.subcategory) }) {
            return
        }
        val collector = marketOverviewCollector // 使用稳定的collector引用

        val jrScreenSocketResp = try {
            // Empty content skips decoding and ends in the same log-and-return path as a parse
            // failure.
            if (marketBean.content.isNotEmpty()) {
                PayloadJsonConfig.json().decodeFromString(MarketOverviewSocketResp.serializer(), marketBean.content)
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtils.e(e)
            null
        }
        if (jrScreenSocketResp == null) {
            LogUtils.e("解析市场数据失败")
            return
        }
        // Quotations are batched under the payload's indexIc, not the message subcategory, and
        // updateMarketData looks them up by that key.
        jrScreenSocketResp.realtimeQuotation.forEach { quotation ->
            collector.addItem(jrScreenSocketResp.indexIc, quotation)
        }

    }


    fun updateMarketItems(newItems: List<HomeMarketItem>, needUpdateSubscribed: Boolean = true) {
        val currentItems = _marketItems.value
        // An equal list causes no emission and leaves the subscribed set as it is.
        if (currentItems != newItems) {
            _marketItems.value = newItems   // 这里要下发最新数据
            if (needUpdateSubscribed) {
                synchronized(lock) {
                    subscribedIndexIcs.clear()
                    // Setting entries contribute no code. For example, Market(A), Market(B),
                    // Setting yields the set {A, B}.
                    subscribedIndexIcs.addAll(
                        newItems.mapNotNull {
                            when (it) {
                                is HomeMarketItem.Market -> it.data.indexIc
                                is HomeMarketItem.Setting -> null
                            }
                        })
                }
            }

        }
    }

    fun updateMarketData(newDataMap: Map<String, List<RealtimeQuotation>>) {
        // The merge works on this snapshot; if the list is replaced before success, the merged
        // result is discarded.
        val currentItems = _marketItems.value
        // For example, with the snapshot Market(A), Setting and the map {A: [q1]}, A is merged.
        // The pair reports a change only if mergeQuotations returns a new object for A.
        launchRequest(
            block = {
                val mergedList = ArrayList<HomeMarketItem>(currentItems.size)

                var anyChanged = false
                currentItems.forEach {
                    val merged = when (it) {
                        is HomeMarketItem.Market -> {
                            val quotations = newDataMap[it.data.indexIc]
                            // 确保newDataMap中有效数据时才合并
                            if (!quotations.isNullOrEmpty()) {
                                val originalBean = it.data
                                val newBean = originalBean.mergeQuotations(quotations)
                                // The identity check means a merge that returns the same bean
                                // counts as no change, so nothing is published.
                                if (newBean !== originalBean) {
                                    anyChanged = true
                                }
                                HomeMarketItem.Market(newBean)
                            } else {
                                it
                            }
                        }

                        is HomeMarketItem.Setting -> it
                    }
                    mergedList.add(merged)
                }
                Pair(mergedList, anyChanged)
            },
            onSuccess = { result ->
                if (result.second && _marketItems.value === currentItems) {
                    // The merged list keeps the same entries in the same order, so the subscribed
                    // set is not rebuilt.
                    updateMarketItems(result.first, false)
                }
            },
            onError = { error ->
            },

            )
    }

    fun queryMobile(userName: String) {
        launchRequest({
            // A null body content becomes an empty banner list.
            api.queryMobile(userName).content ?: emptyList()
        }, onSuccess = {
            _bannerBean.value = it
        }, onError = {
            _bannerBean.value = emptyList()
        })
    }

    // 埋点
    fun reportEventCode(index: Int) {

        // Only these three tab indices send an event; any other index returns without tracking.
        val eventId = when (index) {
            HomeFragment.BOND_TAB_INDEX -> "910900000007"
            HomeFragment.GLOBAL_NEWS_TAB_INDEX -> "911000000001"
            HomeFragment.RESEARCH_TAB_INDEX -> "911100000001"
            else -> null
        }
        eventId ?: return

        launch {
            EventTracker.track(eventId)
        }

    }

    fun requestMarketOverview(isRefresh: Boolean = false) {
        // The refresh flag is raised first and cleared on both the success and error paths.
        _isRefresh.tryEmit(isRefresh)
        val start = System.currentTimeMillis()
        LogUtils.v("start requestMarketOverview  ")
        launchRequest({
            api.getMarketOverview().content?.toBeans() ?: emptyList()
        }, { data ->
            val now = System.currentTimeMillis()
            LogUtils.v(" requestMarketOverview  success " + (now - start))
            val items: List<HomeMarketItem> = if (data.isEmpty()) {
                emptyList()
            } else {
                // A non-empty result gets one trailing Setting entry. An empty result stays empty
                // with no Setting.
                data.map { item -> HomeMarketItem.Market(item) } + HomeMarketItem.Setting
            }
            // This rebuilds the filter set before the subscription below, so matching messages are
            // accepted once they arrive.
            updateMarketItems(items)
            LogUtils.v(" requestMarketOverview parse success " + (System.currentTimeMillis() - now))
            val indexIcs = data.getIndexIcS()
            _isRefresh.tryEmit(false)
            subscribeIndexIcs(indexIcs)
            launch {
                // Resuming after the list is replaced makes buffered quotations merge against the
                // new items.
                marketOverviewCollector.resume()
            }
        }, {
            // Passing false clears the list but keeps the previous subscribed set, so resubscribe
            // still replays the old codes.
            updateMarketItems(emptyList(), false)
            _isRefresh.tryEmit(false)
        })
    }


    fun resubscribe() {
        // 使用同步代码块
        val itemsToResubscribe =
            synchronized(lock) { subscribedIndexIcs.toMutableList() }
        // Before the first successful overview request the set is empty, and nothing is sent.
        if (itemsToResubscribe.isEmpty()) return
        subscribeIndexIcs(itemsToResubscribe)
    }

    private val _isRefresh = eventShareFlow<Boolean>()
    val isRefresh = _isRefresh.asSharedFlow()

    fun pauseAllCollectors() {
        // Pause and resume are started in coroutines because the processor calls suspend.
        launch { marketOverviewCollector.pause() }
    }

    fun resumeAllCollectors() {
        launch { marketOverviewCollector.resume() }
    }

    /**
     * 在收到 CACHE 下发后合并功能数据。
     */
    fun updateHomeFunctionFromCache(detailList: List<FuncDetailBean>?) {
        // A null list is ignored. An empty list replaces the common functions with an empty list.
        detailList ?: return
        val current = _homeFunctionBean.value

        // An existing bean keeps otherFunctionList and its other fields; only detailList is
        // replaced.
        val newBean = if (current == null) {
            // 首次下发 CACHE，创建默认结构
            HomeGridMoreBean(
                commonFunction = CommonFunctionBean(
                    null,
                    detailList = detailList.toMutableList()
                ),
                otherFunctionList = null
            )
        } else {
            val newCommonFunction =
                current.commonFunction?.copy(detailList = detailList.toMutableList()) ?: CommonFunctionBean(
                    null,
                    detailList = detailList.toMutableList()
                )
            current.copy(commonFunction = newCommonFunction)
        }

        _homeFunctionBean.value = newBean
    }
    override fun onCleared() {
        // Releasing the binding and nulling the field ties the subscription's lifetime to this
        // model.
        indexSubscriber?.release()
        indexSubscriber = null
        super.onCleared()
    }

}
