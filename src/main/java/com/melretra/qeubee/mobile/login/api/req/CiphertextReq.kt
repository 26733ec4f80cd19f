/*
 * Serializable request body holding the single ciphertext string sent by the verification
 * endpoints.
 */
package com.melretra.qeubee.mobile.login.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CiphertextReq(val ciphertext: String)
