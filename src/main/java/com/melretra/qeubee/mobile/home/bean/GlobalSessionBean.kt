/*
 * Holds a session title and its section type; by default the title is empty and the type is FOREX.
 */
package com.melretra.qeubee.mobile.home.bean

data class GlobalSessionBean(
        val sessionTitle: String = "",
        val sessionType: SectionType = SectionType.FOREX
)

enum class SectionType {
    FOREX,
    US_TREASURY,
    CFETS,
    REPO,
    EXCHANGE,
    PELMEVEX_DEAL,
}
