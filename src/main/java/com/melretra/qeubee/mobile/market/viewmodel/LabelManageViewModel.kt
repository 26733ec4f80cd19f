/*
 * Relays a label change as a Unit event: notifyLabelsChanged emits on refreshEvent so that
 * collectors can refresh. emit is a suspend call, so it is launched in viewModelScope.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LabelManageViewModel : BaseViewModelN() {

    private val refreshEventBus = eventShareFlow<Unit>()
    val refreshEvent: SharedFlow<Unit> = refreshEventBus.asSharedFlow()

    fun notifyLabelsChanged() {
        viewModelScope.launch {
            refreshEventBus.emit(Unit)
        }
    }
}
