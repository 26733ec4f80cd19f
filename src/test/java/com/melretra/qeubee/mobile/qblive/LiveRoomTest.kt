/*
 * Two Robolectric tests of PlaybackNavigator with the live room: one opens L1 against a HomeServer
 * holding its detail, collection-check and query routes and reads the fields shown; the other
 * checks that blank ids start nothing.
 */
package com.melretra.qeubee.mobile.qblive

import android.widget.TextView
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.PlaybackNavigator

/** The live room as PlaybackNavigator opens it, with the live service answering in its meta/data form. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private val app = RuntimeEnvironment.getApplication()
    private val routes = mapOf(
        "live/liveInfo/detail/L1" to """{"id":"L1","title":"Bond outlook","status":"NOT_STARTED","categoryName":"Macro","sponsor":"Rates desk"}""",
        "live/user/collection/check" to "false",
        "live/liveInfo/query" to "[]",
    )

    @Test
    fun opensTheLiveAndShowsItsDetail() = HomeServer(routes, metaData = routes.keys).use { server ->
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        val intent = PlaybackNavigator.createIntent(app, "L1")
        val room = Robolectric.buildActivity(QbLiveDetailExoActivity::class.java, intent).setup().get()
        val title = room.findViewById<TextView>(R.id.activity_text_view)
        // Polls until the title is filled from the detail response.
        server.await { title.text.isNotEmpty() }
        assertEquals("Bond outlook", title.text.toString())
        // The NOT_STARTED status shows as "预告", and the sponsor field fills the author view.
        assertEquals("预告", room.findViewById<TextView>(R.id.state_text_view).text.toString())
        assertEquals("Rates desk", room.findViewById<TextView>(R.id.author_text_view).text.toString())
    }

    @Test
    fun aBlankLiveIdOpensNothing() {
        // A whitespace-only id gives no intent, and open with an empty id starts no activity.
        assertNull(PlaybackNavigator.createIntent(app, "  "))
        PlaybackNavigator.open(app, "")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
