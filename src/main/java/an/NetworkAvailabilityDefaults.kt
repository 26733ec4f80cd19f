package an

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.callbacks.CloseableFactory
import appcontext.AppContext

/**
 * Calls the action whenever a network becomes available, until the returned handle is closed.
 * Without an application context or connectivity service nothing is watched.
 */
internal object NetworkAvailabilityDefaults : CloseableFactory {
    override fun subscribe(action: () -> Unit): AutoCloseable {
        val cm = AppContext.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return AutoCloseable {}
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = action()
        }
        cm.registerDefaultNetworkCallback(callback)
        return AutoCloseable { runCatching { cm.unregisterNetworkCallback(callback) } }
    }
}
