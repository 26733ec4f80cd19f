/*
 * Carries a numeric group id and name as an immutable payload.
 */
package com.melretra.base.bean

data class AddStockGroupEvent(val groupId: Int, val groupName: String)
