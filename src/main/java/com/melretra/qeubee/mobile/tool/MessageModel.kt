/*
 * Pairs a method name with its parameters; either may be null.
 */
package com.melretra.qeubee.mobile.tool

data class MessageModel(val method: String?,
                        val params: MessageParams?)
