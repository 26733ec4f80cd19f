/*
 * Checks MarketOverviewSettingViewModel's list rules without a screen. The added list holds ten at
 * most and rejects an index it already has. moveItem shifts an item to a new position.
 */
package com.melretra.qeubee.mobile.home

import com.melretra.base.bean.MarketOverviewSettingBean
import com.melretra.qeubee.mobile.home.viewmodel.MarketOverviewSettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarketOverviewSettingRulesTest {

    /**
     * The name is n plus ic, and ic becomes indexIc.
     */
    private fun bean(ic: String) = MarketOverviewSettingBean("n$ic", ic)

    @Test
    fun tenAtMostNoDuplicatesAndADragMovesTheItem() {
        val vm = MarketOverviewSettingViewModel()
        (1..10).forEach { vm.addToAdded(bean("$it")) }
        assertFalse(vm.addToAdded(bean("11")))
        assertEquals(10, vm.addedList.value.size)

        vm.removeFromAdded(bean("3"))
        assertFalse(vm.addToAdded(bean("1")))
        vm.moveItem(0, 2)
        // After removing 3 the list starts 1, 2, 4. Moving position 0 to 2 gives 2, 4, 1.
        assertEquals(listOf("2", "4", "1"), vm.addedList.value.take(3).map { it.indexIc })
    }
}
