/*
 * Passes each interactive flag to the view model's updateAppInteractive, so callers can hold it as
 * a Boolean function.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal class UpdateAppInteractiveRef(
    private val viewModel: TorteMexOptionViewModel,
) : (Boolean) -> Unit {
    override fun invoke(interactive: Boolean) {
        viewModel.updateAppInteractive(interactive)
    }
}
