package app.network

import ct.v

object TrustedHosts {
    /**
     * setTrustedHosts swaps in a whole new set, so readers see either the old set or the new one.
     */
    @Volatile
    private var trustedHosts: Set<String> = emptySet()

    fun isTrusted(url: v): Boolean {
        val host = url.i()
        // The leading dot matches real subdomains only, so a host like xservice.example is not
        // matched.
        return host == "service.example" ||
            host.endsWith(".service.example") ||
            trustedHosts.contains(host)
    }

    fun setTrustedHosts(urls: Collection<String>) {
        trustedHosts = urls
            .mapNotNull { v.Companion.f(it)?.i() }
            .toSet()
    }
}
