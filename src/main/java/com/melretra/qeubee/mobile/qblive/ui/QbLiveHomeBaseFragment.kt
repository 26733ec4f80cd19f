package com.melretra.qeubee.mobile.qblive.ui

import androidx.databinding.ViewDataBinding
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import app.push.BaseFragment

abstract class QbLiveHomeBaseFragment<T : ViewDataBinding, VM : BaseViewModel> :
    BaseFragment<T, VM>() {
    /**
     * Reset in K0 so the next Y0 loads again.
     */
    var loaded = false

    // Loads data once until the view is destroyed again
    private fun loadIfNeeded() {
        if (!loaded) {
            loadData()
            loaded = true
        }
    }

    override fun K0() {
        super.K0()
        loaded = false
    }

    /**
     * Loads once, the first time Y0 runs after a reset.
     */
    override fun Y0() {
        super.Y0()
        loadIfNeeded()
    }

    abstract fun loadData()

}
