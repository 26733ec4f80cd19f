/*
 * Filters credit matrices down to the selected terms, and passes all other states through
 * unchanged.
 */
package com.melretra.qeubee.mobile.home.bean

fun HomeMatrixUiState.toDisplayState(selectedTerms: List<String>): HomeMatrixUiState {
    // Filtering is skipped when the selection is empty or the bond type doesn't start with
    // "CREDIT".
    return if (bondType.startsWith("CREDIT") && selectedTerms.isNotEmpty()) {
        val sourceMatrix = matrix ?: return this
        copy(matrix = filterCreditMatrix(sourceMatrix, selectedTerms))
    } else {
        this
    }
}

private fun filterCreditMatrix(
    matrix: HomeDealMatrixBean,
    selectedTerms: List<String>,
): HomeDealMatrixBean {
    // A column stays if its name, sysKey or key is one of the selected terms.
    val filteredColumns = matrix.columns.orEmpty().filterNotNull().filter { column ->
        column.name in selectedTerms || column.sysKey in selectedTerms || column.key in selectedTerms
    }
    val visibleKeys = filteredColumns.mapNotNull { it.key }.toSet()
    // An element stays only if its ckey is the key of a kept column.
    val filteredElements = matrix.elements.orEmpty().filterNotNull().filter { element ->
        element.ckey in visibleKeys
    }
    return matrix.copy(
        columns = filteredColumns.map { column -> column.copy() },
        elements = filteredElements.map { element -> element.copy() },
    )
}
