/*
 * Serializable holder of three optional StateBean lists, where each list and each element inside
 * it may be null.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class SequenceBean(
    val stateOwnedDscBigCityBank: List<StateBean?>? = null,
    val bothStateOwned: List<StateBean?>? = null,
    val bothBigCityBank: List<StateBean?>? = null
)
