/*
 * Holds one splash advertisement record as decoded by kotlinx.serialization.
 */
package com.melretra.qeubee.mobile.bean

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any key still decodes and leaves that field
 * null.
 */
@Serializable
data class SplashADBean(
    val ALiYunUrl : String? = null,
    val href : String? = null,
    val md5File : String? = null,
    val showNum : Int? = null,
    val showTime : Int? = null,
    val title : String? = null,
    val url : String? = null,
    val beginDate : String? = null,
    val endDate : String? = null,
    val beginTime : String? = null,
    val endTime : String? = null,
    val id : String? = null,
)
