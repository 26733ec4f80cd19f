package analytics

/**
 * 事件上报上下文
 * 
 * 包含应用版本、用户信息、设备信息等上下文数据
 */
data class EventReportContext(
    val productCode: String,      // 产品代码
    val userId: String?,          // 用户 ID
    val userName: String?,        // 用户名
    val appVersion: String?,      // 应用版本
    val mac: String?,             // 设备 MAC 地址
    val brand: String?,           // 设备品牌
    val systemVersion: String?    // 系统版本
)
