/*
 * Counterpart of AddToGroups: it holds a token, session id and group list for removeFromGroups.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import kotlinx.coroutines.CoroutineScope

class RemoveFromGroups(
    private val model: SearchViewModel,
    private val accessToken: String,
    private val kbeSessionId: String,
    private val removeGroups: List<String>
) {
    /**
     * Returns the view model's result unchanged. GroupUpdate runs this alongside an addition.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) = model.removeFromGroups(
                accessToken,
                kbeSessionId,
                removeGroups
            )
}
