/*
 * Fetches one tender by bond id and turns it into a TenderDetailUiState, along with a loading flag
 * and the raw detail kept for export. requestTenderDetail shows a placeholder and sets loading to
 * true. The success or error callback of launchRequest then clears loading and replaces the state.
 * buildUiState and buildUploaderNames only turn data into display values.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import app.market.MarketApiClient
import app.tender.TenderDetailUiState
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderUploaderBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
class TenderDetailViewModel : BaseViewModelN() {

    private val repository: MarketApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }
    private val tenderDetailState = MutableStateFlow(TenderDetailUiState())
    val tenderDetailUiState: StateFlow<TenderDetailUiState> = tenderDetailState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * Holds the last detail that loaded successfully. It is reset to null after a blank id or a
     * failed request.
     */
    var exportDetail: TenderDetailBean? = null
        private set

    fun requestTenderDetail(bondId: String?) {
        // A null or blank id resets the state without any request, and loadingState is left
        // unchanged.
        if (bondId.isNullOrBlank()) {
            exportDetail = null
            tenderDetailState.value = TenderDetailUiState()
            return
        }
        loadingState.value = true
        // The placeholder keeps isPriceEmpty false, so the empty-price state only appears once a
        // result or error arrives.
        tenderDetailState.value = TenderDetailUiState(title = "$bondId 标书", isPriceEmpty = false)
        // Both callbacks clear loading first. On error the title stays but the prices are flagged
        // empty.
        launchRequest(
            block = {
                repository.tenderDetail(bondId).content
            },
            onSuccess = { detail ->
                loadingState.value = false
                exportDetail = detail
                tenderDetailState.value = buildUiState(detail = detail, fallbackBondId = bondId)
            },
            onError = { _ ->
                loadingState.value = false
                exportDetail = null
                tenderDetailState.value = TenderDetailUiState(title = "$bondId 标书", isPriceEmpty = true)
            },
        )
    }

    fun buildUiState(detail: TenderDetailBean?, fallbackBondId: String): TenderDetailUiState {
        // The server's bondId takes precedence. With a null detail and fallback "X1", the title is
        // "X1 标书", prices are empty and isPriceEmpty is true.
        val bondId = detail?.tender?.bondId ?: fallbackBondId
        val prices = detail?.details.orEmpty().filterNotNull()
        val uploaderNames = buildUploaderNames(detail?.uploaders)
        return TenderDetailUiState(
            title = "$bondId 标书",
            prices = prices,
            uploaders = uploaderNames,
            isPriceEmpty = prices.isEmpty(),
        )
    }

    fun buildUploaderNames(uploaders: List<TenderUploaderBean?>?): List<String> {
        // For example, companyName "A" with name null gives "A". If both are null, the joined
        // string is blank and dropped. Only the first two names that remain are kept.
        return uploaders.orEmpty().filterNotNull()
            .map { uploader ->
                listOfNotNull(uploader.companyName, uploader.name).joinToString(" ").takeIf { !it.isBlank() }
            }
            .filterNotNull()
            .take(2)
    }

    companion object
}
