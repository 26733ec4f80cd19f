package app.ip

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import appcontext.AppContext

/**
 * Detector for the active network transport (WiFi / Mobile / Ethernet / None / Unknown).
 *
 * Uses [appcontext.AppContext] for the application context and the Android
 * connectivity APIs.
 *
 * Returns a plain `String` (matching the `networkType: String` contract of
 * [NetworkErrorInfo]); no I/O is involved so callers may invoke it synchronously.
 */
object NetworkTypeDetector {

    /**
     * Returns the active network transport as a simple token.
     *
     * * `"WiFi"`     - active network uses Wi-Fi transport
     * * `"Mobile"`   - active network uses cellular transport
     * * `"Ethernet"` - active network uses Ethernet transport
     * * `"Other"`    - some other transport
     * * `"None"`     - no active network / no connectivity
     * * `"Unknown"`  - any error accessing the connectivity service
     */
    fun getActiveNetworkType(): String {
        return try {
            // A missing context or service yields "Unknown", not "None". isNetworkAvailable
            // therefore treats these cases as available, and IO errors are still reported.
            val ctx: Context = AppContext.appContext ?: return "Unknown"
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager ?: return "Unknown"

            // No active network and no capabilities both map to "None", the only value
            // isNetworkAvailable treats as offline.
            val activeNetwork: Network = cm.activeNetwork ?: return "None"
            val caps: NetworkCapabilities =
                cm.getNetworkCapabilities(activeNetwork) ?: return "None"

            // Transports are checked in this order, so a network carrying both Wi-Fi and cellular
            // reports WiFi.
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                else -> "Other"
            }
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * Returns a richer label for the active network:
     *
     * * `"WiFi"`           - Wi-Fi
     * * `"Mobile-<NAME>"`  - cellular with carrier name when known
     * * `"Mobile"`         - cellular but carrier unknown
     * * `"Ethernet"`       - Ethernet
     * * `"Other"`          - some other transport
     * * `"None"`           - no active network
     * * `"Unknown"`        - detector error
     */
    fun getNetworkType(): String {
        // Only the "Mobile" token is expanded with a carrier suffix. Every other value passes
        // through unchanged.
        return when (val basic = getActiveNetworkType()) {
            "Mobile" -> {
                val carrier = getMobileCarrier()
                if (carrier != "Unknown") "Mobile-$carrier" else "Mobile"
            }
            else -> basic
        }
    }

    /**
     * Carrier name for the current cellular connection. Carrier detection is
     * not implemented, so this always returns `"Unknown"`.
     */
    fun getMobileCarrier(): String {
        return try {
            val ctx: Context = AppContext.appContext ?: return "Unknown"
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "Unknown"
            "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /** Whether there is any active network connectivity (any transport). */
    fun isNetworkAvailable(): Boolean = getActiveNetworkType() != "None"
}
