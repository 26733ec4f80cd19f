/*
 * Decides whether a URL's host is trusted: service.example, its subdomains, or a host in a
 * replaceable set.
 */
package app.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object TrustedHosts {
    @Volatile
    private var trustedHosts: Set<String> = emptySet()

    /**
     * Set entries match exact host strings only; a subdomain of a listed host is not trusted
     * unless it is listed itself.
     */
    fun isTrustedHost(url: HttpUrl): Boolean {
        val host = url.host
        return host == "service.example" ||
            host.endsWith(".service.example") ||
            trustedHosts.contains(host)
    }

    fun setTrustedHosts(urls: Collection<String>) {
        trustedHosts = urls
            .mapNotNull { it.toHttpUrlOrNull()?.host }
            .toSet()
    }
}
