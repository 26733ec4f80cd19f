/*
 * Groups twelve separately replaceable mutable lists of strings into one Kotlin data class, which
 * supplies equality, hashing and copying across all of them.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

/**
 * Each parameter defaults to its own new empty list, so ConditionsBean() needs no arguments;
 * copy() is shallow, so a copy shares its list instances with the original until one is
 * reassigned.
 */
data class ConditionsBean(
    var bondSubType:MutableList<String> = mutableListOf(),
    var lgbType:MutableList<String> = mutableListOf(),
    var residualMaturity:MutableList<String> = mutableListOf(),
    var rtTypQb:MutableList<String> = mutableListOf(),
    var optTyp:MutableList<String> = mutableListOf(),
    var instRtg:MutableList<String> = mutableListOf(),
    var idstSwnm2021:MutableList<String> = mutableListOf(),
    var coNature:MutableList<String> = mutableListOf(),
    var bondRating:MutableList<String> = mutableListOf(),
    var guarTyp:MutableList<String> = mutableListOf(),
    var ofrTyp:MutableList<String> = mutableListOf(),
    var isHYld:MutableList<String> = mutableListOf(),
)
