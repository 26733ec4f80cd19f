/*
 * Backend stand-in (see Backend.kt): the account services — sign-in and what the account screens call. Accounts are
 * stubs/backend/data/accounts.json; passwords are kept as the app sends them (the MD5 of what the user types).
 */
package backend

import backend.Envelope.STATUS_CONTENT
import java.util.UUID

object AccountRoutes : Module {
    override fun register(backend: Backend) = with(backend) {
        // Password sign-in of a formal account: the token it hands out is what later calls carry.
        post("node/api/mobile/login", STATUS_CONTENT) {
            val account = store.find("accounts", "username", arg("username"))?.takeIf { it["kind"] == "formal" }
                ?: refuse("账号或密码错误")
            if (account["password"] != arg("password")) refuse("账号或密码错误")
            loginBean(account, request.getHeader("mac"))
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
}
