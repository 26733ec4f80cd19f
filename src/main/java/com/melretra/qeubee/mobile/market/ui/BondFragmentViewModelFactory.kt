/*
 * Builds a BondViewModel with no constructor arguments for any requested class, with an unchecked
 * cast to T.
 */
package com.melretra.qeubee.mobile.market.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.market.viewmodel.BondViewModel

class BondFragmentViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BondViewModel() as T
    }
}
