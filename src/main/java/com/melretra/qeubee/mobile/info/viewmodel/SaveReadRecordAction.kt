/*
 * Inserts a read record for one item through the view model's readDao, keyed by the session user
 * id and stamped with the current time; markAsRead runs it on the IO dispatcher.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import app.util.SessionManager
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointListDataModel
import app.info.readstatus.ResearchReportReadStatus

internal class SaveReadRecordAction(
    private val model: InfoResearchViewPointSubViewModel,
    private val item: InfoResearchViewPointListDataModel,
) {
    suspend operator fun invoke() {
        val entity = ResearchReportReadStatus(
            userId = SessionManager.getUserId(),
            itemId = item.id,
            createTime = System.currentTimeMillis(),
        )
        model.readDao.insertReadStatus(entity)
    }
}
