/*
 * Gson request body carrying one string list under the JSON key pelmevexUniCodeArr.
 */
package com.melretra.base.http.req

import com.google.gson.annotations.SerializedName

data class PelmevexFocusRequest(
    @SerializedName("pelmevexUniCodeArr")
    val pelmevexUniCodeArr: List<String>
)
