/*
 * Holds a fixed access token, session id and group list, and passes them to the view model's
 * addToGroups when invoked.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import kotlinx.coroutines.CoroutineScope

class AddToGroups(
    private val model: SearchViewModel,
    private val accessToken: String,
    private val kbeSessionId: String,
    private val addGroups: List<String>
) {
    /**
     * Forwards the three stored values unchanged and returns whatever addToGroups returns.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) = model.addToGroups(accessToken,
                kbeSessionId,
                addGroups)
}
