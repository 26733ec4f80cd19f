/*
 * Builds OkHttp clients and Retrofit services and resolves base URLs through the shared
 * NetworkConfig, so setConfig must run before a service is created or a URL is resolved.
 * createService caches one Retrofit per ServiceEndpoint. Each cached Retrofit gets its client from
 * createClientBuilder, which picks the proxy setup and base-URL handling from the endpoint. A null
 * endpoint yields the generic default client.
 */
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
import com.melretra.qeubee.network.cookie.QbCookieJar
import com.melretra.qeubee.network.response.DirectResponseCallAdapterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

object NetworkClient {
    /** The callers' NetworkClient.instance form. */
    val instance: NetworkClient get() = this

    /**
     * Guarded by the synchronized createService. Interfaces created for the same endpoint share
     * one Retrofit and its client.
     */
    private val serviceCache = mutableMapOf<ServiceEndpoint, Retrofit>()

    /**
     * Decoding ignores unknown keys and is lenient about malformed JSON. Invalid values for fields
     * that have defaults fall back to those defaults. Encoding writes default values too.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        encodeDefaults = true
    }

    fun createClientBuilder(config: ServiceEndpoint?): OkHttpClient.Builder {
        // Without an endpoint the generic client gets longer timeouts and no timing interceptor
        val isNoBody = config == null
        // Endpoints other than BASE_COMPATIBILITY get the route-based header interceptor. Null and
        // BASE_COMPATIBILITY take the alternate proxy setup and BaseUrlInterceptor instead.
        val useBaseUrlInject = config !== null && config !== ServiceEndpoint.BASE_COMPATIBILITY

        val builder = OkHttpClient.Builder()
        if (useBaseUrlInject) {
            NoProxyClientConfig.configure(builder)
        } else {
            NoProxyClientConfigAlt.configure(builder)
        }

        // Application interceptors run in the order they are added. ErrorFallbackInterceptor is
        // therefore the outermost and wraps the URL, timing and pass-through interceptors added
        // after it. The header stripper runs at the network level.
        builder
            .cookieJar(QbCookieJar)
            .addNetworkInterceptor(SensitiveHeaderStripper())
            .addInterceptor(ErrorFallbackInterceptor())
            .apply {
                if (useBaseUrlInject) {
                    addInterceptor(
                        RequestHeaderInterceptor(
                            baseUrlProvider = { resolveBaseUrl(config) },
                        ),
                    )
                } else {
                    addInterceptor(BaseUrlInterceptor())
                }
            }

        if (!isNoBody) {
            builder.addInterceptor(ResponseTimingInterceptor())
        }

        builder
            .addInterceptor(PassThroughInterceptor(config))
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(if (isNoBody) 60 else 30, TimeUnit.SECONDS)
            .writeTimeout(if (isNoBody) 60 else 30, TimeUnit.SECONDS)

        return builder
    }

    fun createDefaultBuilder(): OkHttpClient.Builder {
        return createClientBuilder(null)
    }

    fun createDefaultClient(): OkHttpClient {
        return createDefaultBuilder().build()
    }

    @Synchronized
    fun <T : Any> createService(serviceClass: Class<T>, config: ServiceEndpoint = ServiceEndpoint.MAIN): T {
        // The cache key is the endpoint alone. The base URL and client are fixed when an endpoint
        // is first cached, and later calls only create another interface from that Retrofit.
        return serviceCache.getOrPut(config) {
            Retrofit.Builder()
                .baseUrl(resolveBaseUrlOrDefault(config))
                .client(createClientBuilder(config).build())
                .addCallAdapterFactory(DirectResponseCallAdapterFactory.create())
                .addConverterFactory(DirectResponseConverterFactory(json.asConverterFactory("application/json".toMediaType())))
                .build()
        }.create(serviceClass)
    }

    fun resolveRouteUrl(route: NetworkRoute): String? {
        return GlobalConfig.config.baseUrl.invoke(route)
    }

    private fun resolveBaseUrl(config: ServiceEndpoint): String? {
        val baseUrl = GlobalConfig.config.baseUrl
        // Requires a non-null route, because !! throws otherwise. The lookup runs again each time
        // the header interceptor's provider is invoked.
        return baseUrl.invoke(config.route!!)
    }

    /**
     * Falls back to compatibilityBaseUrl when the endpoint has no route or the route lookup
     * returns null, so Retrofit always receives a string.
     */
    fun resolveBaseUrlOrDefault(config: ServiceEndpoint): String {
        return config.route
            ?.let { resolveRouteUrl(it) }
            ?: GlobalConfig.config.compatibilityBaseUrl
    }

    fun setConfig(config: NetworkConfig) {
        GlobalConfig.config = config
    }

    /**
     * Replaces the whole set of extra trusted hosts rather than adding to it.
     */
    fun setTrustedUrls(urls: Collection<String>) {
        TrustedHosts.setTrustedHosts(urls)
    }
}
