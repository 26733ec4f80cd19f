/*
 * Holds three nullable DetailBean lists; absent fields decode to null, and list entries may be
 * null.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class TermMapBean(
    val stateOwnedDscBigCityBank: List<DetailBean?>? = null,
    val bothStateOwned: List<DetailBean?>? = null,
    val bothBigCityBank: List<DetailBean?>? = null
)
