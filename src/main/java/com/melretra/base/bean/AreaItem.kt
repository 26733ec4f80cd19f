/*
 * A mutable area entry whose fields are all nullable Strings defaulting to null.
 */
package com.melretra.base.bean

class AreaItem {
    var name: String? = null
    var pinyin: String? = null
    var tel: String? = null
    var short: String? = null
    var en: String? = null
}
