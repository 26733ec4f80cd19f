/*
 * Suspends until none of the given keys maps to an active job in the model's job map.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.joinActiveJobs(
    keys: Set<BillViewModel.JobKey>,
    model: BillViewModel,
) {
    // Re-reads the map after each round, so jobs started under these keys while joining are also
    // awaited.
    while (true) {
        val active = keys.mapNotNull { model.jobs[it] }.filter { it.isActive }
        if (active.isEmpty()) {
            break
        }
        active.forEach { it.join() }
    }
}
