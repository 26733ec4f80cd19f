/*
 * Results of group-management operations, as a sealed set of data classes, so a when over
 * GroupAction can be exhaustive and equal events compare by value.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import app.bond.option.BondOptionGroup

/**
 * 分组管理 Action。
 */
sealed class GroupAction {
    data class AddGroupCompletion(val requestId: Long, val success: Boolean) : GroupAction()

    data class AddGroupInternalReloadFinished(val requestId: Long) : GroupAction()

    data class AddToGroupsResult(
        val success: Boolean,
        val bondCount: Int,
        val targetGroupKeys: List<String>
    ) : GroupAction()

    /**
     * showFailure and showSuccess are kept apart from success, so a result states on its own
     * whether each message should be shown.
     */
    data class ReorderResult(
        val success: Boolean,
        val showFailure: Boolean,
        val showSuccess: Boolean
    ) : GroupAction()

    data class BatchDeleteResult(val success: Boolean, val count: Int) : GroupAction()

    data class SingleDeleteResult(val success: Boolean, val position: Int) : GroupAction()

    data class GroupAdded(val group: BondOptionGroup) : GroupAction()
}
