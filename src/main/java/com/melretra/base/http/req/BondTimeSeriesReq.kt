/*
 * Serializable pair of country and term strings; neither has a default, so decoding requires both.
 */
package com.melretra.base.http.req

import kotlinx.serialization.Serializable

@Serializable
data class BondTimeSeriesReq(val country: String, val term: String)
