/*
 * Tests push handling on two paths. The first runs PushManager under Robolectric and catches the
 * sticky map it posts on the default EventBus with a test subscriber. The rest drive
 * PushRegistrationManager through Sdk, one fake that acts as push SDK, store, backend and clock
 * and records each call in order. This lets a test check both the returned state and the exact
 * side effects. The clock's time is set by hand to test the retry delay.
 */
package push

import app.push.PushInitializer
import app.push2.AppEvent
import app.push2.BackendGateway
import app.push2.Clock
import app.push2.InitCallback
import app.push2.PushCallback
import app.push2.PushEnvironment
import app.push2.PushError
import app.push2.PushGateway
import app.push2.PushManager
import app.push2.PushNotificationOpened
import app.push2.PushRegistrationManager
import app.push2.PushRegistrationResult
import app.push2.PushRegistrationState
import app.push2.PushStore
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun anOpenedNotificationIsHandedToTheMainScreenAsAStickyMap() {
        // Push is initialised against the test application before a notification is opened.
        PushInitializer.init(RuntimeEnvironment.getApplication())
        val extras = """{"businessType":"MARGINBROAD","bondKey":"K1"}"""
        PushManager.onNotificationOpened(PushNotificationOpened("新券播报", "21国债01", extras))
        // Registering after the post still delivers the map, because the subscriber asks for
        // sticky events.
        val main = MainScreen().also { EventBus.getDefault().register(it) }
        // No subscriber and no sticky notification stay behind: a later test's MainActivity would take it.
        EventBus.getDefault().unregister(main)
        EventBus.getDefault().removeAllStickyEvents()
        assertEquals(mapOf("type" to "notification", "title" to "新券播报", "summary" to "21国债01", "extraParams" to extras), main.opened)
    }

    /** Stands for MainActivity, which takes the opened notification as a sticky map. */
    class MainScreen {
        /**
         * The last map delivered; null until a sticky event arrives.
         */
        var opened: Map<*, *>? = null

        @Subscribe(sticky = true)
        fun onNotificationOpened(event: Map<*, *>) {
            opened = event
        }
    }

    /** Records the calls; registration answers with deviceId, or fails when it is null. */
    private class Sdk(var deviceId: String?) : PushGateway, PushStore, BackendGateway, Clock {
        val calls = mutableListOf<String>()
        var time = 0L
        override fun register(callback: InitCallback) {
            calls += "register"
            // A non-null deviceId answers success with it; null fails with the code and message
            // the retry test checks.
            deviceId?.let { callback.onSuccess(PushRegistrationResult(it, null)) } ?: callback.onFailed("10001", "no service")
        }
        override fun bindAccount(account: String, callback: PushCallback) { calls += "bind $account"; callback.onSuccess(null) }
        override fun unbindAccount(callback: PushCallback) { calls += "unbind"; callback.onSuccess(null) }
        override fun isPushEnabled() = true
        override fun setPushEnabled(enabled: Boolean) {}
        override fun saveDeviceId(deviceId: String) { calls += "save $deviceId" }
        /**
         * Quotes the device id, so an empty id shows as ''.
         */
        override suspend fun updatePushSwitch(switchOn: Boolean, deviceId: String) { calls += "backend $switchOn '$deviceId'" }
        override fun now() = time
    }

    /**
     * The same Sdk serves as gateway, store, backend and clock.
     */
    private fun manager(sdk: Sdk) = PushRegistrationManager(sdk, sdk, sdk, clock = sdk)
    /**
     * All three conditions allow pushing; the tests copy it with one of them turned off.
     */
    private val notifying = PushEnvironment(privacyAgreed = true, systemNotificationEnabled = true, businessPushEnabled = true)

    @Test
    fun aUserIsRegisteredBoundAndSyncedOnceAndSwitchedOffWithoutTheDevice() = runBlocking {
        val sdk = Sdk("dev-1")
        val manager = manager(sdk)
        val result = manager.reconcile(notifying, "u1", AppEvent.LoginChanged, 1)
        // The first reconcile after login reports Registered with dev-1 and three true flags.
        assertEquals(PushRegistrationManager.PushReconcileResult(PushRegistrationState.Registered("dev-1"), true, true, true), result)
        manager.reconcile(notifying, "u1", AppEvent.Foreground, 2)
        manager.reconcile(notifying.copy(businessPushEnabled = false), "u1", AppEvent.BusinessSwitchChanged, 3)
        manager.onLogout("u1", 4)
        // The foreground reconcile adds no calls. Turning the business switch off tells the
        // backend false with an empty device id, and logout unbinds.
        assertEquals(listOf("register", "save dev-1", "bind u1", "backend true 'dev-1'", "backend false ''", "unbind"), sdk.calls)
    }

    @Test
    fun aFailedRegistrationIsRetriedOnlyAfterTheRetryDelay() = runBlocking {
        val sdk = Sdk(null)
        val manager = manager(sdk)
        manager.reconcile(notifying, null, AppEvent.ApplicationStart, null)
        // At clock 0, the failure records attempt 1 and 30,000 ms.
        assertEquals(PushRegistrationState.Failed(PushError.SdkError("10001", "no service"), 1, 30_000L), manager.state.value)
        sdk.time = 29_999L
        // At 29,999 ms, one short, the foreground reconcile does not register again.
        manager.reconcile(notifying, null, AppEvent.Foreground, null)
        sdk.deviceId = "dev-2"
        sdk.time = 30_000L
        manager.reconcile(notifying, null, AppEvent.Foreground, null)
        assertEquals(PushRegistrationState.Registered("dev-2"), manager.state.value)
        assertEquals(listOf("register", "register", "save dev-2"), sdk.calls)
        // nothing is done before the privacy agreement
        val blocked = Sdk("dev-3")
        // Without the privacy agreement, even a manual reconcile with a user makes no call at all.
        manager(blocked).reconcile(notifying.copy(privacyAgreed = false), "u1", AppEvent.Manual, null)
        assertEquals(emptyList<String>(), blocked.calls)
    }
}
