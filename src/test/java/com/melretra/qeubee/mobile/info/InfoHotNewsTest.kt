package com.melretra.qeubee.mobile.info

import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.info.viewmodel.InfoHotSubViewModel
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The hot news tab's list rules against a local news service: days, pages and read marks. */
@RunWith(RobolectricTestRunner::class)
class InfoHotNewsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val noon = 1_765_972_800_000L // a day's noon, UTC
    private val day = 86_400_000L

    private fun news(id: String, time: Long) = """{"id":"$id","title":"News $id","publishTimeStamp":$time}"""

    @Before
    fun setUp() {
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path!!.contains("news/articles")) return MockResponse().setResponseCode(404)
                val page = request.requestUrl!!.queryParameter("page")
                val data = if (page == "1") "[${news("A", noon)},${news("B", noon - day)}]"
                    else "[${news("C", noon - day + 3_600_000)},${news("B", noon - day)}]"
                return MockResponse().setBody("""{"code":200,"data":{"data":$data,"hasNext":${page == "1"}}}""")
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    private fun await(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun ids(model: InfoHotSubViewModel) = model.listData.value.map { group -> group.list.map { it.id } }

    @Test
    fun pagesMergeByDayAndReadMarksStay() {
        val model = InfoHotSubViewModel()
        model.initTab("bond")
        model.onFirstRequest()
        await { model.listData.value.isNotEmpty() && !model.uiState.value.isLoadingOther }
        assertEquals(listOf(listOf("A"), listOf("B")), ids(model))

        // The second page continues the earlier day: its items join that day, newest first, once each.
        model.onLoadMore()
        await { ids(model).getOrNull(1)?.size == 2 && !model.uiState.value.isLoadingOther }
        assertEquals(listOf(listOf("A"), listOf("C", "B")), ids(model))
        assertEquals(false, model.uiState.value.hasMore)

        model.markAsRead(model.listData.value[0].list[0])
        await { model.listData.value[0].list[0].isRead }

        // A new list of the same tab reads the mark back from the database.
        val again = InfoHotSubViewModel()
        again.onFirstRequest("bond")
        await { again.listData.value.size == 2 && again.listData.value[0].list[0].isRead }
        assertEquals(listOf(true, false), again.listData.value.map { it.list[0].isRead })
    }
}
