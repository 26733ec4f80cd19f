package app.network

/**
 * 后台拒绝了请求：statusCode 为响应的状态，hasBusinessCode 表示响应带有业务错误码。
 */
class BackendHttpException(
    val statusCode: Int,
    val hasBusinessCode: Boolean,
) : Exception("backend rejected the request: status $statusCode")
