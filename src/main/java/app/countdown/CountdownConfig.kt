package app.countdown

/**
 * 倒计时配置数据类
 * @param totalSeconds 总倒计时时间（秒）
 * @param countingFormat 倒计时显示格式（如 "%ds"）
 * @param idleText 空闲状态显示的文本
 * @param keepRunningInBackground 是否在后台继续运行
 */
data class CountdownConfig(
    val totalSeconds:Int,
    val countingFormat:String,
    val idleText:String,
    val keepRunningInBackground:Boolean
)
