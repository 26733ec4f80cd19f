package app.network2

import okhttp3.OkHttpClient
import java.net.Proxy

/**
 * Configures the client builder to connect directly, without a proxy.
 */
object NoProxyClientConfigAlt {
    /**
     * Passes java.net's Proxy.NO_PROXY, the constant that stands for a direct connection.
     */
    fun configure(builder: OkHttpClient.Builder) {
        builder.proxy(Proxy.NO_PROXY)
    }
}
