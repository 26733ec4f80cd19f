/*
 * Immutable value carrying a string group key; two instances are equal when their keys are equal.
 */
package com.melretra.base.bean

data class RefreshGroupBondsEvent(val groupKey: String)
