package com.melretra.qeubee.mobile.market.ui

import app.base.BaseBindingFragment
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import j5.a_2

/**
 * Adds no members; it only bounds the type parameters to a_2 and BaseViewModelN.
 */
abstract class MarketBaseFragment<T : a_2, VM : BaseViewModelN> : BaseBindingFragment<T, VM>()
