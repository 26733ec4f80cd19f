/*
 * Default reads System.currentTimeMillis; other implementations supply their own time.
 */
package app.push2

/** 当前时间（毫秒），重试间隔按它计算 */
interface Clock {
    fun now(): Long

    object Default : Clock {
        override fun now(): Long = System.currentTimeMillis()
    }
}
