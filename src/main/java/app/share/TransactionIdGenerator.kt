package app.share

/**
 * 微信分享请求的 transaction 标识，按调用时刻生成。
 */
object TransactionIdGenerator {
    fun generate(): String = System.currentTimeMillis().toString()
}
