package app.network2

import ct.z
import java.net.Proxy

/**
 * Configures the client builder to connect directly, without a proxy.
 */
object NoProxyClientConfig {
    /**
     * Passes java.net's Proxy.NO_PROXY, the constant that stands for a direct connection.
     */
    fun configure(builder: z.a_2) {
        builder.O(Proxy.NO_PROXY)
    }
}
