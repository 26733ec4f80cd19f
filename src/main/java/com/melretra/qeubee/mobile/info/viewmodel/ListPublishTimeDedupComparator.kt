/*
 * Orders items by descending publishTime, the same rule as the page sort; applied to a date group
 * after merging and removing duplicate ids.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointListDataModel

internal class ListPublishTimeDedupComparator : Comparator<InfoResearchViewPointListDataModel> {
    override fun compare(
        o1: InfoResearchViewPointListDataModel,
        o2: InfoResearchViewPointListDataModel,
    ): Int {
        return compareValues(o2.publishTime, o1.publishTime)
    }
}
