/*
 * Orders section items by their value using compareValues, which ranks null values first.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

private class ValueComparator : Comparator<BillViewModel.Section.Item> {

    override fun compare(
        o1: BillViewModel.Section.Item,
        o2: BillViewModel.Section.Item
    ): Int = compareValues(o1.value, o2.value)

}
