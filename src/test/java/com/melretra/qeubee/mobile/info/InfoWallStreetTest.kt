package com.melretra.qeubee.mobile.info

import com.melretra.qeubee.mobile.info.viewmodel.InfoWallStreetViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.InfoWallStreetSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.InfoWallStreetSocketMarketNews
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The 7x24 flash list's socket rules: additions join their day newest first, deletions go first. */
@RunWith(RobolectricTestRunner::class)
class InfoWallStreetTest {
    private val noon = 1_765_972_800_000L

    private fun push(type: String, id: String, time: Long = noon) =
        InfoWallStreetSocketBean(msgType = "Message_Market_News_$type", newsId = id,
            marketNews = InfoWallStreetSocketMarketNews(newsId = id, title = "Flash $id", pubTime = time.toString()))

    @Test
    fun pushesAddReplaceAndDelete() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val model = InfoWallStreetViewModel()
        model.updateDataFromSocket(mapOf("a" to listOf(push("Add", "N1"))))
        model.updateDataFromSocket(mapOf("a" to listOf(push("Add", "N2", noon + 60_000))))
        assertEquals(listOf("N2", "N1"), model.listData.value.single().childData.map { it.newsId })

        // One batch deleting N1 and re-adding N2: the deletion runs first, the update replaces N2 in place.
        model.updateDataFromSocket(mapOf("a" to listOf(push("Del", "N1"), push("Update", "N2", noon + 60_000))))
        assertEquals(listOf("N2"), model.listData.value.single().childData.map { it.newsId })
    }
}
