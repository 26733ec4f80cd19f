/*
 * Drives MainActivity through Robolectric with a local HomeServer. It covers switching tabs and
 * routing deep links, WeChat messages, push notifications, the search ranking entry and the QR
 * scanner to the screen each names. Each test signs in first and waits until the activity has
 * registered with EventBus. Each launch the app makes is read from Robolectric's queue of started
 * intents through started. deliverToTop plays Android's part for single-top activities, and close
 * tears the activity down and drains the main looper so Compose work does not spill into the next
 * test.
 */
package com.melretra.qeubee.mobile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.info.InfoFragment
import app.market2.MarketFragment
import app.util.PreferenceStore
import app.util.SessionManager
import app.util.ThrottleGate
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.alibaba.sdk.android.push.MessageReceiver
import com.melretra.base.bean.GridEventBean
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.ui.HomeFragment
import com.melretra.qeubee.mobile.market.BondDetailActivity
import com.melretra.qeubee.mobile.market.CyviVanActivity
import com.melretra.qeubee.mobile.qblive.ui.QbLiveDetailExoActivity
import com.melretra.qeubee.mobile.qr.ScanQrCodeActivity
import com.melretra.qeubee.mobile.qr.ScanQrResultActivity
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The app's main screen for a signed-in user: its bottom bar and the grid keys that route to a tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Logs in before building, so the activity starts signed in; setup takes it through create,
     * start and resume.
     */
    private fun signedInMain(server: HomeServer, intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // EventBus registration is the ready signal, because grid-key events posted before it
        // would reach no subscriber.
        server.await { EventBus.getDefault().isRegistered(controller.get()) }
        return controller
    }

    /**
     * single fails unless exactly one added fragment is visible, so it also checks that switching
     * tabs hides the others.
     */
    private fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    /** The next Activity the app starts, waiting for it. */
    private fun started(server: HomeServer): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so each call returns a given
        // launch only once.
        server.await { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** What Android does with a start of a single-top Activity that is on top: it hands the intent to that instance. */
    private fun <T : Activity> deliverToTop(controller: ActivityController<T>, intent: Intent) {
        assertEquals(controller.get().javaClass.name, intent.component!!.className)
        // Fails if the manifest's launch mode changes, because then Android would create a new
        // instance instead of calling newIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        controller.newIntent(intent)
    }

    private fun close(controller: ActivityController<MainActivity>) {
        controller.pause().stop().destroy()
        // Destroying the tabs' compositions resumes their collectors on Compose's process-wide AndroidUiDispatcher: let it run them
        // here, or Robolectric's looper reset drops its pending dispatch and no later test's Compose content recomposes again.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun startsOnHomeAndSwitchesTabsByTheBottomBarAndByGridKeys() = HomeServer(emptyMap()).use { server ->
        val controller = signedInMain(server)
        val activity = controller.get()
        assertTrue(shown(activity) is HomeFragment)

        // tab5_layout is the bottom-bar cell that, as the wait below shows, selects the market
        // tab.
        activity.findViewById<android.view.View>(R.id.tab5_layout).performClick()
        server.await { shown(activity) is MarketFragment }
        assertTrue(shown(activity) is MarketFragment)

        // Grid keys route by their string: View_Point goes to the info tab, and Credit goes back
        // to market.
        EventBus.getDefault().post(GridEventBean("View_Point"))
        server.await { shown(activity) is InfoFragment }
        assertTrue(shown(activity) is InfoFragment)

        EventBus.getDefault().post(GridEventBean("Credit"))
        server.await { shown(activity) is MarketFragment }
        assertTrue(shown(activity) is MarketFragment)
        close(controller)
    }

    @Test
    fun aLinkAndWeChatsMessageOfALiveOpenThatLiveRoom() = HomeServer(emptyMap()).use { server ->
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sumscopeqeubee://sumscopeqeubee?page=LiveDetail&id=L1"))
        // Resolving the link through the package manager checks that the manifest's intent filter
        // sends it to MainActivity.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        val controller = signedInMain(server, link.setClassName(app, target.name))
        // The link's id parameter reaches the live room as live_id.
        var room = started(server)
        assertEquals(QbLiveDetailExoActivity::class.java.name, room.component!!.className)
        assertEquals("L1", room.getStringExtra("live_id"))

        // WeChat hands its message to the app's entry, in the form its SDK sends it.
        val message = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = "?page=LiveDetail&id=L2" } }
        // MMessageActV2.send starts WXEntryActivity, and the test takes that intent from the
        // queue.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendreq"
            bundle = Bundle().also(message::toBundle)
        })
        val fromWeChat = started(server).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat).setup()
        // WXEntryActivity forwards the message to MainActivity, which is single-top and on top, so
        // it arrives through newIntent and opens the room for L2.
        deliverToTop(controller, started(server))
        room = started(server)
        assertEquals(QbLiveDetailExoActivity::class.java.name, room.component!!.className)
        assertEquals("L2", room.getStringExtra("live_id"))
        close(controller)
    }

    /** A link to a fixed-income page opens the page it names on the app's own server, and no page of another host. */
    @Test
    fun aFixedIncomeLinkOpensOnlyAPageOfTheAppsServer() = HomeServer(emptyMap()).use { server ->
        fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse("sumscopeqeubee://sumscopeqeubee?page=FixedIncomePage&version=6.8.0&url=" + Uri.encode(url)))
            .setClassName(app, MainActivity::class.java.name)
        val controller = signedInMain(server, link("https://example.org/h5/share/report?reportId=R3001"))
        // The second link arrives while MainActivity is on top, so it goes through newIntent, and
        // its url is passed on unchanged inside the params bundle.
        deliverToTop(controller, link("http://127.0.0.1:8080/h5/share/report?reportId=R3001"))
        val page = started(server)
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1:8080/h5/share/report?reportId=R3001", page.getBundleExtra("params")!!.getString("url"))
        // the other host's page opened nothing before it
        assertEquals(null, shadowOf(app).nextStartedActivity?.getBundleExtra("params")?.getString("url"))
        close(controller)
    }

    /** The push SDK's broadcast that the user opened a notification, to the app's push receiver. */
    private fun openNotification(title: String, extras: String) = app.sendBroadcast(
        Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
            .putExtra("title", title).putExtra("summary", "").putExtra("extraMap", extras),
    )

    @Test
    fun anOpenedNotificationOpensTheScreenOfItsBusinessType() = HomeServer(emptyMap()).use { server ->
        // opened before the main screen is up: it routes once the main screen is ready
        openNotification("24华能MTN003", """{"businessType":"MARGINBROAD","bondKey":"B1","secCodePar":"1024801.IB"}""")
        val controller = signedInMain(server)
        // the user agreed to the privacy terms on the splash: the bond detail opens only then
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        val broadcast = started(server)
        // MARGINBROAD opens CyviVanActivity with the title as shortName, secCodePar as bondCodePar
        // and CREDIT as the bond type.
        assertEquals(CyviVanActivity::class.java.name, broadcast.component!!.className)
        assertEquals(listOf("24华能MTN003", "B1", "1024801.IB", "CREDIT"),
            listOf("shortName", "bondKey", "bondCodePar", "bondType").map { broadcast.getStringExtra(it) })

        openNotification("成交提醒", """{"businessType":"DEALREM","bondCode":"240001","bondKey":"B2","bondName":"24附息国债01","listedMarket":"CIB"}""")
        val detail = started(server)
        // DEALREM opens the bond detail, with the bond key nested in the key_bundle bundle.
        assertEquals(BondDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("B2", detail.getBundleExtra("key_bundle")!!.getString("key_bond_detail_key"))

        openNotification("直播提醒", """{"businessType":"QEUBEELIVE","mobileId":"L1"}""")
        // QEUBEELIVE passes mobileId on as live_id.
        assertEquals("L1", started(server).getStringExtra("live_id"))

        openNotification("研报", """{"businessType":"ANNOUNCEMENT","type":"research","id":"R1"}""")
        val article = started(server)
        assertEquals(WebViewActivity::class.java.name, article.component!!.className)
        // An ANNOUNCEMENT of type research opens a web page with the id in its params bundle.
        assertEquals("R1", article.getBundleExtra("params")!!.getString("id"))

        // an unknown business type opens nothing
        openNotification("", """{"businessType":"OTHER"}""")
        // Idling runs the broadcast to the end, so an empty queue afterwards means nothing was
        // started, rather than nothing started yet.
        ShadowLooper.idleMainLooper()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        close(controller)
    }

    @Test
    fun theHotRankingsNewsEntryLandsOnTheInfoTab() = HomeServer(
        mapOf("qbweb-fim/mobile/hot" to """{"newsTopList":[{"id":"N1","title":"Top news"}]}"""),
        respText = setOf("qbweb-fim/mobile/hot"),
    ).use { server ->
        val controller = signedInMain(server)
        // Zeroing the throttle's last call time lets the click through even if an earlier call in
        // this process would otherwise block it.
        ThrottleGate.lastCallTimeMs = 0
        controller.get().findViewById<View>(R.id.et_search).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, started(server)).setup().get()
        // The ranking list is filled from the server's answer, so the search layout is redone
        // until the ranking header text appears.
        server.await { search.relayout(); search.window.decorView.findText("阅读排行") != null }
        (search.window.decorView.findText("阅读排行")!!.parent as View).findViewById<View>(R.id.ranking_title_text).performClick()
        val back = shadowOf(search).nextStartedActivity
        // The search screen goes back to MainActivity with jumpToNews set, and the wait below
        // shows that MainActivity answers it with the info tab.
        assertTrue(back.getBooleanExtra("jumpToNews", false))
        deliverToTop(controller, back)
        server.await { shown(controller.get()) is InfoFragment }
        assertTrue(shown(controller.get()) is InfoFragment)
        close(controller)
    }

    @Test
    fun theScannerStaysOneScreenAndTheCodeItReturnsOpensTheQrLogin() = HomeServer(emptyMap()).use { server ->
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = signedInMain(server)
        controller.get().findViewById<View>(R.id.iv_scan).performClick()
        // The scanner is started for a result, and the test later hands that result back with
        // receiveResult.
        val scan = shadowOf(controller.get()).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(ScanQrCodeActivity::class.java, scan.intent).setup()
        // The scanner starts a scan of its own class when it opens: Android hands it to this scanner.
        deliverToTop(scanner, shadowOf(scanner.get()).nextStartedActivity)
        // The scanner does not finish on its own relaunch, so the second start leaves one scanner
        // screen.
        assertFalse(scanner.get().isFinishing)

        // CaptureManager.resultIntent builds the result intent the scanner library returns for a
        // decoded QR code.
        val code = CaptureManager.resultIntent(BarcodeResult(Result("token=abc", null, null, BarcodeFormat.QR_CODE), null), null)
        shadowOf(controller.get()).receiveResult(scan.intent, Activity.RESULT_OK, code)
        val result = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ScanQrResultActivity::class.java.name, result.component!!.className)
        // Only the value after token= reaches the result screen.
        assertEquals("abc", result.getStringExtra("key_qr_code"))
        close(controller)
    }
}
