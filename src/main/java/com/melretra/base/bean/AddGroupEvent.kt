/*
 * Carries a group's key and name as an immutable event payload.
 */
package com.melretra.base.bean

data class AddGroupEvent(val groupKey: String, val groupName: String)
