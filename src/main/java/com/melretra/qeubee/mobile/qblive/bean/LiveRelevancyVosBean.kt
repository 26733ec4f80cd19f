/*
 * Carries one relevancy entry as nullable fields and implements java.io.Serializable alongside
 * kotlinx serialization.
 */
package com.melretra.qeubee.mobile.qblive.bean

import java.io.Serializable

/**
 * Because every field defaults to null, kotlinx.serialization treats every key as optional when
 * decoding.
 */
@kotlinx.serialization.Serializable
data class LiveRelevancyVosBean(
    val id: Int? = null,
    val name: String? = null,
    val post: String? = null,
    val lecturerId: String? = null,
    val relevancyId: String? = null,
    val institutionCode: String? = null,
    val institutionName: String? = null,
) : Serializable
