/*
 * Enumerates a rising, falling or flat direction, plus a separate invalid state.
 */
package com.melretra.qeubee.common.model

enum class BpStatus {
    RISE,
    FALL,
    FLAT,
    INVALID
}
