/*
 * Holds the process-wide NetworkConfig; reading it before setConfig assigns it throws.
 */
package app.network

public object GlobalConfig {
    lateinit var config: NetworkConfig
}
