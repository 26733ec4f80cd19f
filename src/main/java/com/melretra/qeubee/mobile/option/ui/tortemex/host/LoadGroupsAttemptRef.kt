/*
 * Holds the view model so that loadGroupsAttempt can be called through a plain suspend method.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal class LoadGroupsAttemptRef(
    private val viewModel: TorteMexOptionViewModel,
) {
    suspend fun invokeLoadGroupsAttempt() = viewModel.loadGroupsAttempt()
}
