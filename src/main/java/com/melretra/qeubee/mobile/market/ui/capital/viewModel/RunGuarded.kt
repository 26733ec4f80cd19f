/*
 * Runs the given suspending block through the model's guard function.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

internal suspend fun BillViewModel.runGuarded(block: suspend () -> Unit) {
    guard(block)
}
