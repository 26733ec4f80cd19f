package v6

import com.blankj.utilcode.util.DeviceUtils

/** The device's identifier (its Android id); hands on to blankj DeviceUtils. */
object DeviceInfo {
    fun get(): String = DeviceUtils.getAndroidID()
}
