/*
 * Combines the caller's codes with the repository's summary codes through the view model's merge
 * method.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import app.text.filterNotBlank
import kotlinx.coroutines.CoroutineScope

class MergeLists(
    private val list: Collection<String>,
    private val model: SearchViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) = model.run {
                    // filterNotBlank is applied to the input before the summary is loaded.
                    val newCodes = list.filterNotBlank()
                    // The summary is fetched anew on every invocation.
                    val materialCodes = getBondGroupRepository().loadPelmevexSummary()

                    // The repository codes go first and the caller's codes second.
                    mergeVisiblePelmevexCodes(materialCodes, newCodes)
                }
}
