/*
 * Gathers identifying details about the device through DeviceUtils, stores them as JSON in the
 * MMKV store under one key, and returns a DeviceInfo whose fields are all strings. getDeviceInfo
 * is the cached entry point. It returns the in-memory copy if there is one, otherwise the stored
 * JSON parsed by parseDeviceInfo. It calls collect only when nothing is stored, so values from an
 * earlier run are kept rather than re-read.
 */
package app.device

import app.prefs.MmkvProvider
import com.blankj.utilcode.util.DeviceUtils
import org.json.JSONObject
import java.security.MessageDigest
import java.util.Locale

object DeviceInfoProvider {

    private const val KEY_DEVICE_INFO = "device_info"

    data class DeviceInfo(
        val androidId: String,
        val brand: String,
        val systemVersion: String,
        val isPhysicalDevice: String,
        val incremental: String,
        val mac: String,
        val brandModel: String
    )

    @Volatile private var cachedInfo: DeviceInfo? = null

    fun collect(): DeviceInfo {
        // Stored as the text "true" or "false", the inverse of the emulator check, so "true" means
        // not an emulator.
        val isPhysicalDevice = DeviceUtils.isEmulator().not().toString()
        val androidId = readAndroidId()
        val brand = DeviceUtils.getManufacturer()
        val systemVersion = DeviceUtils.getSDKVersionCode().toString()
        val incremental = DeviceUtils.getSDKVersionCode().toString()
        // This is not read from hardware: it is the 32-character MD5 hex of the Android ID.
        val mac = hashMd5(androidId)
            val brandModel = "${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}"

        val info = DeviceInfo(
            androidId = androidId,
            brand = brand,
            systemVersion = systemVersion,
            isPhysicalDevice = isPhysicalDevice,
            incremental = incremental,
            mac = mac,
            brandModel = brandModel
        )

        val json = JSONObject().apply {
            put("androidId", info.androidId)
            put("brand", info.brand)
            put("systemVersion", info.systemVersion)
            put("isPhysicalDevice", info.isPhysicalDevice)
            put("incremental", info.incremental)
            put("mac", info.mac)
            put("brandModel", info.brandModel)
        }
        MmkvProvider.getStore().putString(KEY_DEVICE_INFO, json.toString())

        return info
    }

    fun hashMd5(s: String?): String {
        if (s == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        return digest.joinToString("") { byteToHex(it) }
    }

    /**
     * Masking with 0xFF stops a negative byte from sign-extending: byte -1 becomes 255 and prints
     * "ff", where the raw Int -1 would print "ffffffff".
     */
    private fun byteToHex(b: Byte): String = String.format(Locale.US, "%02x", b.toInt() and 0xFF)

    fun readAndroidId(): String = DeviceUtils.getAndroidID()

    /**
     * The first read skips the lock once a value is cached. The second read inside the lock stops
     * two threads that both missed from each loading or collecting.
     */
    fun getDeviceInfo(): DeviceInfo {
        cachedInfo?.let { return it }
        return synchronized(this) {
            cachedInfo ?: run {
                val json = MmkvProvider.getStore().getString(KEY_DEVICE_INFO, null)
                // An empty stored string counts as missing and leads to collect, which also
                // overwrites the store.
                val info = if (!json.isNullOrEmpty()) {
                    parseDeviceInfo(json)
                } else {
                    collect()
                }
                cachedInfo = info
                info
            }
        }
    }

    /**
     * Malformed text makes the JSONObject constructor throw JSONException, and getDeviceInfo does
     * not catch it. optString gives "" for an absent key, so each missing or empty field is
     * refilled from a live device read. Refilled values are returned but never written back to the
     * store.
     */
    fun parseDeviceInfo(json: String): DeviceInfo {
        val obj = JSONObject(json)
        return DeviceInfo(
            androidId = obj.optString("androidId").ifEmpty { DeviceUtils.getAndroidID().orEmpty() },
            brand = obj.optString("brand").ifEmpty { DeviceUtils.getManufacturer() },
            systemVersion = obj.optString("systemVersion").ifEmpty { DeviceUtils.getSDKVersionCode().toString() },
            isPhysicalDevice = obj.optString("isPhysicalDevice").ifEmpty { DeviceUtils.isEmulator().not().toString()},
            incremental = obj.optString("incremental").ifEmpty { DeviceUtils.getSDKVersionCode().toString() },
            mac = obj.optString("mac").ifEmpty { hashMd5(DeviceUtils.getAndroidID()) },
            brandModel = obj.optString("brandModel").ifEmpty {"${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}"}
        )
    }
}
