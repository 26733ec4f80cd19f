/*
 * Finds the device's local IPv4 address synchronously by walking its network interfaces, and looks
 * up the public address asynchronously over HTTP. The public address is written to the shared ip
 * field only when the callback runs. Code reading ip right after fetchPublicIp or refresh still
 * sees the previous value.
 */
package app.ip

import app.network.NetworkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * 获取公网 IP 地址与设备本地 IP 地址的工具
 */
object IpAddressFetcher {

    // 公网 IP 地址
    var ip: String? = ""

    /**
     * 获取设备的本地 IP 地址
     * @return 设备的 IP 地址，如果未找到返回 null
     */
    fun getLocalIp(): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    // Loopback and IPv6 addresses are skipped, and the first remaining IPv4
                    // address in enumeration order is returned.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            // 获取失败时返回 null
        }
        // Reached when no interface has a non-loopback IPv4 address, or when enumeration throws
        // SocketException.
        return null
    }

    private class IpFetchCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // 失败时忽略
        }

        override fun onResponse(call: Call, response: Response) {
            // A non-2xx response leaves ip unchanged.
            if (!response.isSuccessful) {
                response.close()
                return
            }
            // 保存返回的公网 IP
            ip = response.body?.string()
        }
    }

    /**
     * 访问 ipinfo 获取设备的公网 IP 地址
     */
    fun fetchPublicIp() {
        val request = Request.Builder()
            .url("https://ipinfo.io/ip")
            .build()
        val client = NetworkClient.createDefaultClient()
        // The call runs in the background and returns at once. A network failure leaves ip with
        // its old value.
        client.newCall(request).enqueue(IpFetchCallback())
    }

    /**
     * 重新获取公网 IP 地址
     */
    fun refresh() {
        fetchPublicIp()
    }
}
