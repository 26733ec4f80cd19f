package com.melretra.qeubee.mobile.qblive.ui

import androidx.databinding.ViewDataBinding
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import app.push.BaseFragment

abstract class QbLiveHomeBaseFragment<T : ViewDataBinding, VM : BaseViewModel> :
    BaseFragment<T, VM>() {
    /**
     * Reset in onDestroyView so the next onResume loads again.
     */
    var loaded = false

    // Loads data once until the view is destroyed again
    private fun loadIfNeeded() {
        if (!loaded) {
            loadData()
            loaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    /**
     * Loads once, the first time onResume runs after a reset.
     */
    override fun onResume() {
        super.onResume()
        loadIfNeeded()
    }

    abstract fun loadData()

}
