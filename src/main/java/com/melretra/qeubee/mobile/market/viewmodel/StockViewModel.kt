/*
 * Loads stock market data for the market screens: index quotes for a given market, the sector
 * list, sector stocks fetched as two separately requested halves, the rise/fall distribution and
 * hot industries. Each public get method first asks its own RequestGuard for a request id. It then
 * launches the call through launchRequest, wrapped in RequestTimeouts.withTimeout, and stores the
 * returned job in that guard. Every callback releases the guard with its id and only touches the
 * matching LiveData when the release succeeds. Failed or empty responses keep the previous value
 * but still re-emit it.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.MutableLiveData
import app.market.MarketApiClient
import app.util3.RequestTimeouts
import app.util3.VersionTracker
import com.melretra.qeubee.mobile.market.api.req.StockBySectorReq
import com.melretra.qeubee.mobile.market.api.req.StockIndexMarketReq
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.PriceDistributionBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Job

/**
 * Holds one LiveData per data set plus one guard per LiveData; the private handlers below are the
 * only code here that sets those LiveData.
 */
class StockViewModel : BaseViewModelN() {
    private companion object {
        /**
         * Passed to RequestTimeouts.withTimeout by every request below; 30_000 ms is 30 seconds.
         */
        const val REQUEST_TIMEOUT_MS = 30_000L
    }

    /**
     * Created on the first request only; SYNCHRONIZED makes concurrent first accesses share one
     * instance.
     */
    private val marketRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }
    
    // 大盘指数
    val mainIndexBean = MutableLiveData<BaseResp<List<MainIndexBean>>>()
    
    // 行业列表
    val stockSectorBean = MutableLiveData<BaseResp<List<StockSectorBean>>>()
    
    // 指数股，分两部分请求
    val stockBySectorPartOneBean = MutableLiveData<BaseResp<List<StockBySectorBean>>>()
    /**
     * Fed by its own guard, separate from part one, so starting one half never cancels or drops
     * the other.
     */
    val stockBySectorPartTwoBean = MutableLiveData<BaseResp<List<StockBySectorBean>>>()
    
    // 股票行情 - 涨跌分布统计
    val priceDistributionBean = MutableLiveData<BaseResp<PriceDistributionBean>>()
    
    // 股票行情 - 热门行业
    val hotIndustryBean = MutableLiveData<BaseResp<List<HotIndustryBean>>>()

    /**
     * Each guard tracks only its own request kind, so requests of different kinds never cancel
     * each other.
     */
    private val stockIndexMarketGuard = RequestGuard()
    private val hotIndustryGuard = RequestGuard()
    private val priceDistributionGuard = RequestGuard()
    private val stockSectorGuard = RequestGuard()
    private val stockBySectorPartOneGuard = RequestGuard()
    private val stockBySectorPartTwoGuard = RequestGuard()

    /**
     * 获取热门行业
     */
    fun getHotIndustry() {
        // With Unit as the argument, repeat calls always compare equal, so whether a repeat is
        // skipped rests only on the tracker's needsRefresh check.
        val requestId = hotIndustryGuard.acquire(Unit) ?: return
        // The job is stored after acquire has already cancelled the previous one; every callback
        // captures requestId so its handler can check with the guard whether this id is still
        // accepted.
        hotIndustryGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.hotIndustry() }
                }
            },
            onSuccess = { resp -> handleHotIndustryResponse(requestId, resp as BaseResp<List<HotIndustryBean>>) },
            onError = { throwable -> handleHotIndustryError(requestId, throwable as Throwable) },
            onCancel = { cancelHotIndustry(requestId) }
        ))
    }

    /**
     *  获取涨跌分布统计
     */
    fun getPriceDistribution() {
        val requestId = priceDistributionGuard.acquire(Unit) ?: return
        priceDistributionGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.priceDistribution() }
                }
            },
            onSuccess = { resp -> handlePriceDistributionResponse(requestId, resp as BaseResp<PriceDistributionBean>) },
            onError = { throwable -> handlePriceDistributionError(requestId, throwable as Throwable) },
            onCancel = { cancelPriceDistribution(requestId) }
        ))
    }

    /**
     * 请求指数股数据-前半段
     * order 排序字段，sort 排序方向
     */
    fun getStockBySectorPartOne(sectorId: String, position: Int, count: Int, order: String, sort: String = "desc") {
        // Dedup compares this object with ==, so a repeat call with the same fields is only
        // recognised as a repeat if StockBySectorReq's equals compares those fields.
        val params = StockBySectorReq(sectorId, position, count, order, sort)
        val requestId = stockBySectorPartOneGuard.acquire(params) ?: return
        stockBySectorPartOneGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.stockBySector(params) }
                }
            },
            onSuccess = { resp -> handleStockBySectorPartOneResponse(requestId, resp as BaseResp<List<StockBySectorBean>>) },
            onError = { throwable -> handleStockBySectorPartOneError(requestId, throwable as Throwable) },
            onCancel = { cancelStockBySectorPartOne(requestId) }
        ))
    }

    /**
     * 请求指数股数据-后半段
     * order 排序字段，sort 排序方向
     */
    fun getStockBySectorPartTwo(sectorId: String, position: Int, count: Int, order: String, sort: String = "desc") {
        val params = StockBySectorReq(sectorId, position, count, order, sort)
        val requestId = stockBySectorPartTwoGuard.acquire(params) ?: return
        stockBySectorPartTwoGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.stockBySector(params) }
                }
            },
            onSuccess = { resp -> handleStockBySectorPartTwoResponse(requestId, resp as BaseResp<List<StockBySectorBean>>) },
            onError = { throwable -> handleStockBySectorPartTwoError(requestId, throwable as Throwable) },
            onCancel = { cancelStockBySectorPartTwo(requestId) }
        ))
    }

    /**
     * 获取指定市场大盘指数
     */
    fun getStockIndexMarket(stockIndexType: String) {
        // Example: a second call with "A" while the first is in flight may return here with no
        // request; a later call with "B" gets a new id and cancels the "A" job.
        val requestId = stockIndexMarketGuard.acquire(stockIndexType) ?: return
        stockIndexMarketGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.stockIndexMarket(StockIndexMarketReq(stockIndexType)) }
                }
            },
            onSuccess = { resp -> handleStockIndexMarketResponse(requestId, resp as BaseResp<List<MainIndexBean>>) },
            onError = { throwable -> handleStockIndexMarketError(requestId, throwable as Throwable) },
            onCancel = { cancelStockIndexMarket(requestId) }
        ))
    }

    fun getStockSector() {
        val requestId = stockSectorGuard.acquire(Unit) ?: return
        stockSectorGuard.setJob(launchRequest(
            block = {
                RequestTimeouts.withTimeout(REQUEST_TIMEOUT_MS) {
                    runRequest { marketRepository.stockSector() }
                }
            },
            onSuccess = { resp -> handleStockSectorResponse(requestId, resp as BaseResp<List<StockSectorBean>>) },
            onError = { throwable -> handleStockSectorError(requestId, throwable as Throwable) },
            onCancel = { cancelStockSector(requestId) }
        ))
    }

    private fun handleHotIndustryResponse(requestId: Long, resp: BaseResp<List<HotIndustryBean>>) {
        // A false release means the tracker no longer accepts this id, so the response is
        // discarded without touching the LiveData.
        if (!hotIndustryGuard.release(requestId)) return
        // Unsuccessful or empty responses reassign the current value, so observers are still
        // notified but keep the last good data; before any success they receive null.
        hotIndustryBean.value = if (resp.success && resp.content != null) resp else hotIndustryBean.value
    }

    private fun handleHotIndustryError(requestId: Long, throwable: Throwable) {
        if (!hotIndustryGuard.release(requestId)) return
        // The throwable is not inspected; reassigning the old value still produces an emission,
        // carrying the previous data.
        hotIndustryBean.value = hotIndustryBean.value
    }

    private fun cancelHotIndustry(requestId: Long) {
        // Only clears the guard: a cancelled request emits nothing, and the Boolean result is not
        // needed because there is nothing to publish.
        hotIndustryGuard.release(requestId)
    }

    private fun handlePriceDistributionResponse(requestId: Long, resp: BaseResp<PriceDistributionBean>) {
        if (!priceDistributionGuard.release(requestId)) return
        priceDistributionBean.value = if (resp.success && resp.content != null) resp else priceDistributionBean.value
    }

    private fun handlePriceDistributionError(requestId: Long, throwable: Throwable) {
        if (!priceDistributionGuard.release(requestId)) return
        priceDistributionBean.value = priceDistributionBean.value
    }

    private fun cancelPriceDistribution(requestId: Long) {
        priceDistributionGuard.release(requestId)
    }

    private fun handleStockBySectorPartOneResponse(requestId: Long, resp: BaseResp<List<StockBySectorBean>>) {
        if (!stockBySectorPartOneGuard.release(requestId)) return
        stockBySectorPartOneBean.value = if (resp.success && resp.content != null) resp else stockBySectorPartOneBean.value
    }

    private fun handleStockBySectorPartOneError(requestId: Long, throwable: Throwable) {
        if (!stockBySectorPartOneGuard.release(requestId)) return
        stockBySectorPartOneBean.value = stockBySectorPartOneBean.value
    }

    private fun cancelStockBySectorPartOne(requestId: Long) {
        stockBySectorPartOneGuard.release(requestId)
    }

    private fun handleStockBySectorPartTwoResponse(requestId: Long, resp: BaseResp<List<StockBySectorBean>>) {
        if (!stockBySectorPartTwoGuard.release(requestId)) return
        stockBySectorPartTwoBean.value = if (resp.success && resp.content != null) resp else stockBySectorPartTwoBean.value
    }

    private fun handleStockBySectorPartTwoError(requestId: Long, throwable: Throwable) {
        if (!stockBySectorPartTwoGuard.release(requestId)) return
        stockBySectorPartTwoBean.value = stockBySectorPartTwoBean.value
    }

    private fun cancelStockBySectorPartTwo(requestId: Long) {
        stockBySectorPartTwoGuard.release(requestId)
    }

    private fun handleStockIndexMarketResponse(requestId: Long, resp: BaseResp<List<MainIndexBean>>) {
        if (!stockIndexMarketGuard.release(requestId)) return
        mainIndexBean.value = if (resp.success && resp.content != null) resp else mainIndexBean.value
    }

    private fun handleStockIndexMarketError(requestId: Long, throwable: Throwable) {
        if (!stockIndexMarketGuard.release(requestId)) return
        mainIndexBean.value = mainIndexBean.value
    }

    private fun cancelStockIndexMarket(requestId: Long) {
        stockIndexMarketGuard.release(requestId)
    }

    private fun handleStockSectorResponse(requestId: Long, resp: BaseResp<List<StockSectorBean>>) {
        if (!stockSectorGuard.release(requestId)) return
        stockSectorBean.value = if (resp.success && resp.content != null) resp else stockSectorBean.value
    }

    private fun handleStockSectorError(requestId: Long, throwable: Throwable) {
        if (!stockSectorGuard.release(requestId)) return
        stockSectorBean.value = stockSectorBean.value
    }

    private fun cancelStockSector(requestId: Long) {
        stockSectorGuard.release(requestId)
    }

    // 相同参数的请求去重；发起新请求时取消旧任务，只有最新请求的结果生效
    private class RequestGuard {
        /**
         * Job of the current request; release sets it to null so a finished request no longer
         * counts as active.
         */
        private var job: Job? = null
        /**
         * Argument of the latest accepted request, compared with == in acquire.
         */
        private var lastArg: Any? = null
        /**
         * Issues request ids and judges whether an id is current; every call passes Unit as the
         * key.
         */
        private val versionTracker = VersionTracker()

        fun acquire(arg: Any): Long? {
            // Skips the call only when the argument repeats and needsRefresh, told whether the
            // stored job is still active, reports no refresh; a null job counts as inactive.
            if (lastArg == arg && !versionTracker.needsRefresh(Unit, job?.isActive == true)) return null

            // The new id is taken before the old job is cancelled, so callbacks triggered by that
            // cancellation hold an older id than the one now issued.
            val requestId = versionTracker.nextVersion(Unit)
            lastArg = arg
            // Cancelling the previous job can run its onCancel with its own id; the caller then
            // stores the replacement through setJob.
            job?.cancel()
            return requestId
        }

        /**
         * Meant to follow acquire; storing null is allowed and leaves no job to cancel or to
         * report as active.
         */
        fun setJob(newJob: Job?) {
            job = newJob
        }

        fun release(requestId: Long): Boolean {
            // Only an id that consumeIfCurrent accepts clears the job and lets the caller publish;
            // rejected ids return false and leave job untouched.
            if (!versionTracker.consumeIfCurrent(Unit, requestId)) return false
            job = null
            return true
        }
    }
}
