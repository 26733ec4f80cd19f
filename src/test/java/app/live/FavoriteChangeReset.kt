package app.live

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support: QbLiveFavoriteRepository replays the last favourite change to each new collector, and Robolectric keeps
 * static fields from one test to the next, so a favourite removed in an earlier test's live room made each page of a
 * later test's 我的收藏 load again, the page beside the shown one too, which a new process leaves unloaded (an answer that
 * came after PersonalCenterTest's delete showed the deleted replays again). Before each test that change is dropped, as
 * in a new process.
 */
class FavoriteChangeReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val loader = Thread.currentThread().contextClassLoader
        val type = Class.forName(QbLiveFavoriteRepository::class.java.name, false, loader)
        val events = type.getDeclaredField("events").apply { isAccessible = true }.get(null)
        Class.forName("kotlinx.coroutines.flow.MutableSharedFlow", false, loader).getMethod("resetReplayCache").invoke(events)
    }
}
