package com.melretra.qeubee.mobile.option.viewmodel

import app.util.SessionManager
import app.resources.StringIds
import app.bond.option.BondIdentity
import app.bond.option.BondOptionGroup
import cache.command.isExecuted
import app.keyboard.getStringFromApp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Coroutine blocks and handlers built around BondOptionViewModel

internal fun BondOptionViewModel.pageLoader(page: Int, size: Int): suspend () -> Any? = {
    loadPage(page, size)
}

/**
 * SessionManager.userId is read each time the block runs, not when it is built.
 */
internal fun BondOptionViewModel.groupQuery(): suspend () -> Any? = {
    repository.queryGroups(SessionManager.userId)
}

// Creates the default group "关注一" while holding the view model's guard
internal fun BondOptionViewModel.defaultGroupCreation(): suspend () -> Any? = {
    runGuarded(suspend {
        // The success flag from the create call is returned from inside the guard.
        repository.createGroup(SessionManager.userId, "关注一").success
    })
}

// Shows the failure message unless the operation marked itself as succeeded
internal fun BondOptionViewModel.failureNotice(succeeded: Ref.BooleanRef): suspend () -> Unit = {
    if (!succeeded.element) {
        // A fresh BooleanRef starts false, so the message also appears if the operation never set
        // the flag.
        showMessage(StringIds.operationFailed.getStringFromApp())
    }
}

// Moves a bond to the top of a group; repeated requests share one command key
internal fun BondOptionViewModel.moveTopTask(
    groupId: String,
    bond: BondIdentity,
    onResult: (Boolean) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val key = "move_bond_top:" + groupId + ":" + bond.key
    val result = commandCache.execute(key, suspend { moveBondTop(groupId, bond) })
    onResult(result.isExecuted())
}

/**
 * The bound reference keeps this view model instance as the receiver.
 */
internal fun BondOptionViewModel.tradeBatchHandler() = this::applyTradeBatch

internal fun BondOptionViewModel.bboBatchHandler() = this::applyBboBatch

/**
 * Takes any batch and does nothing with it.
 */
internal val emptyTradeBatchHandler: suspend (Map<*, *>) -> Unit = {}

internal val emptyBboBatchHandler: suspend (Map<*, *>) -> Unit = {}

internal fun BondOptionViewModel.snapshotLoader() = this::loadBondSnapshot

/**
 * Subscribing to quotes runs on every path. A forced refresh reloads the groups, and otherwise
 * bonds load only when groups already exist.
 */
internal fun BondOptionViewModel.refreshTask(forceRefresh: Boolean): suspend CoroutineScope.() -> Unit = {
    if (forceRefresh) {
        refreshGroups()
    } else if (hasGroups()) {
        loadBonds()
    }
    subscribeQuotes()
}

// Orders groups by their order value
internal val groupOrderComparator: Comparator<BondOptionGroup> = compareBy { it.order }
