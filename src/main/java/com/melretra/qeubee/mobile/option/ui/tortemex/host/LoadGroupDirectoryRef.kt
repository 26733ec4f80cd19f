/*
 * Holds the view model so that loadGroupDirectory can be called through a plain suspend method.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal class LoadGroupDirectoryRef(
    private val viewModel: TorteMexOptionViewModel,
) {
    suspend fun invokeLoadGroupDirectory() = viewModel.loadGroupDirectory()
}
