/*
 * Holds a group ID, group name and bond list, and passes them to MarketViewModel.addToGroups when
 * executed.
 */
package com.melretra.qeubee.mobile.market.viewmodel

class AddToGroupsTask(
    private val model: MarketViewModel,
    private val groupId: String,
    private val groupName: String,
    private val bonds: List<String>
) {
    suspend fun execute() = model.addToGroups(groupId, groupName, bonds)
}
