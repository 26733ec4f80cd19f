package com.peldelia.mobile.client

import backend.Backend
import com.peldelia.mobile.client.core.BaseApplication
import com.peldelia.mobile.client.resourcemanager.ConfigManager
import com.peldelia.mobile.client.utilsmanager.SharedPreferenceUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.URI

/**
 * The backend's stand-in for the container's tests, on a free port: the running container's client config is pointed
 * at it and the Application's own handshake (BaseApplication.SecurityRequestInit, whose success starts the store,
 * analytics and the login config's batch) runs again against it, once the one of the start is through.
 */
fun containerBackend(): Backend {
    val app = RuntimeEnvironment.getApplication()
    val prefs = SharedPreferenceUtil.getAppPreference(app)
    awaitMain { prefs.contains("Handshake_Success") }
    val backend = Backend().start()
    ConfigManager.getClientConfig()["appServerPort"] = URI(backend.url).port.toString()
    prefs.edit().remove("Handshake_Success").commit()
    BaseApplication::class.java.getDeclaredMethod("SecurityRequestInit").apply { isAccessible = true }.invoke(app)
    awaitMain { backend.requests.any { it.path!!.endsWith("/event/start") } }
    return backend
}

/** Runs the main looper until [done] holds or about 10 s pass. */
fun awaitMain(done: () -> Boolean) {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(50)
    }
}
