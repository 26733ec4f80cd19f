/*
 * Holds one item decoded from a JSON response through kotlinx.serialization. Every property has a
 * default, so objects that lack any of these keys still decode. Most fields are read-only, but
 * date, category and isRead are var, so holders can change them after decoding. fileList stays an
 * undecoded JsonElement for callers to interpret.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * For keys missing from the input, the generated serializer fills in the constructor defaults. The
 * nullable Boolean flags therefore start as false rather than null.
 */
@Serializable
data class ItemBean(
    val firstFilterKey: String? = null,
    val operate: String? = null,
    val summary: String? = null,
    val status: String? = null,
    val contentText: String? = null,
    val sts: String? = null,
    val regions: String? = null,
    val eventTagCode: String? = null,
    val industryType: String? = null,
    val reportTypeCode: String? = null,
    val areaCode: String? = null,
    val ntag: String? = null,
    val id: String? = null,
    var date: String? = null,
    val title: String? = null,
    val eventTag: String? = null,
    val industry: String? = null,
    val bondShortNameCn: String? = null,
    val compnameSn: String? = null,
    val isImportant: Boolean? = false,
    val sky: Boolean? = false,
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val institutionCode: String? = null,
    val institutionName: String? = null,
    val fileId: String? = null,
    val skyIssuer: Boolean? = false,
    var category: String? = null,
    val digest: String? = null,
    val author: String? = null,
    val reportType: String? = null,
    val areaName: String? = null,
    val filetype: String? = null,
    val sourceUrl: String? = null,
    val fileList: JsonElement? = null,
    val permission: Boolean? = false,
    val analysis: String? = null,
    var isRead: Boolean = false,
    val sectionId: String = ""
)
