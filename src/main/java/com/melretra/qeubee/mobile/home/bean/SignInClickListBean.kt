/*
 * Serializable holder of a cumulative Int and a list of DetailList entries; either decodes as null
 * when absent.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class SignInClickListBean(val cumulative: Int? = null, val detailList: List<DetailList>? = null)
