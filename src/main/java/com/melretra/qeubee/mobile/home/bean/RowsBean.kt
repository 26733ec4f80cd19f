/*
 * Serializable row of sysKey, name and key strings; any missing field decodes as null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class RowsBean(val sysKey: String? = null, val name: String? = null, val key: String? = null)
