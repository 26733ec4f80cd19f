/*
 * Builds SearchAllFragment's view model, returning a new argument-free SearchAllViewModel whatever
 * class the provider asks for.
 */
package com.melretra.qeubee.mobile.search.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.search.viewmodel.SearchAllViewModel

class SearchAllViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchAllViewModel() as T
    }
}
