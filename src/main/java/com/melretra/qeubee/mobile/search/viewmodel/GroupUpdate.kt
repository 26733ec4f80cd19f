/*
 * Applies a change of group membership by starting the removal and the addition as two async
 * children of the given scope, then suspending until both have finished.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Runs the group removal and the group addition concurrently and waits for both. */
class GroupUpdate(
    private val model: SearchViewModel,
    private val accessToken: String,
    private val kbeSessionId: String,
    private val removeGroups: List<String>,
    private val addGroups: List<String>
) {
    /**
     * Each async block passes its own scope to the command it wraps. awaitAll returns both results
     * in list order, removal first, and throws if either fails. The two calls have no fixed order
     * relative to each other.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) = listOf(coroutineScope.async { RemoveFromGroups(
                model,
                accessToken,
                kbeSessionId,
                removeGroups
            )(this) }, coroutineScope.async { AddToGroups(model,
                accessToken,
                kbeSessionId,
                addGroups)(this) }).awaitAll()
}
