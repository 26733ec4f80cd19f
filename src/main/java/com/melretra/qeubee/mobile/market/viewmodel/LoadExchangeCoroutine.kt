/*
 * Runs one loader pass: it fetches exchange data, publishes that data or an error to
 * exchangeState, loads the bond list, then writes both into the stored OverviewResult, returning
 * early once the handle is invalid.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/** 请求交易所数据，再与列表数据合并写入结果 */
internal class LoadExchangeCoroutine(
    private val savedState: Ref.ObjectRef<RateBondViewModel.OverviewResult?>,
    private val model: RateBondViewModel,
    private val isListening: Boolean,
) : suspend (ScopedLoader.LoadHandle) -> Unit {
    override suspend fun invoke(handle: ScopedLoader.LoadHandle) {
        // Throws IllegalStateException before any request if no OverviewResult has been stored in
        // savedState.
        val overview: RateBondViewModel.OverviewResult = checkNotNull(savedState.element)

        // 1）先请求交易所数据，失败时记录异常
        var exchangeError: Throwable? = null
        // This is null when the call threw, when resp.success is false or when content is null;
        // only a thrown exception sets exchangeError.
        val exchangeBean: ExchangeBean? =
            try {
                val resp = model.executeRequest(FetchExchangeCoroutine(model))
                resp.content
                    ?.takeIf { resp.success }
            } catch (e: CancellationException) {
                // Caught before Exception so that cancellation propagates rather than becoming a
                // fetch error.
                throw e
            } catch (e: Exception) {
                exchangeError = e
                null
            }
        if (!handle.tryRun {
                model.exchangeState.value =
                    if (exchangeBean != null) {
                        PageState.RefreshingState(exchangeBean)
                    } else {
                        // Reuses the value already held by exchangeState so earlier data stays;
                        // error is null when the response was merely unsuccessful.
                        PageState.ErrorState(
                            value = model.exchangeState.value.value,
                            error = exchangeError,
                        )
                    }
            }
        ) {
            return
        }
        if (!handle.isValid()) {
            return
        }

        // 2）拉取列表数据，期间以 handle 是否仍有效作为中断条件
        val saleAndListenList =
            model.loadBondList(
                isListening,
            ) { handle.isValid() }
        if (!handle.isValid()) {
            return
        }

        // 3）一次性合并结果并写入
        overview.result.value = (exchangeBean != null) to saleAndListenList

        // Reached only if every check passed; early returns leave the handle uncompleted. The pair
        // written above is true to list after a good exchange fetch, and false to list otherwise.
        handle.complete(true)
    }
}
