/*
 * Serializable row pairing a date with release, return and net-investment values, all kept as
 * strings; any field missing from input decodes as null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseAndReturnValueColumnDtoList(
    val date: String? = null,
    val releaseValue: String? = null,
    val returnValue: String? = null,
    val netInvestment: String? = null)
