/*
 * Deletes the given follow records through the search repository's deleteGroupItems and returns
 * its result.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class UpdateRecords(
    private val model: SearchViewModel,
    private val records: List<FollowRecordEntity>
) {
    suspend operator fun invoke() =
            model.getSearchRepository().deleteGroupItems(records)
}
