/*
 * Updates a group's membership by running a removal task and an addition task concurrently in the
 * caller's scope. awaitAll returns both results in that order and throws if either task fails.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class GroupRefreshTask(
    private val model: MarketViewModel,
    private val groupId: String,
    private val groupName: String,
    private val removeList: List<String>,
    private val addList: List<String>
) {
    // Runs the removal and the addition concurrently and waits for both.
    suspend fun CoroutineScope.execute() = awaitAll(
        async { RemoveFromGroupsTask(model, groupId, groupName, removeList).execute() },
        async { AddToGroupsTask(model, groupId, groupName, addList).execute() }
    )
}
