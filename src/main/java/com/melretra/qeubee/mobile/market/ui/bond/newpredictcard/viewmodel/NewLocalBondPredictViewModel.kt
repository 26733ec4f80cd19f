/*
 * Loads the local bond issuance list and the list's filter options through two keyed loaders,
 * exposes each as a flow, and keeps the user's filter and layout choices in memory. listRequest is
 * the shared state here: getIssuanceLocalList replaces it and reloads bonds, loadBonds snapshots
 * it as the loader key, and the selected getters read it back so the screen can restore its
 * filters. Filter options use Unit as their only key.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import state.LoadType
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.util.CommonUtils
import com.melretra.qeubee.mobile.market.api.req.IssuanceLocalListReq
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.ui.page.state.KeyedPageLoader
import com.melretra.qeubee.ui.page.state.mapResponse
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class NewLocalBondPredictViewModel : BaseViewModelN() {

    private val repository: MarketApiClient by lazy { MarketApiClient() }
    private val filterSelections = mutableMapOf<SliverPersistentHeaderCard.FilterKey, List<String>>()
    /**
     * The first request carries only today's date, so the first loadInitial asks for that day's
     * issuances.
     */
    private var listRequest = IssuanceLocalListReq(CommonUtils.getTodayDateSlash())
    private var horizontal = false

    private val bondsLoader = KeyedPageLoader<IssuanceLocalListReq, List<BondWrapper>>(viewModelScope)
    private val filtersLoader = KeyedPageLoader<Unit, IssuanceGovFilterBean?>(viewModelScope)
    val bonds = bondsLoader.flow()
    val filters = filtersLoader.flow()

    fun loadInitial() {
        // Each source is loaded only when its loader reports it needs a load for the current key.
        if (bondsLoader.needsLoad(listRequest)) {
            loadBonds()
        }
        if (filtersLoader.needsLoad(Unit)) {
            loadFilters()
        }
    }

    fun refresh() {
        requestLaunch(LoadType.REFRESH) {
            // Reload both sources and wait for each to finish on the main dispatcher
            withContext(Dispatchers.Main.immediate) {
                // Both handlers are created before either handle call runs, bonds first and then
                // filters.
                listOf(loadBonds(), loadFilters()).forEach { loader ->
                    loader.handle()
                }
            }
        }
    }

    fun getIssuanceLocalList(
        date: String? = null,
        entCorSelect: List<String> = emptyList(),
        provinceSelect: List<String> = emptyList(),
        propertySelect: List<String> = emptyList(),
        termSelect: List<String> = emptyList(),
    ) {
        // Calling with no arguments sets the date to null rather than today, unlike the initial
        // request. The toList copies keep later changes to the caller's lists out of the stored
        // request.
        listRequest = IssuanceLocalListReq(
            date = date,
            entCors = entCorSelect.toList(),
            provinces = provinceSelect.toList(),
            propertys = propertySelect.toList(),
            terms = termSelect.toList(),
        )
        loadBonds()
    }

    private fun loadFilters(): ActionHandler = filtersLoader.load(Unit) {
        val response = repository.issuanceLocalFilter()
        // A failed response gives the loader null instead of its content, which the nullable
        // IssuanceGovFilterBean type allows.
        response.content.takeIf { response.success }
    }

    val selectedDate: String?
        get() = listRequest.date

    val selectedEntCors: List<String>?
        get() = listRequest.entCors

    val selectedProvinces: List<String>?
        get() = listRequest.provinces

    val selectedPropertys: List<String>?
        get() = listRequest.propertys

    val selectedTerms: List<String>?
        get() = listRequest.terms

    /**
     * Returns a copy, so callers cannot change the stored selections through it.
     */
    val selectedFilters: Map<SliverPersistentHeaderCard.FilterKey, List<String>>
        get() = filterSelections.toMap()

    val selectedHorizontal: Boolean
        get() = horizontal

    fun rememberFilterSelection(key: SliverPersistentHeaderCard.FilterKey, values: List<String>) {
        // A repeated key replaces the earlier values, and the list is copied for the same reason
        // as in getIssuanceLocalList.
        filterSelections[key] = values.toList()
    }

    fun rememberHorizontalStyle(horizontal: Boolean) {
        this.horizontal = horizontal
    }

    private fun loadBonds(): ActionHandler {
        // Reading listRequest once means the loader key and the request sent to the server are the
        // same object, even if getIssuanceLocalList replaces the field before the block runs.
        val req = listRequest
        return bondsLoader.loadMapped(req) {
            repository.issuanceLocalList(req).mapResponse {
                // A null payload becomes an empty list, so the bond flow never receives a null
                // list.
                it?.bondWrappers.orEmpty()
            }
        }
    }
}
