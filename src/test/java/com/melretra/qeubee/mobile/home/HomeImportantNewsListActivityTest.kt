/*
 * Checks that the important-news list screen, opened with a tab's name, key and kind as intent
 * extras, loads that tab's articles and shows them. HomeServer answers the articles path in its
 * code/data envelope. The test builds the activity and waits on the view model's list data. It
 * then checks the loaded titles, the title drawn by Compose, and that the key was sent as the tab
 * query parameter.
 */
package com.melretra.qeubee.mobile.home

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.home.ui.HomeImportantNewsListActivity
import com.melretra.qeubee.mobile.home.viewmodel.HomeImportantNewsListViewModel
import com.melretra.qeubee.mobile.market.composeTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeImportantNewsListActivityTest {

    @Test
    fun showsTheTabsNewsUnderItsTitle() = HomeServer(
        mapOf("news/articles" to """{"data":[{"id":"n1","title":"午盘：国债期货收涨","publishTimeStamp":1765929600000}],"hasNext":false}"""),
        codeData = setOf("news/articles"),
    ).use { server ->
        // The home tab's news tabs open this list with the tab's name, key and kind.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeImportantNewsListActivity::class.java)
            .putExtra("HomeImportantNewsTypeName", "债市午盘")
            .putExtra("HomeImportantNewsKey", "bond-noon")
            .putExtra("HomeImportantNewsType", "NEWS_CATEGORY")
        val activity = Robolectric.buildActivity(HomeImportantNewsListActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity)[HomeImportantNewsListViewModel::class.java]
        server.await { model.listData.value.isNotEmpty() }
        assertEquals(listOf("午盘：国债期货收涨"), model.listData.value.map { it.title })
        assertTrue("债市午盘" in activity.composeTexts())
        // first throws if no articles request was recorded, so this also fails when the screen
        // never asked.
        assertEquals("bond-noon", server.requests.first { it.path!!.contains("news/articles") }.requestUrl!!.queryParameter("tab"))
    }
}
