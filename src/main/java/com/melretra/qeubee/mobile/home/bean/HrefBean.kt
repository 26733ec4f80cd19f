/*
 * Serializable holder of optional link fields; each defaults to null, so absent keys decode to
 * null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HrefBean(
    var type: String? = null,
    var page: String? = null,
    var categoryId: String? = null,
    var linkUrl: String? = null,
    var version: String? = null
)
