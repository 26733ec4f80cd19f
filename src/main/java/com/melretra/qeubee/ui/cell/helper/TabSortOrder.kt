/*
 * Lists three sort states a caller can choose: none, ascending and descending.
 */
package com.melretra.qeubee.ui.cell.helper

enum class TabSortOrder {
    NONE,
    ASC,
    DESC,
}
