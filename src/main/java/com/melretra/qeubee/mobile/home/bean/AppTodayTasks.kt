/*
 * Serializable payload of today's tasks with two text fields; the list, its entries and every
 * field may be null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class AppTodayTasks(
    val disclaimerRegulations: String? = null,
    val explanationRemark: String? = null,
    val detailList: List<TaskBean?>? = null
)
