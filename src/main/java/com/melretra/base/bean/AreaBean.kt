/*
 * Groups a nullable list of AreaItem entries under a nullable key.
 */
package com.melretra.base.bean

class AreaBean {
    var key: String? = null
    var data: List<AreaItem>? = null
}
