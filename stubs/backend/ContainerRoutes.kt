/*
 * Backend stand-in (see Backend.kt): the React Native container's server (com.peldelia, its client config points at
 * this machine) and its debug server's compareComponents. The security handshake, the app store's micro-app lists,
 * comments and download events, analytics events, the login configs and the licence refresh, which always refuses.
 * Records: stubs/backend/data/container*.json. The container's clients take any answer but HTTP 200 as a failure.
 */
package backend

import backend.Envelope.RAW
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.imageio.ImageIO

object ContainerRoutes : Module {
    private const val STORE = "api/mobile/appstore/mapi"
    private const val EVENTS = "api/mobile/analystics/mapi/event"

    override fun register(backend: Backend) = with(backend) {
        // The handshake: a subscription key for the device, and the security channel's AES key and IV, each encrypted
        // with the public key the client sends; a key that is no RSA public key gets no channel.
        post("api/mobile/security/mapi/handshake", RAW) {
            val deviceId = arg("deviceId") ?: return@post failure(400, "deviceId is missing")
            val device = store.find("containerDevices", "deviceId", deviceId)
                ?: mutableMapOf<String, Any?>("deviceId" to deviceId).also { store.list("containerDevices") += it }
            device["appId"] = arg("appId")
            device["subscriptionKey"] = UUID.randomUUID().toString()
            val result = mutableMapOf<String, Any?>("subscriptionKey" to device["subscriptionKey"])
            publicKey(arg("publicKey"))?.let { key ->
                device["securityKey"] = hex(random(16))
                device["securityIv"] = hex(random(16).map { ALPHANUMERIC[(it.toInt() and 0xff) % ALPHANUMERIC.length].code.toByte() }.toByteArray())
                result["securityKey"] = rsa(key, device["securityKey"] as String)
                result["securityIv"] = rsa(key, device["securityIv"] as String)
            }
            mapOf("result" to result)
        }

        // The micro apps of the store: those of the app group [appId], or the one [microappId], with their images' URLs.
        get("$STORE/microapps/query", RAW) {
            store.list("containerMicroapps")
                .filter { app -> listOf("appId" to "groupId", "microappId" to "microappId").all { (q, f) -> arg(q).let { it.isNullOrEmpty() || it == app[f] } } }
                .map { microApp(it) }
        }

        get("$STORE/microapp-groups/query", RAW) {
            store.list("containerMicroappGroups").filter { g -> arg("appId").let { it.isNullOrEmpty() || it == g["appId"] } }
                .map { g -> g + ("microapps" to store.list("containerMicroapps").filter { it["groupId"] == g["groupId"] }.map { microApp(it) }) }
        }

        // A store image, drawn in its record's colour.
        get("$STORE/files/{name}", RAW) {
            val image = store.find("containerImages", "name", arg("name")!!.removeSuffix(".png"))
                ?: return@get failure(404, "no such file")
            png(image)
        }

        // A comment on a micro app; the store keeps it for the run.
        post("$STORE/comments", RAW) {
            val app = store.find("containerMicroapps", "microappId", arg("commentOn"))
                ?: return@post failure(400, "没有这个应用")
            if (arg("content").isNullOrBlank()) return@post failure(400, "评论内容为空")
            val comment = mutableMapOf<String, Any?>("commentId" to store.list("containerComments").size + 1L,
                "commentOn" to app["microappId"], "content" to arg("content"), "createBy" to arg("createBy"),
                "createTime" to System.currentTimeMillis())
            store.list("containerComments") += comment
            comment
        }

        // A download of a micro app, counted on its record.
        any("$STORE/event/download", RAW) {
            val app = store.find("containerMicroapps", "microappId", arg("microappId"))
                ?: return@any failure(400, "没有这个应用")
            synchronized(app) { app["downloads"] = ((app["downloads"] as? Number)?.toLong() ?: 0L) + 1 }
            mapOf("microappId" to app["microappId"], "downloads" to app["downloads"])
        }

        // Analytics events (start, login, crash, and micro/duration with a list of them), kept for the run.
        listOf("start", "login", "crash", "micro/duration").forEach { type ->
            post("$EVENTS/$type", RAW) {
                val events = (body as? List<*>) ?: listOf(body)
                events.forEach { store.list("containerEvents") += mutableMapOf("type" to type, "event" to it) }
                mapOf("type" to type, "received" to events.size, "total" to store.list("containerEvents").count { it["type"] == type })
            }
        }

        // The login config of an entry app.
        get("api/mobile/iam/mapi/login-configs/{appId}/login-config", RAW) {
            store.find("containerLoginConfigs", "appId", arg("appId")) ?: failure(404, "没有这个应用的登录配置")
        }

        // The licence server renews no licence.
        post("api/mobile/license/mobile-license/api/license/refresh-license", RAW) {
            failure(403, "授权无效，请联系开发商")
        }

        // The debug server: the components the micro apps are built against (containerComponents) that the request's
        // components lack (error) or hold in another version (warn).
        post("compareComponents", RAW) {
            val shipped = ((obj()["components"] as? List<*>).orEmpty()).filterIsInstance<Map<*, *>>()
                .associate { it["name"].toString() to it["version"]?.toString() }
            val needed = store.list("containerComponents")
            mapOf("error" to needed.filter { it["name"] !in shipped }.map { part(it) },
                "warn" to needed.filter { it["name"] in shipped && shipped[it["name"]] != it["version"] }.map { part(it) })
        }
    }

    private fun part(component: Record) = mapOf("name" to component["name"], "version" to component["version"])

    /** A micro app as the store answers it: its icon's and previews' names become URLs on this server. */
    private fun Call.microApp(app: Record): Map<String, Any?> {
        val files = "http://${request.getHeader("Host")}/$STORE/files/"
        return app - "icon" - "previews" + mapOf("iconOuterUrl" to app["icon"]?.let { "$files$it.png" },
            "previewOuterUrls" to (app["previews"] as? List<*>).orEmpty().map { "$files$it.png" })
    }

    private fun failure(code: Int, message: String): MockResponse =
        Backend.json(mapOf("code" to code, "message" to message)).setResponseCode(code)

    private fun png(image: Record): MockResponse {
        val width = (image["width"] as Number).toInt()
        val height = (image["height"] as Number).toInt()
        val bitmap = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        bitmap.createGraphics().apply { color = Color.decode(image["color"] as String); fillRect(0, 0, width, height); dispose() }
        val out = java.io.ByteArrayOutputStream().also { ImageIO.write(bitmap, "png", it) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
    }

    private const val ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    private fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun publicKey(base64: String?) = runCatching {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(base64)))
    }.getOrNull()

    private fun rsa(key: java.security.PublicKey, text: String): String =
        Base64.getEncoder().encodeToString(Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
            .doFinal(text.toByteArray()))
}
