/*
 * Drives the followed-funds manage screen against an OptionServer whose delFocus route answers
 * with success, starting the screen with two funds in its intent. The test taps the first fund's
 * row and waits until that fund leaves the screen. It then checks that exactly one unfollow
 * request was sent and that it names that fund's code. Finally it backs out and reads the result
 * intent to see that only the second fund is handed back.
 */
package com.melretra.qeubee.mobile.option

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.mobile.option.ui.PelmevexListManageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The followed-funds manage screen: a fund removed here is unfollowed and left out of the list handed back. */
@RunWith(RobolectricTestRunner::class)
class PelmevexListManageActivityTest {

    @Test
    fun aRemovedFundIsUnfollowedAndLeftOutOfTheListHandedBack() = OptionServer(
        mapOf("pelmevex/delFocus" to """{"retCode":0,"retMsg":"","data":true}""")
    ).use { server ->
        val funds = arrayListOf(PelmevexManageItemBean("180101", "u1", "甲REIT"), PelmevexManageItemBean("180102", "u2", "乙REIT"))
        // The funds go in under the same extra key the result intent is read back under, so the
        // screen is expected to return an edited copy of what it was given.
        val intent = Intent(RuntimeEnvironment.getApplication(), PelmevexListManageActivity::class.java)
            .putExtra("extra_pelmevex_list", funds)
        val activity = Robolectric.buildActivity(PelmevexListManageActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        activity.relayout()
        assertNotNull(root.findText("甲REIT"))

        val list = activity.findViewById<RecyclerView>(R.id.manage_list)
        list.getChildAt(0).findViewById<TextView>(R.id.primary_text).performClick()
        // If the row never goes, await returns after about 10 s (200 rounds of 50 ms) without
        // failing, and the asserts after it decide.
        server.await { activity.relayout(); root.findText("甲REIT") == null }
        assertNotNull(root.findText("乙REIT"))
        // single fails on zero or on two delFocus requests, so the tap must send exactly one
        // unfollow, and its body must carry u1, the first fund's secUniCode.
        assertTrue(server.requests.single { it.path!!.endsWith("delFocus") }.body.readUtf8().contains("u1"))

        activity.onBackPressedDispatcher.onBackPressed()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        @Suppress("UNCHECKED_CAST")
        val handedBack = result.resultIntent.getSerializableExtra("extra_pelmevex_list") as ArrayList<PelmevexManageItemBean>
        // Only u2 is left, so the removed fund must be dropped from the list handed back and not
        // just hidden on screen.
        assertEquals(listOf("u2"), handedBack.map { it.secUniCode })
    }
}
