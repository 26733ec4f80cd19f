/*
 * Shows ShareDialog on a fresh activity per style and reads channel labels from the rows its
 * RecyclerView has laid out. Tapping WeChat or QQ without its app raises a toast, read from the
 * latest toast's message view. ThrottleGate's shared timestamp is handled either by zeroing it or
 * by sleeping past its interval before a click.
 */
package share

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.ChartDialogStyle
import app.share.ShareAdapter
import app.share.ShareChannel
import app.share.ShareDialog
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    /**
     * Idles the looper after show so the rows are bound before the list is read.
     */
    private fun labels(style: ChartDialogStyle): Pair<android.app.Dialog, RecyclerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareDialog(activity, style, title = "国债", url = "https://news.example/1").show()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        return dialog to dialog.findViewById(R.id.share_list_recyclerview)
    }

    /**
     * Only rows that currently have child views are read.
     */
    private fun RecyclerView.texts() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_share_item).text.toString() }

    /** blankj ToastUtils shows its text in the toast's own view. */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun aLinkIsOfferedToWeChatAndQqAndWeChatWithoutItsAppAsksForIt() {
        val (dialog, list) = labels(ChartDialogStyle.LINK_ONLY)
        // A link offers three channels, in this order.
        assertEquals(listOf("微信好友", "朋友圈", "QQ"), list.texts())

        ThrottleGate.lastCallTimeMs = 0 // the gate is process-wide: an earlier test's click less than 200 ms ago would drop this one
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping WeChat without its app closes the dialog as well as showing the toast.
        assertFalse(dialog.isShowing)
        assertEquals("请先安装微信", toast())
    }

    @Test
    fun eachStyleListsItsOwnChannelsAndQqWithoutItsAppAsksForIt() {
        assertEquals(listOf("微信好友", "朋友圈", "QQ", "保存到手机"), labels(ChartDialogStyle.IMAGE_ONLY).second.texts())
        assertEquals(listOf("微信好友", "保存至本地"), labels(ChartDialogStyle.FILE_ONLY).second.texts())
        val list = labels(ChartDialogStyle.LINK_AND_IMAGE).second
        assertEquals(listOf("微信好友", "朋友圈", "QQ", "生成长图"), list.texts())

        Thread.sleep(250) // clicks closer than 200 ms apart are dropped (ThrottleGate)
        // Index 2 is the QQ row of the last list.
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先安装QQ", toast())
    }

    @Test
    fun aShorterChannelListTakesThePlaceOfTheRows() {
        val list = labels(ChartDialogStyle.LINK_AND_IMAGE).second
        (list.adapter as ShareAdapter).setData(listOf(ShareChannel.WECHAT, ShareChannel.QQ))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("微信好友", "QQ"), list.texts())
    }
}
