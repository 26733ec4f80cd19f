/*
 * Points the app at a Backend started for the test and checks the research view models in order.
 * The group list loads first. The first group's id then feeds the sub model, whose day-grouped
 * report list and weekly summary are awaited together.
 */
package com.melretra.qeubee.mobile.info

import app.config.NetworkConfigurator
import app.util.AppHelper
import backend.Backend
import com.melretra.qeubee.mobile.info.viewmodel.InfoResearchViewPointSubViewModel
import com.melretra.qeubee.mobile.info.viewmodel.InfoResearchViewPointViewModel
import com.tencent.mmkv.MMKV
import login.MemoryPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** 观点 on the backend's stand-in: its research groups, and a group's recommended reports by day with its weekly. */
@RunWith(RobolectricTestRunner::class)
class InfoResearchTest {
    /**
     * Idles the main looper up to 200 times with 50 ms pauses and returns without failing, leaving
     * the assertions to report a timeout.
     */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aGroupShowsItsRecommendedReportsAndItsWeekly() = Backend().start().pointApp().use {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        MemoryPrefs.install()
        NetworkConfigurator.configure()
        val groups = InfoResearchViewPointViewModel()
        groups.onFirstRequest()
        await { groups.groupData.value.isNotEmpty() }
        assertEquals(listOf("固收观点", "宏观策略"), groups.groupData.value.map { it.appTabName })

        val group = InfoResearchViewPointSubViewModel()
        // Passes the first group's id, the one titled 固收观点.
        group.loadFirstIfNeeded(groups.groupData.value[0].id)
        await { group.listData.value.isNotEmpty() && group.summary.value.content.isNotEmpty() }
        // The first sub-tab lists the recommended reports only.
        assertEquals(listOf(listOf("R3001")), group.listData.value.map { day -> day.list.map { it.id } })
        assertTrue(group.summary.value.content, group.summary.value.content.startsWith("利率债周报"))
    }
}
