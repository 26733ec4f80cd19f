/*
 * Serializable banner entry whose href goes through BannerHrefSerializer, so the feed may send it
 * as an object or as a JSON string.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class BannerBean(
    val sicon: String? = null,
    @Serializable(with = BannerHrefSerializer::class)
    val href: HrefBean? = null,
    val title: String? = null,
    val bicon: String? = null,
)
