/*
 * Classifies error codes as client errors and formats the HTTP failure message with the status
 * code.
 */
package app.network

public object ErrorMessages {
    /**
     * True for the exact code HTTP_ERROR or any code with the CLIENT_ prefix.
     */
    public fun isClientError(code: String): Boolean {
        return code == "HTTP_ERROR" || code.startsWith("CLIENT_")
    }

    public fun httpErrorMessage(statusCode: Int): String {
        return "请求失败（HTTP $statusCode）"
    }
}
