/*
 * Declares OptionViewModel, a view model that adds nothing to BaseViewModelN.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

class OptionViewModel : BaseViewModelN()
