package com.melretra.qeubee.mobile.info

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import app.util.AppHelper
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.composeTexts
import com.melretra.qeubee.mobile.market.resetComposeMainDispatcher
import info.view.InfoCollectionScreen
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotSubViewModel
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hot news tabs' lists against a local news service: days, pages and read marks; the collection's pages. */
@RunWith(RobolectricTestRunner::class)
class InfoHotNewsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val noon = 1_765_972_800_000L // a day's noon, UTC
    private val day = 86_400_000L

    private fun news(id: String, time: Long) = """{"id":"$id","title":"News $id","publishTimeStamp":$time}"""

    private fun ids(model: InfoHotSubViewModel) = model.listData.value.map { group -> group.list.map { it.id } }

    @Test
    fun pagesMergeByDayAndReadMarksStay() = HomeServer(
        mapOf("news/articles" to """{"data":[${news("C", noon - day + 3_600_000)},${news("B", noon - day)}],"hasNext":false}"""),
        codeData = setOf("news/articles"),
        bodyRoutes = mapOf("page=1&" to """{"data":[${news("A", noon)},${news("B", noon - day)}],"hasNext":true}"""),
    ).use { server ->
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val model = InfoHotSubViewModel()
        model.initTab("bond")
        model.onFirstRequest()
        server.await { model.listData.value.isNotEmpty() && !model.uiState.value.isLoadingOther }
        assertEquals(listOf(listOf("A"), listOf("B")), ids(model))

        // The second page continues the earlier day: its items join that day, newest first, once each.
        model.onLoadMore()
        server.await { ids(model).getOrNull(1)?.size == 2 && !model.uiState.value.isLoadingOther }
        assertEquals(listOf(listOf("A"), listOf("C", "B")), ids(model))
        assertEquals(false, model.uiState.value.hasMore)

        model.markAsRead(model.listData.value[0].list[0])
        server.await { model.listData.value[0].list[0].isRead }

        // A new list of the same tab reads the mark back from the database.
        val again = InfoHotSubViewModel()
        again.onFirstRequest("bond")
        server.await { again.listData.value.isNotEmpty() }
        assertEquals(listOf(true, false), again.listData.value.map { it.list[0].isRead })
    }

    /** A next page that fails to load is asked again by the next pull, and its news then shows. */
    @Test
    fun aFailedNextPageIsAskedAgain() {
        val routes = mutableMapOf("news/articles" to """{"data":[${news("Z", noon - 2 * day)}],"hasNext":false}""")
        HomeServer(
            routes,
            codeData = setOf("news/articles"),
            bodyRoutes = mapOf("page=1&" to """{"data":[${news("A", noon)}],"hasNext":true}""", "page=2&" to """{"data":[${news("B", noon - day)}],"hasNext":false}"""),
        ).use { server ->
            AppHelper.getInstance().init(app)
            MMKV.initialize(app)
            val model = InfoHotSubViewModel()
            model.onFirstRequest("bond")
            server.await { model.listData.value.isNotEmpty() && !model.uiState.value.isLoadingOther }
            val news = routes.remove("news/articles")!!
            model.onLoadMore()
            server.await { server.requests.any { "page=2&" in it.path!! } && !model.uiState.value.isLoadingOther }
            routes["news/articles"] = news
            model.onLoadMore()
            server.await { ids(model).size == 2 && !model.uiState.value.isLoadingOther }
            assertEquals(listOf(listOf("A"), listOf("B")), ids(model))
        }
    }

    /** 只看重要 lists the important news alone, though the list asks its next page while page 1 is asked again. */
    @Test
    fun theImportantSwitchReplacesTheList() = HomeServer(
        mapOf("news/articles" to """{"data":[${news("A", noon)},${news("B", noon - day)}],"hasNext":true}"""),
        codeData = setOf("news/articles"),
        bodyRoutes = mapOf("importanceLevel=1" to """{"data":[${news("B", noon - day)}],"hasNext":false}"""),
    ).use { server ->
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val model = InfoHotSubViewModel()
        model.onFirstRequest("bond")
        server.await { model.listData.value.isNotEmpty() && !model.uiState.value.isLoadingOther }
        model.toggleImportant(true)
        model.onLoadMore()
        server.await { ids(model) == listOf(listOf("B")) && !model.uiState.value.isLoadingOther }
        assertEquals(listOf(listOf("B")), ids(model))
    }

    @Test
    fun theCollectionAsksForItsNextPageWhenScrolledToTheEnd() = HomeServer(
        mapOf("queryMyCollection" to (1..100).joinToString(",", "[", "]") { """{"id":"$it","title":"Saved $it"}""" }),
        metaData = setOf("queryMyCollection"),
    ).use { server ->
        val list = LazyListState()
        val texts = showCollection(list)
        fun nextPageAsked() = server.requests.any { "\"pageNum\":2" in it.body.clone().readUtf8() }
        server.await { "Saved 1" in texts() }
        assertFalse(nextPageAsked())
        list.dispatchRawDelta(100_000f) // a fling to the end of the list
        server.await { texts(); nextPageAsked() }
        assertTrue(nextPageAsked())
    }

    @Test
    fun theCollectionShowsItsLastPage() = HomeServer(
        mapOf("queryMyCollection" to """[{"id":"1","title":"Saved 1"}]"""),
        metaData = setOf("queryMyCollection"),
    ).use { server ->
        val texts = showCollection(LazyListState())
        server.await { "Saved 1" in texts() }
        assertTrue("Saved 1" in texts())
    }

    /** Shows the collection and answers its texts, read after a layout as a frame would lay the screen out. */
    private fun showCollection(list: LazyListState): () -> List<String> {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        resetComposeMainDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { InfoCollectionScreen(listState = list) }
        // Robolectric draws no frame, so the Compose root is laid out here as a frame would.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView).getChildAt(0) as RootForTest
        return { activity.relayout(); root.measureAndLayoutForTest(); activity.composeTexts() }
    }
}
