/*
 * Orders viewpoint items newest first by comparing publishTime with the arguments swapped; used to
 * sort a fetched page before date grouping.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointListDataModel

internal class ListPublishTimeComparator : Comparator<InfoResearchViewPointListDataModel> {
    override fun compare(
        o1: InfoResearchViewPointListDataModel,
        o2: InfoResearchViewPointListDataModel,
    ): Int {
        return compareValues(o2.publishTime, o1.publishTime)
    }
}
