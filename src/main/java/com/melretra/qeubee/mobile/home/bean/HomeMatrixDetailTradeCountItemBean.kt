/*
 * Declares an empty serializable bean for trade count items on the matrix detail screen.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
class HomeMatrixDetailTradeCountItemBean
