/*
 * Orders date groups by their date string in descending order, so after a merge the latest day
 * comes first.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointModel

internal class ViewPointDateComparator : Comparator<InfoResearchViewPointModel> {
    override fun compare(
        o1: InfoResearchViewPointModel,
        o2: InfoResearchViewPointModel,
    ): Int {
        return compareValues(o2.date, o1.date)
    }
}
