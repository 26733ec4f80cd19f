/*
 * Request body for the log-off call, encoded with kotlinx.serialization; every field except phone
 * has no default, so callers must supply them all.
 */
package com.melretra.qeubee.mobile.mine.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LogOffReq(
   val account: String,
   val username: String,
   val institutionFullName: String,
   // Omitted from the encoded output while it is null
   @EncodeDefault(EncodeDefault.Mode.NEVER)
   val phone: String? = null,
   val userId: String,
)
