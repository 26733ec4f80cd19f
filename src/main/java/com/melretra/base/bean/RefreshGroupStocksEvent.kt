/*
 * Immutable value holding an integer group id, with data-class equality and copy.
 */
package com.melretra.base.bean

data class RefreshGroupStocksEvent(val groupId: Int)
