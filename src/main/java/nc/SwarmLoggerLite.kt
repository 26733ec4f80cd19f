package nc

import com.blankj.utilcode.util.LogUtils

/**
 * The socket SDK's small tagged logger (a company SDK no registry serves); hands on to LogUtils.
 */
object SwarmLoggerLite {
    fun warn(tag: String, message: String) = LogUtils.wTag(tag, message)

    fun error(tag: String, message: String) = LogUtils.eTag(tag, message)
}
