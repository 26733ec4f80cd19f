/*
 * Loads a credit term configuration, turns it into selectable options, tracks which terms the user
 * has picked and saves that choice. initialize stores the caller's terms and starts loadSettings,
 * whose result goes through applyConfig to build options and a starting selection. Every selection
 * change (toggle, reset, load, save) ends in updateTermItems, which rebuilds the shared state
 * options, allSelected and manualSelection and publishes termItems. confirmSelection checks the
 * minimum count before saveSelection sends the terms and emits the saved list on saveResult. Until
 * options are loaded, every key lookup yields nothing, so selection calls have no effect.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import com.melretra.base.http.req.CreditMatrixSettingSaveReq
import com.melretra.base.http.resp.CreditMatrixSettingConfig
import com.melretra.qeubee.mobile.home.bean.CreditMatrixOptionUiModel
import com.melretra.qeubee.mobile.home.bean.CreditMatrixTermItem
import com.melretra.qeubee.mobile.home.bean.toTermItems
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import res.R

class CreditMatrixSettingViewModel : BaseViewModelN() {
    private val apiLazy: Lazy<HomeApiRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeApiRepository() }
    private val api: HomeApiRepository get() = apiLazy.value
    /**
     * Holds individual picks only while not every option is selected; it is emptied whenever
     * allSelected becomes true.
     */
    private val manualSelection = linkedSetOf<String>()
    private var allSelected = false
    private var options: List<CreditMatrixOptionUiModel> = emptyList()
    private var defaultSelected: List<String> = emptyList()
    private var initialSelected: List<String> = emptyList()

    private val _termItems = MutableStateFlow<List<CreditMatrixTermItem>>(emptyList())
    val termItems: StateFlow<List<CreditMatrixTermItem>> = _termItems.asStateFlow()

    private val _leastSelectedCount = MutableStateFlow(DEFAULT_MIN_SELECTION)
    val leastSelectedCount: StateFlow<Int> = _leastSelectedCount.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _loadErrorResId = MutableStateFlow<Int?>(null)
    val loadErrorResId: StateFlow<Int?> = _loadErrorResId.asStateFlow()

    private val _saveResult = eventShareFlow<List<String>>(extraBufferCapacity = 1)
    val saveResult: SharedFlow<List<String>> = _saveResult.asSharedFlow()

    fun initialize(selectedTerms: List<String>) {
        // Stored before loading because applyConfig reads it to choose the starting selection.
        initialSelected = selectedTerms.distinct()
        loadSettings()
    }

    fun loadSettings() {
        _isLoading.value = true
        _loadErrorResId.value = null
        launchRequest(
            block = {
                api.fetchCreditMatrixSetting().content?.credit
            },
            onSuccess = { config ->
                if (applyConfig(config).not()) {
                    // A response with no usable options counts as a failure; applyConfig has
                    // already cleared the state.
                    handleLoadFailure()
                } else {
                    _isLoading.value = false
                }
            },
            onError = {
                handleLoadFailure()
            }
        )
    }

    fun saveSelection(selected: List<String>) {
        // Unknown values are dropped and titles map to keys, so an empty result also covers calls
        // made before options exist.
        val filtered = filterKnownKeys(selected).distinct()
        if (filtered.isEmpty()) {
            showToast("暂无可保存的期限")
            return
        }
        launchRequest(
            block = {
                api.saveCreditMatrixSetting(CreditMatrixSettingSaveReq(filtered)).content
            },
            onSuccess = { saveResp ->
                val finalSelected = filterKnownKeys(saveResp?.creditSelected.orEmpty())
                val sourceSelected = finalSelected.takeIf { it.isNotEmpty() } ?: filtered
                updateTermItems(sourceSelected)
                showToast("保存成功")
                launch { _saveResult.emit(sourceSelected) }
            },
            onError = {
                showToast("保存失败")
            }
        )
    }

    fun toggleItem(key: String) {
        if (options.isEmpty()) return
        // The all entry can only select everything; tapping it while all are selected does
        // nothing.
        if (key == TERM_ALL_KEY) {
            if (allSelected.not()) {
                updateTermItems(getOptionKeys())
            }
            return
        }
        val option = options.firstOrNull { it.key == key } ?: return
        // With every option selected, tapping one narrows the selection to it: options A, B, C all
        // selected, tap B, and only B remains.
        if (allSelected) {
            updateTermItems(listOf(option.key))
            return
        }
        // Otherwise the key is flipped in a copy and the whole state is rebuilt from it.
        val list = manualSelection.toMutableList()
        if (list.contains(option.key)) {
            list.remove(option.key)
        } else {
            list.add(option.key)
        }
        updateTermItems(list)
    }

    fun confirmSelection() {
        val selected = getSelectedTerms()
        // Fewer terms than leastSelectedCount returns quietly, with no message and no request.
        if (canSubmit(selected).not()) return
        saveSelection(selected)
    }

    fun getSelectedTerms(): List<String> {
        if (allSelected) return getOptionKeys()
        // Result follows option order, not the order of taps.
        return options.mapNotNull { option ->
            if (manualSelection.contains(option.key)) option.key else null
        }
    }

    fun canSubmit(selectedTerms: List<String> = getSelectedTerms()): Boolean {
        return selectedTerms.size >= _leastSelectedCount.value
    }

    fun resetSelection() {
        // Falls back to every option when the config gave no usable defaults.
        updateTermItems(defaultSelected.takeIf { defaultSelected.isNotEmpty() } ?: getOptionKeys())
    }

    fun getOptionKeys(): List<String> = options.map { it.key }

    fun updateTermItems(selected: List<String>) {
        val filteredSelected = filterKnownKeys(selected).distinct()
        val totalKeys = getOptionKeys()
        // Three options with A, B and C selected gives true and an empty manualSelection; an empty
        // option list is never all selected.
        allSelected = totalKeys.isNotEmpty() && filteredSelected.size == totalKeys.size
        manualSelection.clear()
        if (!allSelected) {
            manualSelection.addAll(filteredSelected)
        }
        _termItems.value = options.toTermItems(allSelected, manualSelection)
    }

    fun applyConfig(config: CreditMatrixSettingConfig?): Boolean {
        // Blank keys are skipped, a blank name falls back to the key, and for duplicate keys the
        // first option wins.
        options = (config?.options.orEmpty()).mapNotNull { option ->
            val key = option.key?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val title = option.name?.takeIf { it.isNotBlank() } ?: key
            CreditMatrixOptionUiModel(key = key, title = title)
        }.distinctBy { it.key }
        if (options.isEmpty()) {
            clearState()
            return false
        }
        // A missing or non-positive value falls back to DEFAULT_MIN_SELECTION.
        _leastSelectedCount.value = config?.leastSelected?.takeIf { it > 0 } ?: DEFAULT_MIN_SELECTION
        defaultSelected = filterKnownKeys(config?.defaultSelected.orEmpty())
        // The starting selection falls back from the terms passed to initialize, to saved terms, to
        // the configured defaults, to every option.
        val initialBasis = filterKnownKeys(initialSelected).takeIf { it.isNotEmpty() }
            ?: filterKnownKeys(config?.selected.orEmpty()).takeIf { it.isNotEmpty() }
            ?: defaultSelected.takeIf { it.isNotEmpty() }
            ?: getOptionKeys()
        updateTermItems(initialBasis)
        _loadErrorResId.value = null
        return true
    }

    /**
     * Leaves leastSelectedCount and initialSelected unchanged, so a later reload still uses the
     * caller's terms.
     */
    fun clearState() {
        options = emptyList()
        defaultSelected = emptyList()
        manualSelection.clear()
        allSelected = false
        _termItems.value = emptyList()
    }

    fun handleLoadFailure() {
        clearState()
        _isLoading.value = false
        _loadErrorResId.value = R.string.credit_matrix_setting_error
    }

    // Keeps the keys of options whose key or title appears in values, in option order.
    fun filterKnownKeys(values: List<String>): List<String> {
        if (options.isEmpty()) return emptyList()
        // A set makes each lookup constant time and ignores duplicates in the input.
        val normalized = values.toSet()
        return options.mapNotNull { option ->
            if (option.key in normalized || option.title in normalized) option.key else null
        }
    }

    companion object {
        private const val TERM_ALL_KEY = "ALL"
        private const val DEFAULT_MIN_SELECTION = 6
    }
}
