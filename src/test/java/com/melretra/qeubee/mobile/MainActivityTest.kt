package com.melretra.qeubee.mobile

import androidx.fragment.app.Fragment
import app.info.InfoFragment
import app.market2.MarketFragment
import app.util.SessionManager
import com.melretra.base.bean.GridEventBean
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.ui.HomeFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The app's main screen for a signed-in user: its bottom bar and the grid keys that route to a tab. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeAndSwitchesTabsByTheBottomBarAndByGridKeys() = HomeServer(emptyMap()).use { server ->
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        server.await { EventBus.getDefault().isRegistered(activity) }
        fun shown(): Fragment = activity.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }
        assertTrue(shown() is HomeFragment)

        activity.findViewById<android.view.View>(R.id.tab5_layout).performClick()
        server.await { shown() is MarketFragment }
        assertTrue(shown() is MarketFragment)

        EventBus.getDefault().post(GridEventBean("View_Point"))
        server.await { shown() is InfoFragment }
        assertTrue(shown() is InfoFragment)

        EventBus.getDefault().post(GridEventBean("Credit"))
        server.await { shown() is MarketFragment }
        assertTrue(shown() is MarketFragment)
        controller.pause().stop().destroy()
        // Destroying the tabs' compositions resumes their collectors on Compose's process-wide AndroidUiDispatcher: let it run them
        // here, or Robolectric's looper reset drops its pending dispatch and no later test's Compose content recomposes again.
        ShadowLooper.idleMainLooper()
        Unit
    }
}
