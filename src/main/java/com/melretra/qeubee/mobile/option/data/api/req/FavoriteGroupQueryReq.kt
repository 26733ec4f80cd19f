/*
 * Serializable request body for a paged favorite-group query within a category; each optional
 * filter left at its null default is omitted from the encoded output, even when the format encodes
 * defaults.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is an experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class FavoriteGroupQueryReq(
    val pageNum: Int,
    val pageSize: Int,
    val category: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val categories: List<String>? = null,

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val subCategory: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val subCategories: List<String>? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val keyword: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val caller: String? = null,
)
