/*
 * Builds the term list for the credit matrix settings dialog. It puts an ALL item first, then one
 * item per server option in the given order. ALL is labelled through a string resource, while each
 * option keeps its own title.
 */
package com.melretra.qeubee.mobile.home.bean

import app.resources.StringIds

const val CREDIT_MATRIX_KEY_ALL: String = "ALL"

fun List<CreditMatrixOptionUiModel>.toTermItems(
    isAllSelected: Boolean,
    selectedKeys: Set<String>,
): List<CreditMatrixTermItem> {
    val options = this
    return buildList {
        add(
            CreditMatrixTermItem(
                key = CREDIT_MATRIX_KEY_ALL,
                titleRes = StringIds.all,
                isSelected = isAllSelected,
            )
        )
        // Options are selected only while ALL is off. For example, with isAllSelected=false and
        // selectedKeys={"3M"}, only the "3M" option is selected.
        for (option in options) {
            add(
                CreditMatrixTermItem(
                    key = option.key,
                    title = option.title,
                    isSelected = !isAllSelected && option.key in selectedKeys,
                )
            )
        }
    }
}
