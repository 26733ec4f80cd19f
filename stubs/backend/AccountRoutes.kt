/*
 * Backend stand-in (see Backend.kt): the account services — sign-in, SMS codes, phone and device binding, passwords,
 * the personal centre, log-off, reminders and push switches, the QR login, and what the main screen asks at start
 * (trading hours, latest version, event tracking). Accounts are stubs/backend/data/accounts.json; passwords are kept
 * as the app's password login sends them (the MD5 of what the user types).
 */
package backend

import backend.Envelope.META_DATA
import backend.Envelope.RET_CODE_DATA
import backend.Envelope.STATUS_CONTENT
import backend.Envelope.SUCCESS_RESULT
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Base64
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AccountRoutes : Module {
    private const val MOBILE = "node/api/k8s/qbmobile/node/api/mobile"
    private const val NOTIFIER = "node/api/k8s/aliyun-notifier/notifier-config"

    override fun register(backend: Backend) = with(backend) {
        // Password sign-in of a formal account: the token it hands out is what later calls carry.
        post("node/api/mobile/login", STATUS_CONTENT) {
            val account = store.find("accounts", "username", arg("username"))?.takeIf { it["kind"] == "formal" }
                ?: refuse("账号或密码错误")
            if (account["password"] != arg("password")) refuse("账号或密码错误")
            loginBean(account, request.getHeader("mac"))
        }
        // The SMS gateway: the login screen's code and the verify screen's code (the number is in the ciphertext).
        post("node/api/k8s/user-security/api/sendVerificationCode", RET_CODE_DATA) { sendCode(decipherMobile()) }
        post("node/api/k8s/user-security/api/verifyMobileNumber", RET_CODE_DATA) { sendCode(decipherMobile()) }
        // SMS-code sign-in, step 1: a visitor gets its account to sign in with; a formal account's number only its name.
        get("node/api/mobile/siap/code/verify", STATUS_CONTENT) {
            val account = store.find("accounts", "mobile", arg("mobile")) ?: refuse("该手机号未注册")
            when {
                !codeSent() -> mapOf("isCodeVerified" to "0")
                account["kind"] == "formal" -> mapOf("isCodeVerified" to "1", "isOfficialAccount" to "1", "accountNm" to account["username"])
                else -> mapOf("isCodeVerified" to "1", "isOfficialAccount" to "0", "mobileType" to account["kind"],
                    "accountId" to account["username"], "password" to account["password"])
            }
        }
        // SMS-code sign-in, step 2: the visitor account's session.
        post("node/api/mobile/siap/login", STATUS_CONTENT) {
            val account = store.find("accounts", "username", arg("username"))
                ?.takeIf { it["kind"] == "visitor" && it["password"] == arg("password") } ?: refuse("账号或密码错误")
            loginBean(account, request.getHeader("mac")).filterKeys { it in setOf("gatewayToken", "userId", "username", "mac") }
        }
        // The verify screen (new device, forgotten password): the account whose bound phone got the code.
        post("node/api/mobile/codeLogin", STATUS_CONTENT) {
            if (!codeSent()) refuse("验证码错误")
            val account = store.list("accounts").firstOrNull { it["kind"] == "formal" && it["mobileBound"] == true && it["mobile"] == arg("mobile") }
                ?: refuse("手机号未绑定用户")
            mapOf("userId" to account["userId"], "username" to account["username"], "password" to account["password"], "mobile" to account["mobile"])
        }
        // Binding a phone: the code first (the screen reads the message), then the number.
        get("node/api/mobile/code/verify", STATUS_CONTENT) {
            if (!codeSent()) refuse("验证码错误")
            Backend.json(mapOf("status" to 200, "message" to "验证成功", "content" to true))
        }
        get("node/api/bind/mobile", STATUS_CONTENT) {
            val account = account()
            if (account["mobileBound"] == true) return@get Backend.json(mapOf("status" to 200, "message" to "用户已绑定手机", "content" to 1))
            account["mobile"] = arg("mobile")
            account["mobileBound"] = true
            0
        }
        get("node/api/bind/mac", STATUS_CONTENT) {
            @Suppress("UNCHECKED_CAST")
            val macs = account()["macs"] as MutableList<Any?>
            if (arg("mac") in macs) refuse("重复绑定")
            macs += arg("mac")
            emptyMap<String, Any?>()
        }
        // Reset (verify screen) and change (settings) alike send the new password as typed; it is kept as login sends it.
        put("node/api/user/reset/password", STATUS_CONTENT) {
            account()["password"] = md5(arg("password") ?: refuse("密码不能为空"))
            true
        }
        get("$MOBILE/saveLoginProtocol", STATUS_CONTENT) {
            requireUser()["agreedProtocol"] = arg("isAgreeProtocol") == "true"
            true
        }

        // The personal centre.
        get("node/api/mobile/user/info", STATUS_CONTENT) {
            val account = requireUser()
            val company = store.find("companies", "companyId", account["companyId"]).orEmpty()
            mapOf("username" to account["username"], "userId" to account["userId"], "mobile" to account["mobile"], "name" to account["name"],
                "companyId" to account["companyId"], "companyName" to company["companyName"], "companyFullName" to company["companyFullName"])
        }
        get("$MOBILE/v2/user/level", STATUS_CONTENT) {
            val desc = account()["memberDesc"]?.toString()
            mapOf("memberDesc" to desc, "fullMember" to (desc != null && "试用" !in desc))
        }
        get("node/api/k8s/nb-provider-qbweb/qbUser/salesManager", SUCCESS_RESULT) {
            store.find("companies", "companyId", arg("bizCompanyId"))?.get("salesManager") ?: refuse("暂无客户经理")
        }
        get("$MOBILE/note/user", STATUS_CONTENT) { helpNote(markRead = false) }
        post("$MOBILE/note/user", STATUS_CONTENT) { helpNote(markRead = true) }
        get("$MOBILE/versions/latest", STATUS_CONTENT) {
            // The newest version of the request's platform, or none while the app's own is as new.
            store.list("versions").filter { it["platform"] == (arg("platform") ?: "ANDROID") }
                .maxWithOrNull { a, b -> compareVersions(a["version"].toString(), b["version"].toString()) }
                ?.takeIf { compareVersions(it["version"].toString(), arg("version") ?: "0") > 0 }
                ?.let { it + ("downLoadUrl" to backend.url + it["downLoadUrl"]) }
        }
        post("$MOBILE/problem", STATUS_CONTENT) {
            val feedback = store.list("feedback")
            feedback += mutableMapOf("id" to feedback.size + 1, "userId" to account()["userId"], "appVersion" to arg("appVersion"),
                "mail" to arg("mail"), "content" to arg("content"), "phone" to arg("phone"), "time" to Date().toString())
            println("backend: feedback ${feedback.size} from ${arg("userId")}: ${arg("content")}")
            feedback.size
        }
        // Log-off: whether the account may apply (it has not applied yet), the application, and its revocation.
        get("$MOBILE/query", STATUS_CONTENT) { account()["logOffApplied"] != true }
        post("$MOBILE/applyLogout", STATUS_CONTENT) {
            val account = account()
            if (account["logOffApplied"] == true) refuse("已提交注销申请")
            account["logOffApplied"] = true
            1
        }
        delete("$MOBILE/revoke", STATUS_CONTENT) {
            val account = account()
            if (account["logOffApplied"] != true) refuse("没有待撤销的注销申请")
            account["logOffApplied"] = false
            1
        }
        // Reminders: the business types and the signed-in account's switch for each; the device's push switch.
        get(NOTIFIER, META_DATA) {
            val switches = reminders(requireUser())
            store.list("reminders").map { it + ("businessSwitch" to (switches[it["businessType"]] == true)) }
        }
        post("$NOTIFIER/business-switch", META_DATA) {
            val type = arg("businessType")
            if (store.find("reminders", "businessType", type) == null) refuse("未知的提醒类型")
            reminders(requireUser())[type!!] = arg("businessSwitch") == "true"
            true
        }
        post(NOTIFIER, META_DATA) {
            val device = store.find("devices", "deviceId", arg("deviceId"))
                ?: mutableMapOf<String, Any?>("deviceId" to arg("deviceId")).also { store.list("devices") += it }
            device.putAll(mapOf("platformType" to arg("platformType"), "noticeSwitch" to (arg("noticeSwitch") == "true"), "userId" to user?.get("userId")))
            true
        }
        // The QR login of the desktop page: the scanned token is waiting, and the credentials are the account's.
        post("node/api/qrcode/login", STATUS_CONTENT) {
            val code = store.find("qrcodes", "token", arg("qrcode"))?.takeIf { it["state"] == "waiting" } ?: refuse("二维码已失效，请刷新后重试")
            val account = store.find("accounts", "userId", arg("userId"))
            if (account == null || account["password"] != arg("password")) refuse("暂无权限", 403)
            code["state"] = "confirmed"
            code["username"] = account["username"]
            true
        }

        // What the main screen asks when it starts.
        get("node/api/k8s/stock/mobile/isTradingHours", META_DATA) {
            val service = store.obj("service")
            val now = LocalDateTime.now(Store.ZONE)
            now.dayOfWeek.value in (service["tradingDays"] as List<*>).map { (it as Number).toInt() } &&
                (service["tradingSessions"] as List<*>).map { it as List<*> }
                    .any { now.toLocalTime() in LocalTime.parse(it[0].toString())..LocalTime.parse(it[1].toString()) }
        }
        post("node/api/k8s/user-event-tracking/sendEvent", META_DATA) {
            val items = (obj()["data"] as? List<*>).orEmpty()
            @Suppress("UNCHECKED_CAST")
            store.list("events") += items.map { (it as Map<String, Any?>).toMutableMap() }
            mapOf("code" to 0, "message" to "${items.size} events")
        }
    }

    /** The sign-in answer (LoginBean): a new session's token, and whether the phone and the request's device are bound. */
    fun Call.loginBean(account: Record, mac: String?): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        backend.sessions[token] = account
        backend.signedIn = account
        return mapOf(
            "gatewayToken" to token, "userId" to account["userId"], "username" to account["username"],
            "mobile" to account["mobile"], "mac" to mac,
            "mobileStatus" to if (account["mobileBound"] == true) 1 else 0,
            // a request names its device only once the privacy agreement is accepted; one that names none can't be new
            "macStatus" to if (mac == null || (account["macs"] as? List<*>).orEmpty().contains(mac)) 1 else 0,
            "md5Pwd" to account["password"],
        )
    }

    /** The account the request's userId names, else the signed-in one. */
    private fun Call.account(): Record =
        arg("userId")?.takeIf { it.isNotEmpty() }?.let { store.find("accounts", "userId", it) } ?: requireUser()

    /**
     * The number of a CiphertextReq: "mobile&&epochSeconds", AES-encrypted with the day's key as the app's LoginRepository
     * encrypts it.
     */
    private fun Call.decipherMobile(): String {
        val key = "siapkey-" + SimpleDateFormat("yyyyMMdd").format(Date())
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
        val plain = runCatching { String(cipher.doFinal(Base64.getMimeDecoder().decode(arg("ciphertext").orEmpty()))) }
            .getOrElse { refuse("请求无效") }
        return plain.substringBefore("&&")
    }

    /** Sends the gateway's code to [mobile]: here it is printed, and it verifies that number from now on. */
    private fun Call.sendCode(mobile: String): Boolean {
        if (mobile.trimStart('+').length < 7) refuse("手机号格式不正确")
        val code = store.obj("service")["smsCode"]
        store.list("smsSent") += mutableMapOf("mobile" to mobile, "code" to code)
        println("backend: SMS code $code to $mobile")
        return true
    }

    /** Whether the request's code is the one sent to its number. */
    private fun Call.codeSent(): Boolean = store.list("smsSent").any { it["mobile"] == arg("mobile") && it["code"] == arg("code") }

    /** The help note of the request's type, new to the signed-in account until it marks it read. */
    @Suppress("UNCHECKED_CAST")
    private fun Call.helpNote(markRead: Boolean): Map<String, Any?> {
        val note = store.find("notes", "type", arg("type")) ?: refuse("暂无说明")
        val readBy = note["readBy"] as MutableList<Any?>
        val userId = requireUser()["userId"]
        if (markRead && userId !in readBy) readBy += userId
        return mapOf("fileUrl" to backend.url + note["fileUrl"], "note" to (userId !in readBy))
    }

    @Suppress("UNCHECKED_CAST")
    private fun Call.reminders(account: Record): MutableMap<String, Any?> =
        account.getOrPut("reminders") { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
    }

    private fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
