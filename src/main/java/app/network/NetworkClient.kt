package app.network

import app.network.client.DirectResponseConverterFactory
import app.network.client.RequestHeaderInterceptor
import app.network.client.ResponseTimingInterceptor
import app.network.interceptor.BaseUrlInterceptor
import app.network.interceptor.ErrorFallbackInterceptor
import app.network.interceptor.SensitiveHeaderStripper
import app.network.interceptor2.PassThroughInterceptor
import app.network.route.NetworkRoute
import app.network.route.ServiceEndpoint
import app.network2.NoProxyClientConfig
import app.network2.NoProxyClientConfigAlt
import com.melretra.qeubee.network.cookie.SessionCookieJar
import com.melretra.qeubee.network.response.DirectResponseCallAdapterFactory
import ct.x
import ct.z
import lt.y
import java.util.concurrent.TimeUnit

object NetworkClient {
    /**
     * One instance is built per endpoint and kept for the life of the process. The base URL and
     * client are fixed on first use, so later setConfig calls don't reach endpoints already
     * cached.
     */
    private val serviceCache = mutableMapOf<ServiceEndpoint, y>()

    private val json = zs.b {
        e(true)
        c(true)
        f(true)
        d(true)
    }

    fun createClientBuilder(config: ServiceEndpoint?): z.a_2 {
        // Without an endpoint the generic client gets longer timeouts and no timing interceptor
        val isNoBody = config == null
        // Identity checks. Both a null endpoint and BASE_COMPATIBILITY take the alternate config
        // and the plain BaseUrlInterceptor.
        val useBaseUrlInject = config !== null && config !== ServiceEndpoint.BASE_COMPATIBILITY

        val builder = z.a_2()
        if (useBaseUrlInject) {
            NoProxyClientConfig.configure(builder)
        } else {
            NoProxyClientConfigAlt.configure(builder)
        }

        builder
            .g(SessionCookieJar)
            .b(SensitiveHeaderStripper())
            .a(ErrorFallbackInterceptor())
            .apply {
                if (useBaseUrlInject) {
                    // config is non-null here because useBaseUrlInject requires it. The lambda
                    // goes through resolveBaseUrl, which throws if the endpoint has no route.
                    a(
                        RequestHeaderInterceptor(
                            baseUrlResolver = { resolveBaseUrl(config) },
                        ),
                    )
                } else {
                    a(BaseUrlInterceptor())
                }
            }

        // The timing interceptor is added only when an endpoint is given.
        if (!isNoBody) {
            builder.a(ResponseTimingInterceptor())
        }

        builder
            .a(PassThroughInterceptor(config))
            .Q(true)
            .e(15, TimeUnit.SECONDS)
            .P(if (isNoBody) 60 else 30, TimeUnit.SECONDS)
            .S(if (isNoBody) 60 else 30, TimeUnit.SECONDS)

        return builder
    }

    fun createDefaultBuilder(): z.a_2 {
        return createClientBuilder(null)
    }

    fun createDefaultClient(): z {
        return createDefaultBuilder().c()
    }

    /**
     * serviceCache is a plain mutable map. Synchronizing stops concurrent callers from building
     * two instances for one endpoint.
     */
    @Synchronized
    fun <T : Any> createService(serviceClass: Class<T>, config: ServiceEndpoint = ServiceEndpoint.MAIN): T {
        return serviceCache.getOrPut(config) {
            y.b_2()
                .d(resolveBaseUrlOrDefault(config))
                .g(createClientBuilder(config).c())
                .a(DirectResponseCallAdapterFactory.create())
                .b(DirectResponseConverterFactory(mt.a(json, x.Companion.a("application/json"))))
                .e()
        }.b(serviceClass)
    }

    fun resolveRouteUrl(route: NetworkRoute): String? {
        return GlobalConfig.config.baseUrl.invoke(route)
    }

    private fun resolveBaseUrl(config: ServiceEndpoint): String? {
        val baseUrl = GlobalConfig.config.baseUrl
        // Throws NullPointerException when the endpoint has no route. There is no fallback here,
        // unlike resolveBaseUrlOrDefault.
        return baseUrl.invoke(config.route!!)
    }

    /**
     * Uses compatibilityBaseUrl when the endpoint has no route or the resolver returns null.
     */
    fun resolveBaseUrlOrDefault(config: ServiceEndpoint): String {
        return config.route
            ?.let { resolveRouteUrl(it) }
            ?: GlobalConfig.config.compatibilityBaseUrl
    }

    /**
     * Must run before any URL is resolved, because GlobalConfig.config is lateinit.
     */
    fun setConfig(config: NetworkConfig) {
        GlobalConfig.config = config
    }

    fun setTrustedUrls(urls: Collection<String>) {
        TrustedHosts.setTrustedHosts(urls)
    }
}
