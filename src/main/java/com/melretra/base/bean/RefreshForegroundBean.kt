/*
 * Immutable value carrying one refresh flag, compared by value as a data class.
 */
package com.melretra.base.bean

data class RefreshForegroundBean(val refresh: Boolean)
