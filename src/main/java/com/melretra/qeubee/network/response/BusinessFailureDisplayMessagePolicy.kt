package com.melretra.qeubee.network.response

/**
 * What a business failure shows: always the generic text (CONTROLLED), or the server's message
 * when it has one (BUSINESS_MESSAGE).
 */
enum class BusinessFailureDisplayMessagePolicy {
    CONTROLLED,
    BUSINESS_MESSAGE,
}
