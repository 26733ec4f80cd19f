/*
 * Serializable points summary; either count decodes as null when absent from the input.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class QMiBean(
    /**
     * 有效积分
     */
    val effectivePoints: Int? = null,
    val expriedInMonth: Int? = null
)
