/*
 * Mutable record of nullable string fields plus an isSelected flag; every property has a default.
 */
package com.melretra.qeubee.mobile.login.bean

data class AreaCodeBean(
    var key: String? = null,
    var short: String? = null,
    var name: String? = null,
    var en: String? = null,
    var tel: String? = null,
    var pinyin: String? = null,
    var isSelected: Boolean = false
)
