/*
 * Guards responses against data for the wrong bond or issuer. checkIdentity tests one content
 * value and checkListIdentity tests each list element. Both turn a mismatch into a failed copy
 * with null content and a message naming the expected and actual identity.
 */
package app.tortemex.mapper

import com.melretra.qeubee.network.response.BaseResp

/**
 * The match ignores case, and a null or blank actual never matches: "ab1" matches "AB1", while ""
 * matches nothing.
 */
internal fun matchesIdentity(expected: String, actual: String?): Boolean = !actual.isNullOrBlank() && actual.equals(expected, ignoreCase = true)

internal fun checkIdentity(
    resp: BaseResp<Any?>,
    expected: String,
    label: String = "Overseas bond identity",
    identityOf: (Any?) -> String?,
): BaseResp<Any?> {
    // Failed or empty responses pass through unchecked.
    if (!resp.success || resp.content == null) return resp
    val actual = identityOf(resp.content)
    if (matchesIdentity(expected, actual))
        return resp
    return resp.copy(
        content = null,
        message = "$label mismatch: expected=$expected, actual=$actual",
        success = false,
    )
}

// Fails the response on the first list element whose identity does not match.
internal fun checkListIdentity(
    resp: BaseResp<Any?>,
    expected: String,
    label: String = "Overseas bond identity",
    identityOf: (Any?) -> String?,
): BaseResp<Any?> {
    if (!resp.success) return resp
    val list = resp.content as List<*>? ?: return resp
    val mismatch = list.firstOrNull { !matchesIdentity(expected, identityOf(it)) } ?: return resp
    val actual = identityOf(mismatch)
    return resp.copy(
        content = null,
        message = "$label mismatch: expected=$expected, actual=$actual",
        success = false,
    )
}
