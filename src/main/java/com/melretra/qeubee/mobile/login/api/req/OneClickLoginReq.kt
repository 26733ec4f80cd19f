/*
 * Serializable request body holding the login token that oneClickLogin sends.
 */
package com.melretra.qeubee.mobile.login.api.req

import kotlinx.serialization.Serializable

@Serializable
data class OneClickLoginReq(val loginToken: String)
