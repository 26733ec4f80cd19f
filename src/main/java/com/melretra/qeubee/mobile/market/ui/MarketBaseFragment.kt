package com.melretra.qeubee.mobile.market.ui

import app.base.BaseBindingFragment
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import androidx.viewbinding.ViewBinding

/**
 * Adds no members; it only bounds the type parameters to ViewBinding and BaseViewModelN.
 */
abstract class MarketBaseFragment<T : ViewBinding, VM : BaseViewModelN> : BaseBindingFragment<T, VM>()
