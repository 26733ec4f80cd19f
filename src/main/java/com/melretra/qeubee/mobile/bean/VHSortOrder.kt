/*
 * Names three sort states: none, ascending and descending.
 */
package com.melretra.qeubee.mobile.bean

enum class VHSortOrder {
    NONE,
    ASC,
    DESC,
}
