/*
 * Supplies IdpViewModel instances to ViewModelProvider, casting to the requested type without
 * checking modelClass.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.IdpViewModel

/**
 * ViewModel 工厂类
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return IdpViewModel() as T
    }
}
