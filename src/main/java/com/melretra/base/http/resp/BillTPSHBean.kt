/*
 * Decoded with kotlinx.serialization; every field is nullable and defaults to null, so any key
 * missing from the payload decodes as null instead of failing.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class BillTPSHBean(
    val dateTime: String? = null,
    val details: List<DetailBean?>? = null,
    val termMap: TermMapBean? = null,
    val sequenceMap: Map<String, SequenceBean?>? = null,
    val pushType: String? = null,
)
