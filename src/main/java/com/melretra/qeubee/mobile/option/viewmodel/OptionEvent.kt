/*
 * Outcomes that a view model reports for the option list, as one closed set of event types;
 * because the class is sealed, a when over OptionEvent can cover every case without an else
 * branch.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import app.bond.option.StockOptionGroup

internal sealed class OptionEvent {
    data class SingleDeleteResult(val success: Boolean, val position: Int) : OptionEvent()
    data class BatchDeleteResult(val success: Boolean, val count: Int) : OptionEvent()
    data class GroupAdded(val group: StockOptionGroup) : OptionEvent()
    data class AddGroupCompletion(val requestId: Long, val success: Boolean) : OptionEvent()
    data class AddToGroupsResult(val success: Boolean, val stockCount: Int, val targetGroupIds: List<Int>) :
        OptionEvent()

    data class ReorderResult(val success: Boolean, val showFailure: Boolean, val showSuccess: Boolean) : OptionEvent()
}
