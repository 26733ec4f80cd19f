/*
 * Converts server strings into numbers, signed and rounded decimals, percentages, dates, hourly
 * time slots and trading-day dates for display, and also runs a few device and signing checks.
 * Most text helpers treat null, empty, "null" and dash placeholders as missing and return a
 * placeholder ("--", "-", "" or 0); parse failures are caught, printed and replaced by that
 * placeholder. Date helpers mostly build a new SimpleDateFormat on each call in the default locale
 * and time zone, while a few formatters are held in fields and shared by every caller.
 * isSignatureInvalid depends on getSignatureHash, which hashes certificate bytes with md5Hex.
 * isDeviceRooted uses getDebuggableProps and the ROOT_PATHS list.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import trading.timeline.BondTypes
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Scanner
import java.util.concurrent.TimeUnit

/**
 * 通用工具类
 */
object CommonUtils {



    private val DEFAULT_SLOT_COUNT = 8
    /**
     * Used by parseToEpochSeconds when isLong is true, so input must carry a three-digit
     * millisecond field after the seconds; DATE_TIME_FORMATTER is the variant without it.
     */
    private val DATE_TIME_MS_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private val DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Returned by getHourMinutePattern and used to build HOUR_MINUTE_FORMAT, so both always agree
     * on the hour:minute layout.
     */
    private val HOUR_MINUTE_PATTERN = "HH:mm"
    /**
     * A single instance that getHourMinuteFormat hands to every caller; changing its pattern, zone
     * or lenience through one caller changes it for all the others.
     */
    private val HOUR_MINUTE_FORMAT = SimpleDateFormat(HOUR_MINUTE_PATTERN, Locale.getDefault())
    private val DATE_PATTERN = "yyyy-MM-dd"
    /**
     * Only getDateByOffset formats with this shared instance, and getCurrentDate reaches it
     * through that method; the non-lenient flag only matters if something parses with it.
     */
    private val DATE_FORMAT = SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).apply { isLenient = false }
    /**
     * isDeviceRooted checks these paths in order and treats the device as rooted as soon as any
     * one of them exists.
     */
    private val ROOT_PATHS = arrayOf(
        "/su",
        "/su/bin/su",
        "/sbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/data/local/su",
        "/system/xbin/su",
        "/system/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/system/bin/cufsdosck",
        "/system/xbin/cufsdosck",
        "/system/bin/cufsmgr",
        "/system/xbin/cufsmgr",
        "/system/bin/cufaevdd",
        "/system/xbin/cufaevdd",
        "/system/bin/conbb",
        "/system/xbin/conbb"
    )

    /**
     * string转float，不能转默认0.0f
     */
    fun toFloatOrZero(str:String?):Float{
        // Null, empty, "null", "-" and "--" return 0 before any parsing, so placeholder text from
        // the server reads as zero.
        if(str.isNullOrEmpty()|| str == "-" || str == "--" || str == "null")return 0f
        return try{
            // toFloatOrNull returns null for malformed text such as "1.2.3", and the elvis
            // operator turns that into 0f.
            str.toFloatOrNull() ?:0f
        }catch(e:Exception){
            e.printStackTrace()
            0f
        }
    }
    /**
     * string转Long，不能转默认0
     */
    fun toLongOrZero(str:String?):Long{
        // Text that is not a whole number, such as "12.5", gives null from toLongOrNull and
        // therefore 0L, not 12.
        if(str.isNullOrEmpty()|| str == "-" || str == "--" || str == "null")return 0L
        return try{
            str.toLongOrNull()?:0L
        }catch(e:Exception){
            e.printStackTrace()
            0L
        }
    }


    /**
     * md5 是否无效
     * true无效，false有效
     */
    fun isSignatureInvalid(context:Context):Boolean{
        // Takes the hex MD5 of the app's first signing certificate from getSignatureHash and
        // upper-cases it before the second hashing step.
        val md5Sign= getSignatureHash(context).uppercase(Locale.getDefault())
        // The upper-cased hash goes through CryptoHelper.encryptMd5Lowercase, and the result must
        // equal this constant exactly. Any other result, including the one produced when
        // getSignatureHash returns "", reports the signature as invalid.
        return "ecde7e679374fcba6ffdcc342762c9eb" != CryptoHelper.encryptMd5Lowercase(md5Sign)
    }


    /**
     * 格式化
     * 转换成基点格式 +XXbp
     */
    fun formatBasisPoints(input: String?): String {
        // This method uses the two-part placeholder "-- --", while the neighbouring formatters
        // return "--".
        if (input.isNullOrEmpty() || input == "-" || input == "--" || input == "null") {
            return "-- --"
        }
        try {
            // Non-numeric text returns the placeholder. Double.toString keeps a ".0", so "12"
            // gives "+12.0bp", "-3.5" gives "-3.5bp" and "0" gives "0.0bp" with no sign.
            val value = input.toDoubleOrNull() ?: return "-- --"
            return buildString {
                if (value > 0.0) {
                    append("+")
                }
                append(value)
                append("bp")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when the try block throws. In that case the raw input is returned
        // unchanged.
        return input
    }

    /**
     * 毫秒解析
     */
    fun parseToMillis(input:String?):Long{
        // All-digit input is returned as it stands and is taken as milliseconds already. Other
        // text is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. Null, empty or
        // unparseable text gives 0.
        return try{
            if(input.isNullOrEmpty()) {
                0
            } else {
                input.toLongOrNull()?:
                (SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(input)?.time ?:0)
            }
        }catch(e:Exception){
            0
        }
    }


    /**
     * 在大于0的数字前加上+
     */
    fun formatSignedDouble(input: String?):String{
        // Returns "--" for placeholders and for text that is not a number. "5" gives "+5.0",
        // "-0.25" gives "-0.25" and "0" gives "0.0", because only strictly positive values get a
        // plus sign.
        if(input.isNullOrEmpty() || input == "-" || input == "--" || input == "null") return "--"
        return try{
            val d = input.toDoubleOrNull()
            if(d != null) {
                if(d > 0){
                    "+" + d.toString()
                } else {
                    d.toString()
                }
            } else "--"
        }catch(e:Exception){
            e.printStackTrace()
            input
        }
    }

    /**
     * 读取 ro.debuggable 属性，按行拆分
     */
    fun getDebuggableProps(): Array<String>? {
        return try {
            // Runs getprop as a child process and reads its standard output. An IOException while
            // starting the process or reading from it gives null.
            val process = Runtime.getRuntime().exec("getprop ro.debuggable")
            try {
                val stream = process.inputStream ?: return null
                // The "\\A" delimiter matches only at the start of the input, so next() returns
                // the whole output in one token. Empty output throws NoSuchElementException, which
                // also gives null.
                val output = Scanner(stream).useDelimiter("\\A").use { it.next() }
                // Splits on newlines and drops trailing empty entries, so output "1\n" becomes
                // ["1"]. This is the form isDeviceRooted checks for an exact "1".
                output.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } finally {
                // The process is destroyed in finally, so it is released even when reading fails
                // or returns early.
                process.destroy()
            }
        } catch (e: IOException) {
            null
        } catch (e: NoSuchElementException) {
            null
        }
    }

    /**
     * 格式化为2位小数
     */
    fun formatDecimal2(value: String?, placeHolderStr: String = "--"): String {
        // Only null, empty and "null" are checked here. Other non-numeric text such as "--" makes
        // BigDecimal throw, and the catch returns the same placeholder.
        if (value.isNullOrEmpty()) return placeHolderStr
        if (value == "null") return placeHolderStr
        // Rounds HALF_UP on the exact decimal before formatting, so "2.345" becomes 2.35 and
        // prints "2.35". String.format uses the default locale, so the decimal separator can be a
        // comma.
        return try {
            "%.2f".format(BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            placeHolderStr
        }
    }
    /**
     * 原地替换列表中的每个元素
     */
    fun MutableList<Any?>.mapInPlace(transform: (Any?) -> Any?) {
        // The size is read once and each index is overwritten with the transform of its current
        // value. The transform must not add or remove elements. Because this extension is declared
        // inside the object, it can be called only where CommonUtils is in scope as a receiver.
        val size = this.size
        for (i in 0 until size) {
            this[i] = transform(this[i])
        }
    }


    /**
     * 设置状态栏背景色
     */
    fun setStatusBarColor(activity: Activity, colorResId: Int) {
        val window = activity.window
        // The window must draw the system bar background for statusBarColor to take effect, so the
        // flag is set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = activity.resources.getColor(colorResId, null)
    }

    /**
     * 格式化百分比
     */
    fun formatPercentChange(input: String?): String {
        // The percent sign is optional. It is kept on output only if the input had one, and it is
        // removed before any number is parsed.
        if (input.isNullOrEmpty() || input == "null") {
            return "--"
        }

        return try {
            val addSuffix = if (input.contains("%")) "%" else ""
            // The sign is tested on the number without "%", so "4.085%" is positive and gets a
            // plus sign. Zero and negative values get no prefix.
            val isPositive = if (addSuffix.isEmpty()) {
                input.toDouble() > 0
            } else {
                input.replace("%", "").toDouble() > 0
            } && true
            val prefix = if (isPositive) "+" else ""
            val numberPart = if (input.contains("%")) {
                input.replace("%", "")
            } else input
            // The value is rounded HALF_UP to 2 places on the exact decimal. "4.085%" gives
            // "+4.09%", "-1.2" gives "-1.20" and "0" gives "0.00". Any parse failure gives "--".
            val formattedNumber = "%.2f".format(
                BigDecimal(numberPart)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            )

            "$prefix$formattedNumber$addSuffix"
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    /**
     * yMd 计算过去已过去xxx
     */
    fun elapsedSince(date: String, format: String): Long {
        // The date is always parsed as "yyyy/MM/dd HH:mm:ss", whatever unit is requested. The
        // format argument only selects the divisor applied to the elapsed milliseconds.
        val inputFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        return try {
            val dateTime = inputFormat.parse(date)
            // Future times give a negative difference. Integer division truncates toward zero, so
            // 90 000 ms requested in "m" gives 1.
            val diffMillis = Date().time - (dateTime?.time ?: 0L)
            // An unknown unit falls back to whole days, the same as "d". A parse failure returns
            // -1.
            when (format) {
                "millisecond" -> diffMillis
                "s" -> diffMillis / 1000
                "m" -> diffMillis / 60000
                "H" -> diffMillis / 3600000
                "d" -> diffMillis / 86400000
                else -> diffMillis / 86400000
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }
    /**
     * 格式化为3位小数
     */
    fun formatDecimal3(value: String?): String {
        // Works like formatDecimal2 with 3 places and a fixed "--" placeholder. "1.2345" rounds
        // HALF_UP to "1.235".
        if (value.isNullOrEmpty() || value == "null") return "--"
        return try {
            "%.3f".format(BigDecimal(value).setScale(3, RoundingMode.HALF_UP).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    /**
     *
     * 将timeStr转换为hh:mm
     */
    fun formatHourFromSeconds(input: String?): String? {
        // The input is taken as epoch seconds, multiplied by 1000 and formatted in the default
        // time zone, so the same value prints different hours in different zones. Non-numeric
        // input gives null.
        if (input.isNullOrEmpty() || input == "null") return null
        return try {
            val milliseconds = input.toLong() * 1000
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            formatter.format(Date(milliseconds))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 格式化为4位小数
     */
    fun formatDecimal4(value: String?): String {
        // Works like formatDecimal2 with 4 places. formatValue delegates here, and formatNumber
        // delegates to formatDecimal2.
        if (value.isNullOrEmpty()||value == "null") return "--"
        return try {
            "%.4f".format(BigDecimal(value).setScale(4, RoundingMode.HALF_UP).toDouble())
        }catch (e:Exception){
            e.printStackTrace()
            "--"
        }
    }

    /** A value such as a yield or an index level, to 4 places. */
    fun formatValue(value: String?): String = formatDecimal4(value)

    /** A number to 2 places. */
    fun formatNumber(value: String?): String = formatDecimal2(value)

    /**
     *
     *  将毫秒时间戳转换为 时:分:秒
     */
    fun formatTimeOfDay(millis: Long): String {
        return try {
            // A value whose decimal text is exactly 10 characters long is treated as seconds and
            // scaled to milliseconds, so 1700000000 becomes 1700000000000. Any other length is
            // used as milliseconds already.
            val adjustedMillis = if (millis.toString().length == 10) millis * 1000 else millis
            val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // DateFormat.format accepts a Number as milliseconds, so the Long can be passed
            // without wrapping it in a Date.
            formatter.format(adjustedMillis)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 格式化为5位小数
     */
    fun formatDecimal5(value: String?): String {
        // Works like formatDecimal2 with 5 places and a fixed "--" placeholder.
        if (value.isNullOrEmpty()||value == "null") return "--"
        return try {
            "%.5f".format(BigDecimal(value).setScale(5, RoundingMode.HALF_UP).toDouble())
        }catch (e:Exception){
            e.printStackTrace()
            "--"
        }
    }

    /**
     * 时间戳格式化
     * *@param millis 13位时间戳/10位时间戳
     */
    /** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
    fun currentDateTime(): String = formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")

    /**
     * Applies the same 10-digit seconds rule as formatTimeOfDay. currentDateTime passes a 13-digit
     * millisecond value, so it is never scaled. Without a pattern the result is month/day only.
     */
    fun formatTimestamp(millis: Long, pattern: String = "MM/dd"): String {
        return try {
            val adjustedMillis = if (millis.toString().length == 10) millis * 1000 else millis
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.format(Date(adjustedMillis))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 格式化数字为指定小数位数
     */
    fun formatPlain(value: Double, scale: Int): String {
        // BigDecimal(Double) keeps the exact binary value, so 2.675, stored just below 2.675,
        // becomes "2.67" at scale 2. toPlainString never uses exponent notation.
        return BigDecimal(value).setScale(scale, RoundingMode.HALF_EVEN).toPlainString()
    }

    /**
     * 格式化百分比，默认为2位小数
     * * @param inputStr 传入的百分比字符串，包含百分比符号，例如: 4.08%
     * @param scale 小数保留几位，默认为2
     * @param addSuffix  是否后缀N%，默认不追加N%后缀
     */
    fun formatChange(inputStr: String?, scale: Int = 2, addSuffix: Boolean = false): String {
        if (inputStr.isNullOrEmpty() || inputStr == "null") {
            return "--"
        }
        return try {
            // A scale below 1 falls back to 2, so zero decimal places cannot be requested.
            val actualScale = if (scale < 1) 2 else scale
            val cleanedStr = inputStr.replace("%", "")
            val inputDecimal = cleanedStr.toBigDecimal()
            val zeroDecimal = BigDecimal.ZERO
            // An exact zero returns "0" with no sign, decimals or suffix, so "0.00%" gives "0".
            if (inputDecimal.compareTo(zeroDecimal) == 0) return "0"
            // The percent suffix is added when the input had one or when addSuffix is true. With
            // scale 2, "3" and addSuffix true give "+3.00%", and "-1.5" gives "-1.50".
            var suf = if (inputStr.contains("%") || addSuffix) "%" else ""
            val isPositive = inputDecimal.signum() > 0
            val prefix = if (isPositive) "+" else ""

            "$prefix${"%.${actualScale}f".format(inputDecimal.toDouble())}$suf"
        } catch ( e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    /**
     * 日期时间格式转为时:分
     * @param inputDateStr "yyyy/MM/dd HH:mm:ss"
     */
    fun toHourMinute(inputDateStr: String?): String {
        // The input must start with "yyyy/MM/dd HH:mm:ss". A value whose time part is 09:05:30
        // gives "09:05". Failure or empty input gives "".
        if (inputDateStr.isNullOrEmpty()) return ""
        return try {
            val inputFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

            inputFormat.parse(inputDateStr)?.let { date ->
                outputFormat.format(date) ?: ""
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * 格式化日期为月/日
     */
    fun toMonthDay(input: String?): String {
        // Converts "yyyy-MM-dd" to "MM/dd". SimpleDateFormat is lenient by default, so an
        // out-of-range month or day rolls over instead of failing.
        if (input.isNullOrEmpty() || input == "null") return "--"
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
            val date = inputFormat.parse(input)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }
    /**
     * 格式化日期为月/日
     */
    fun toMonthDayWithPattern(input: String?, pattern:String?): String {
        // The caller supplies the input pattern. An invalid pattern throws
        // IllegalArgumentException inside the try, which is caught and gives "--".
        if (input.isNullOrEmpty() || pattern.isNullOrEmpty() || input == "null") return "--"
        return try {
            val inputFormat = SimpleDateFormat(pattern, Locale.getDefault())
            val outputFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
            val date = inputFormat.parse(input)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }
    /**
     * 保留2位小数
     */
    fun formatDecimal2Plain(value: Double): String {
        // Gives the same result as formatPlain(value, 2), including the effect of the exact binary
        // value on rounding.
        return BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN).toPlainString()
    }


    /**
     * 日期字符串转换格式
     */
    fun reformatDate(
        dateStr: String?,
        inputPattern: String = "yyyy-MM-dd",
        outputPattern: String = "yyyy/MM/dd"
    ): String {
        // Converts from dashes to slashes by default. parse throws on text it cannot read, so a
        // failure goes to "--" rather than formatting a null date.
        if (dateStr.isNullOrEmpty() || dateStr == "null") return "--"
        return try {
            val inputFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
            val date = inputFormat.parse(dateStr)
            val outputFormat = SimpleDateFormat(outputPattern, Locale.getDefault())

            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    /**
     * 日期时间格式转换
     * @param dateTimeStr 日期字符串
     * @param inputPattern 输入日期格式
     * @param outputPattern 输出日期格式
     */
    fun reformatDateTime(
        dateTimeStr: String?,
        inputPattern: String = "yyyy-MM-dd HH:mm:ss",
        outputPattern: String = "yyyy/MM/dd HH:mm:ss"
    ): String {
        // The same flow as reformatDate, with date-time patterns as the defaults.
        if (dateTimeStr.isNullOrEmpty() || dateTimeStr == "null") return "--"
        return try {
            val inputFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
            val date: Date? = inputFormat.parse(dateTimeStr)
            val outputFormat = SimpleDateFormat(outputPattern, Locale.getDefault())

            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    /**
     * 格式化年月为${yyyy}/${MM}
     */
    fun formatYearMonth(year:Int, month:Int): String {
        // The month is printed as given and padded to two digits, so 3 gives "/03". Callers must
        // pass a 1-based month, not Calendar.MONTH, which is 0-based.
        return String.format("%d/%02d", year, month)
    }

    /**
     * 获取当前日期
     */
    fun getTodayDateSlash(): String? {
        // Today's date with slashes, in the default time zone.
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return sdf.format(calendar.time)
    }
    /**
     * 时间格式
     */
    fun getHourMinuteFormat() :SimpleDateFormat{
       // Returns the shared HOUR_MINUTE_FORMAT instance itself, not a copy, so every caller uses
       // the same formatter.
       return HOUR_MINUTE_FORMAT
    }
    /**
     * 获取当前日期
     */
    fun getTodayDate(): String {
        // Gives the same text as getCurrentDate, but builds a new formatter on each call.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return simpleDateFormat.format(Date())
    }

    /**
     * 获取指定天数前的日期
     * @param daysAgo 天数
     */
    fun getDateDaysAgo(daysAgo: Int, format: String = "yyyy-MM-dd"): String? {
        // Calendar.add carries across month and year boundaries. A negative daysAgo moves forward
        // in time.
        val simpleDateFormat: DateFormat = SimpleDateFormat(format, Locale.getDefault())
        val instance = Calendar.getInstance()
        instance.add(Calendar.DATE, -daysAgo)
        return try {
            simpleDateFormat.format(instance.time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * 机构投资者专属
     */
    fun showInstitutionOnlyToast():Boolean{
        // The fixed message is shown only when SessionManager.isVisitorLogin() is true. Callers
        // use the true result to stop the action; for other logins no UI is shown and the result
        // is false.
        if(SessionManager.isVisitorLogin()){
            ToastUtils.showShort("\u8be5\u6a21\u5757\u4ec5\u9762\u5411\u673a\u6784\u7528\u6237\u5f00\u653e\uff0c\u8bf7\u81f3\u4e2a\u4eba\u4e2d\u5fc3\u70b9\u51fb\u3010\u8d26\u53f7\u7533\u8bf7\u3011\u63d0\u4ea4\u4fe1\u606f\u8fdb\u884c\u8bd5\u7528")
            return true
        }
        return false
    }

    /**
     * 比较以冒号分隔的数字串（忽略小数点之后的部分）
     * 返回第一个不相等分段的差值，全部相等返回0
     */
    fun compareVersions(version1: String?, version2: String?): Int {
        // Each input is cut at the first ".", split on ":" and parsed as integers. Pairs are then
        // subtracted position by position.
        if (version1.isNullOrEmpty()
            || version2.isNullOrEmpty()
            || version1 == "null"
            || version2 == "null") return 0
        return try {
            val adjustedVersion1 = if (version1.contains(".")) version1.split(".")[0] else version1
            val adjustedVersion2 = if (version2.contains(".")) version2.split(".")[0] else version2
            // Any part that is not an integer throws, and the catch returns 0, the same as equal
            // input.
            val parts1 = adjustedVersion1.split(":").map(String::toInt)
            val parts2 = adjustedVersion2.split(":").map(String::toInt)
            // The result is the first non-zero difference, not only its sign. "10:30" against
            // "09:45" gives [1, -15] and returns 1. zip stops at the shorter list, so "10" against
            // "10:30" gives 0.
            val result = parts1.zip(parts2).map { it.first - it.second }
            result.find { it != 0 } ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取当前日期
     */
    fun formatNow(pattern:String = "yyyy-MM-dd HH:mm:ss"): String {
        // Formats the current time in the default zone. The pattern defaults to date and time to
        // the second.
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        return simpleDateFormat.format(Date())
    }

    /**
     * 转换日期格式
     * yyyy/MM/dd 转 yyyy-MM-dd
     */
    fun convertSlashToDash(dateString: String?): String {
        // Converts "yyyy/MM/dd" to "yyyy-MM-dd". Blank input, "--" and any failure all give "--".
        if (dateString.isNullOrBlank()|| dateString == "--") return "--"

        return try {
            val inputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            inputFormat.parse(dateString)?.let { date ->
                outputFormat.format(date) ?: "--"
            } ?: "--"
        } catch (e: Exception) {
            "--"
        }
    }

    /**
     * 转换日期格式
     * yyyy/MM/dd 转 MM/dd
     */
    fun slashDateToMonthDay(dateString: String?): String {
        // The same conversion to "MM/dd", but this method uses a single "-" as its placeholder.
        if (dateString.isNullOrBlank() || dateString == "-") return "-"

        return try {
            val inputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MM/dd", Locale.getDefault())

            inputFormat.parse(dateString)?.let { date ->
                outputFormat.format(date) ?: "-"
            } ?: "-"
        } catch (e: Exception) {
            "-"
        }
    }

    /***
     * 时间格式化，输入格式为 "yyyy-MM-dd'T'HH:mm:ss"
     * @param raw 输入的时间字符串
     * @param dateFormat 格式化输出
     */
    fun formatIsoDateTime(raw: String?, dateFormat: String = "MM-dd HH:mm:ss"): String {
        // The input is read as local time in the default zone. parse stops after the pattern, so
        // trailing text such as ".000Z" is ignored rather than applied as a zone.
        if (raw.isNullOrEmpty() || raw == "null") return ""
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
            inputFormat.parse(raw)?.let { date ->
                outputFormatter.format(date) ?: ""
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * 获取指定日期偏移量
     * @param offset 偏移量
     */
    fun getDateByOffset(offset: Int): String {
        // Adding to DAY_OF_YEAR through add carries into the year, so an offset of -1 on the first
        // day of a year gives the last day of the previous year.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, offset)
        return DATE_FORMAT.format(calendar.time)
    }

    /**
     * 根据开始时间和结束时间获取期间的整点时间列表（不含开始小时）
     *
     * @param preTime 开始时间
     * @param recTime 结束时间
     * @param dateFormat 时间格式
     * @return List<String>
     */
    fun getHourlyTimesBetween(preTime: String, recTime: String, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): List<String> {
        // Only the hour-of-day fields are compared, and every slot is built on the start's
        // calendar day. From 09:20 to 12:05 the list is 10:00, 11:00 and 12:00.
        val result: MutableList<String> = ArrayList()
        try {
            val calendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            val endDate = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(recTime)
            endCalendar.time = endDate!!
            val endHour = endCalendar[Calendar.HOUR_OF_DAY]
            val startDate = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(preTime)
            calendar.time = startDate!!
            val startHour = calendar[Calendar.HOUR_OF_DAY]
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            // If the end hour is earlier than the start hour, count is negative and the 1..count
            // range is empty, so the result is an empty list.
            if (startHour != endHour) {
                val count = endHour - startHour
                for (i in 1..count) {
                    // The Kotlin index operator calls the six-argument Calendar.set, placing the
                    // slot on the hour with minute and second set to 0.
                    calendar[year, month, day, startHour + i, 0] = 0
                    // The output is always "yyyy-MM-dd HH:mm:ss", whatever the dateFormat argument
                    // was. Any parse failure leaves the list empty.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.time)
                    result.add(format)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     *
     * 获取交易时间到当前时间（最晚17点）之间的整点时间列表
     */
    fun getTradingTimeSlots(dataTime: String?, isAM: Boolean = true, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): List<String> {
        // With isAM true, the method lists each whole hour after the data time's hour up to the
        // current hour, or up to 17 if it is later than 17:00. With isAM false, it lists today's
        // hours from 09:00.
        val result = mutableListOf<String>()
        try {
            // 需要以数据时间为起点但时间无效时，直接返回空列表
            if ((dataTime.isNullOrEmpty() || dataTime == "--" || dataTime == "null") && isAM) return result

            // currentHour is read before calendar.time is replaced by the data time below. The
            // calendar is then reused to build the slots.
            val calendar = Calendar.getInstance().apply { timeInMillis = Date().time }
            val currentHour = calendar[Calendar.HOUR_OF_DAY]
            if (isAM) {
                val dataDate = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(dataTime!!)
                calendar.time = dataDate!!
                val startHour = calendar[Calendar.HOUR_OF_DAY]
                // With data at 10:15 and now 14:40, hours is 4 and the slots are 11:00 to 14:00 on
                // the data's date. At 19:00 the cap gives 7 slots, ending at 17:00. If the data
                // hour is later than now, the count is negative and no slots are produced.
                if (startHour != currentHour) { // 跨越多个小时
                    val year = calendar[Calendar.YEAR]
                    val month = calendar[Calendar.MONTH]
                    val day = calendar[Calendar.DAY_OF_MONTH]

                    // 计算时间范围，最晚到17点
                    val hours = if (currentHour > 17) 17 - startHour else currentHour - startHour

                    // 生成时间列表
                    (1..hours).forEach { hourOffset ->
                        calendar.set(year, month, day, startHour + hourOffset, 0, 0)
                        result.add(
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                .format(calendar.time)
                        )
                    }
                }
            } else if (currentHour >= 9) {
                // 从9点开始，最晚到17点
                val endHour = if (currentHour > 17) 8 else currentHour - 9
                // Slots start at 09:00 today. At 11:30 endHour is 2, giving 09:00, 10:00 and
                // 11:00. After 17:00 there are nine slots, 09:00 through 17:00. Before 09:00 the
                // list stays empty.
                val year =  calendar[Calendar.YEAR]
                val month =  calendar[Calendar.MONTH]
                val day =  calendar[Calendar.DAY_OF_MONTH]
                (0..endHour).forEach { hour ->
                    calendar.set(year, month, day, hour + 9, 0, 0)
                    val formatTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.time)
                    result.add(formatTime)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 根据代码后缀获取交易所代码
     */
    fun getExchangeCode(code:String?):String{
        // The suffix match is case-sensitive, so ".ib" does not match. Empty input and any unknown
        // suffix both give "".
        if(code.isNullOrEmpty())return ""
        if(code.endsWith(".IB")){
            //银行间
            return "CIB"
        } else if(code.endsWith(".SH")) {
            //上海
            return "SSE"
        } else if(code.endsWith(".SZ")) {
            //深圳
            return "SZE"
        } else if(code.endsWith(".BJ")) {
            //北京
            return "BSE"
        }
        return ""
    }

    /**
     * MD5加密
     */
    fun md5Hex(input: ByteArray?): String {
        // Builds lowercase hex, two characters for each digest byte, 32 characters in all. If MD5
        // is not available, "" is returned.
        var str=""
        val hexDigits = StringBuffer(64)
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.reset()
            instance.update(input)
            val sb = instance.digest()
            for (i in sb.indices) {
                // Masking with 0xFF turns the signed byte into 0 to 255. A byte of 10 prints as
                // "a" and is padded to "0a".
                var t = Integer.toHexString(0xFF and sb[i].toInt())
                if (t.length == 1) {
                    hexDigits.append("0").append(t)
                } else {
                    hexDigits.append(t)
                }
            }
            str = hexDigits.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * 日期时间字符串解析为秒级时间戳
     */
    fun parseToEpochSeconds(input:String?,isLong:Boolean =true,isInterval:Boolean=false): Long {
        // DateTimeFormatter must match the whole text. isLong selects the form with milliseconds.
        // The result is in whole seconds in the system default zone, with milliseconds dropped. A
        // parse failure gives 0.
        if(input.isNullOrEmpty() || input == "null") return 0
        return try {
            val formatter = if(isLong) DATE_TIME_MS_FORMATTER else DATE_TIME_FORMATTER
            val ldt = LocalDateTime.parse(input, formatter)
            ldt.atZone(ZoneId.systemDefault()).toEpochSecond()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取上个月的日期
     */
    fun getLastMonthDate(formatType:String = DATE_PATTERN): String? {
        // Calendar.add clamps the day to the shorter month, so the 31st of a month moved back into
        // a 30-day month gives the 30th.
        val instance = Calendar.getInstance()
        instance.add(Calendar.MONTH, -1)
        val simpleDateFormat = SimpleDateFormat(formatType, Locale.getDefault())
        return simpleDateFormat.format(instance.time)
    }

    /**
     * 日期差计算
     */
    @Throws(ParseException::class)
    fun daysBetween(date1String: String, date2String: String): Int {
        // A ParseException from either string reaches the caller. The millisecond difference,
        // date2 minus date1, is divided by 86 400 000 and truncated, so an earlier date2 gives a
        // negative count.
        val sdf = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        val date1 = sdf.parse(date1String)
        val date2 = sdf.parse(date2String)
        val diffInMillis = (date2?.time ?: 0) - (date1?.time ?: 0)
        return (diffInMillis / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * 获取上一个交易日
     */
    fun getLastTradingDate():String?{
        // Starts from yesterday. A Sunday steps back two more days and a Saturday one more, so
        // both fall on Friday. Run on a Monday, the result is the previous Friday. Holidays are
        // not considered.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> calendar.add(Calendar.DAY_OF_YEAR, -2)
            Calendar.SATURDAY -> calendar.add(Calendar.DAY_OF_YEAR, -1)
            else -> Unit
        }
        return SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(calendar.time)
    }

    /**
     * 除法
     * 保持小数位数n，四舍五入
     * dividend 被除数
     * divisor 除数
     */
    fun divideScaled(dividend: Double, divisor: Double, n: Int): Double {
        // Both numbers use their exact binary values. The quotient is rounded HALF_EVEN to n
        // places, so 10 / 3 with n = 2 gives 3.33. A zero divisor makes BigDecimal.divide throw
        // ArithmeticException, which is not caught here.
        return BigDecimal(dividend)
            .divide(BigDecimal(divisor), n, RoundingMode.HALF_EVEN)
            .toDouble()
    }

    /**
     * HH:mm
     */
    fun getHourMinutePattern(): String {
        return HOUR_MINUTE_PATTERN
    }

    /**
     *  去除多余的0
     */
    fun trimTrailingZeros(input: String?, placeHolderStr:String ="--"):String{
        // Removes at most two trailing '0' characters, without checking for a decimal point.
        // "1.500" gives "1.5", "1.50" gives "1.5" and "100" gives "1". Input shorter than two
        // characters returns the placeholder.
        if (input.isNullOrEmpty() || input == "null" || input.length < 2) return placeHolderStr
        return try {
            when {
                input.last() == '0' && input[input.length - 2] == '0' -> input.dropLast(2)
                input.last() == '0' -> input.dropLast(1)
                else -> input
            }
        } catch (e: Exception) {
            e.printStackTrace()
            placeHolderStr
        }
    }

    /**
     * 距离开盘时间已过去的秒数
     * @param refTime 参考时间戳，精确到秒
     */
    fun getRemainingSeconds(
        refTime:Long,
        amStartHour:Int,
        amStartMinute:Int,
        amStartSecond:Int,
        type:String = ""): Long {
        // refTime is in epoch seconds. The calendar is set to refTime's own date at the given
        // start time, so diff is the number of seconds since that start.
        val calendar = Calendar.getInstance().apply {
            timeInMillis =  refTime*1000
            set(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH),
                amStartHour,
                amStartMinute,
                amStartSecond,)
        }
        // 计算开盘时间差
        var diff = ( refTime - calendar.timeInMillis/ 1000)
        // The midday-break and late-session rules apply only to types "qh" and "sz". Any other
        // type gets the plain difference.
        if(type == "qh" || type == "sz"){
            calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                14, 57,0)
            // At or after 14:57 on that day, the method returns the BondTypes.intervals entry for
            // the type instead of an elapsed count.
            val amEndDiff  = (refTime - calendar.timeInMillis/1000)
            if (amEndDiff >=0) {
                return when(type){
                    "qh"-> BondTypes.intervals["qh"]!!.toLong()
                    else -> BondTypes.intervals["sz"]!!.toLong()
                }
            }
            // 日内下午时间
            calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 13,0,0)
            val pmStartDiff = (refTime - calendar.timeInMillis/1000)
            if (pmStartDiff >=0) {
                // 5400000 ms is 90 minutes, so from 13:00 on the 11:30 to 13:00 break is taken out
                // of the difference. For example, with a 09:30 start, refTime at 13:10 gives 7800.
                diff -= 5400000 / 1000
            }
        }
        // Before the start time, diff is negative and is clamped to 0.
        return if (diff >=0) diff else 0
    }

    /**
     * 将格式为“yyyyMMdd"的日期转换为"yyyy/MM/dd”的日期
     */
    fun toSlashDate(input: String?): String {
        // Converts compact "yyyyMMdd" text to slashes. Blank input, "--" and any failure give
        // "--".
        if (input.isNullOrBlank() || input == "--") return "--"
        return try {
            val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val date = inputFormat.parse(input)
            outputFormat.format(date!!) ?: "--"
        } catch (e: Exception) {
            "--"
        }
    }


    /**
     * 获取签名
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureHash(context: Context): String  {
        // Only the first signature in the package's signature array is hashed. A
        // NameNotFoundException gives "".
        return try {
            val info = context.packageManager?.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            val signature = info?.signatures?.get(0)
            md5Hex(signature?.toByteArray())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * 带“T”且有“:”的日期时间按 formatType 格式化，其余情况原样返回
     */
    fun formatDateString(input: String?, formatType:SimpleDateFormat): String {
        // Only text that contains both "T" and ":" is parsed and reformatted. Every other branch,
        // and any parse failure, returns the input unchanged.
        if(input.isNullOrEmpty())return ""
        return try{
            when {
                input.contains("T") && input.contains(":") -> {
                    val sdfInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()) // 定义输入日期时间的格式
                    val date = sdfInput.parse(input) // 解析输入的日期时间
                    formatType.format(date!!) // 格式化日期时间为指定格式
                }
                input.contains(":")-> {
                   input
                }
                input.contains("/")-> {
                    input
                }
                else ->input
            }
        }catch(e:Exception){
            input
        }
    }
    /**
     * 获取当前日期
     */
    fun getCurrentDate() :String{
        // Formats today through the shared DATE_FORMAT instance.
        return getDateByOffset(0)
    }
    /**
     * 格式化为 万/亿/万亿
     *
     * @param value 原始数值
     * @param scale 保留几位小数，默认为2
     * @return 格式化后的字符串（单位：万亿、亿 或 万）
     */
    fun formatCompactNumber(value: Double?, scale: Int = 2): String {
        // Units are chosen by thresholds of 10^12 (万亿) and 10^8 (亿). Anything smaller, including
        // negative values, is shown in 万, so 5000 gives "0.50万" and 123456789 gives "1.23亿".
        var result: String
        val unit: String
        val calculateScale = if (scale < 1) 2 else scale
        // A null value prints zero at the chosen scale, with no unit. A scale below 1 falls back
        // to 2.
        if (value == null) return "%.${calculateScale}f".format(BigDecimal("0.0").setScale(calculateScale, RoundingMode.HALF_UP))

        if (value >= 1_0000_0000_0000) {
            // 万亿以上，转换为万亿
            result = (value / 1_0000_0000_0000L).toString()
            unit = "万亿"
        } else if (value >= 1_0000_0000) {
            // 亿以上，转换为亿
            result = (value / 1_0000_0000).toString()
            unit = "亿"
        } else {
            // 其余转换为万
            result = (value / 1_0000).toString()
            unit = "万"
        }

        result = "%.${calculateScale}f".format(BigDecimal(result).setScale(calculateScale, RoundingMode.HALF_UP))
        return result + unit
    }
    /**
     * 是否root
     */
    fun isDeviceRooted(context: Context): Boolean {
        // The file loop always runs first and stops at the first path that exists.
        val buildTags = Build.TAGS
        var isRooted = false
        for (file in ROOT_PATHS) {
            if (File(file).exists()) {
                isRooted = true
                break
            }
        }
        val isFlagSet = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // The checks are joined by short-circuit ORs, so the getprop process is started only if
        // the debuggable flag and the debugger check are both false. Any single true check marks
        // the device.
        return isFlagSet
                || Debug.isDebuggerConnected()
                || CommonUtils.getDebuggableProps()?.contains("1") == true
                || (buildTags != null && buildTags.contains("test-keys"))
                || isRooted
    }

    /**
     * 判断时间是否在整点
     */
    @Throws(ParseException::class)
    fun isOnTheHour(dateTime: String, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): Boolean {
        // Unparseable text throws ParseException to the caller. The result is true only when
        // minute, second and millisecond are all zero, so a pattern without seconds treats 10:00
        // as on the hour.
        val calendar = Calendar.getInstance()
        val date: Date?
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        date = simpleDateFormat.parse(dateTime)
        calendar.time = date!!
        return calendar[Calendar.MINUTE] == 0 && calendar[Calendar.SECOND] == 0 && (calendar[Calendar.MILLISECOND] == 0)
    }

    /**
     * 格式化字符串 小数保存4位
     */
    fun formatDoubleOrDefault(value: Double?,defaultStr:String = "--"): String {
        // "#.####" keeps at most four decimals and drops trailing zeros. DecimalFormat rounds
        // HALF_EVEN by default, so 1.23456 gives "1.2346" and 2.0 gives "2". Symbols follow the
        // default locale.
        return if (value == null) defaultStr else DecimalFormat("#.####").format(value)
    }
    /**
     * 判断时间是否在相同小时
     */
    @Throws(ParseException::class)
    fun isSameHour(preTime: String, recTime: String, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): Boolean {
        // Only the hour of day is compared, so 10:05 on one day and 10:59 on another day count as
        // the same hour. ParseException reaches the caller.
        val startTime: Date?
        val endTime:Date?
        val calendar = Calendar.getInstance()
        val simpleDateFormat1 = SimpleDateFormat(dateFormat, Locale.getDefault())
        endTime = simpleDateFormat1.parse(recTime)
        calendar.time = endTime!!
        val endHour = calendar[Calendar.HOUR_OF_DAY]
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        startTime = simpleDateFormat.parse(preTime)
        calendar.time = startTime!!
        val startHour = calendar[Calendar.HOUR_OF_DAY]
        return startHour == endHour
    }

    /**
     * 格式化年月日yMd
     */
    fun formatYmd(year:Int, month:Int, day:Int): String {
        // As with formatYearMonth, month and day are printed as given and padded, so the month
        // must be 1-based.
        return String.format("%d/%02d/%02d", year, month, day)
    }


    /**
     *
     * 截取MM-dd + \n + HH：mm：ss 格式的时间
     */
    fun extractTimeFromDateTime(input: String?, isNewLine:Boolean): String {
        // Input without "T" returns "". From "yyyy-MM-ddTHH:mm:ss..." the result is "MM-dd", then
        // a newline if requested, then "HH:mm:ss".
        if(input.isNullOrEmpty() || !input.contains("T") || input == "null"){
            return ""
        }
        return try{
            val br =  if(isNewLine) "\n" else ""
            // 按T拆分出日期与时间部分
            val ss = input.split("T")
            val yMd = ss[0].substring(5,ss[0].length)
            // The time part must have at least 8 characters. A shorter one throws
            // StringIndexOutOfBoundsException, which gives "".
            val hms =  ss[1].substring(0,8)
            yMd + br + hms
        }catch(e:StringIndexOutOfBoundsException){
            e.printStackTrace()
            ""
        }catch(e:Exception){
            e.printStackTrace()
            ""
        }
    }
    /**
     * 是否空值
     */
    fun isEmptyValue(value: String?): Boolean {
        // Exactly one space counts as empty, but two spaces do not. divideByTenThousand uses this
        // as its placeholder test.
        return value == null
                || value.isEmpty()
                || value == " "
                || value == "-"
                || value == "--"
                || value == "null"
    }
    /**
     * 将毫秒时长格式化为 HH:mm:ss
     */
    fun formatDuration(duration: Long): String {
        // Negative durations are treated as 0. Hours are not capped at two digits, so 3 723 000 ms
        // gives "01:02:03" and 100 hours gives "100:00:00".
        val validDurationMs = duration.coerceAtLeast(0)
        val hours = TimeUnit.MILLISECONDS.toHours(validDurationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(validDurationMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(validDurationMs) % 60
        return when {
            hours > 0 -> String.format("%02d:%02d:%02d", hours, minutes, seconds)
            else -> String.format("00:%02d:%02d", minutes, seconds)
        }
    }
    /**
     * 判断时间是否在某个时间段（按时、分比较，含边界）
     */
    fun isWithinTimeRange(timeStamp:Long, startMinute:Int,startSecond:Int,endMinute:Int,endSecond:Int ): Boolean {
        // timeStamp is in epoch seconds. startMinute and endMinute are compared with the hour of
        // day, and startSecond and endSecond with the minute. Seconds are ignored. (9, 30, 11, 30)
        // is true from 09:30 through 11:59:59, since 11:30 itself counts.
        val calendar =Calendar.getInstance().apply { timeInMillis =  timeStamp*1000 }
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        val currentMinute = calendar[Calendar.MINUTE]
        return (currentHour <= endMinute
                && (currentHour != endMinute || currentMinute <= endSecond) &&
                (currentHour >= startMinute &&
                        (currentHour != startMinute || currentMinute >= startSecond)))
    }

    /**
     * 除以1w
     */
    fun divideByTenThousand(input: String?): String {
        if (isEmptyValue(input)) return  "--"
        return try {
            // Dividing by 10000 always ends in a finite decimal, so divide without a scale cannot
            // throw here. The result is rounded HALF_UP to a whole number: "15000" gives "2" and
            // "14999" gives "1".
            val value = BigDecimal(input).divide(BigDecimal("10000")).setScale(0, RoundingMode.HALF_UP)
            return value.toString()
        }catch(e:Exception){
            e.printStackTrace()
           "--"
        }
    }


    /**
     * 是否为当前日期
     */
    fun isToday(dateString: String, pattern: String = "yyyyMMdd"): Boolean {
        // The date is parsed with the pattern, "yyyyMMdd" by default, and its year, month and day
        // are compared with today in the default zone. A parse failure gives false.
        val today = Calendar.getInstance()
        val sdf: DateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        return try {
            val date = sdf.parse(dateString)
            val calendarForDateString = Calendar.getInstance().apply {
                time = date
            }

            calendarForDateString[Calendar.YEAR] == today[Calendar.YEAR] &&
                    calendarForDateString[Calendar.MONTH] == today[Calendar.MONTH] &&
                    calendarForDateString[Calendar.DAY_OF_MONTH] == today[Calendar.DAY_OF_MONTH]
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 安全转换为double
     */
    fun parseDoubleSafe(value: String?): Double {
        if (value.isNullOrEmpty() || value == "-" || value == "--" || value == "null") return 0.0
        return try {
            value.toDoubleOrNull() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
    /**
     * string转double，不能转返回null，可空double
     */
    fun parseDoubleOrNull(input: String?): Double? {
        // Like parseDoubleSafe, but missing or malformed input gives null instead of 0.0, so
        // callers can tell zero apart from no value.
        if (input.isNullOrEmpty() || input == "-" || input == "--" || input== "null") return null
        return try {
            input.toDoubleOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 时间字符串按from格式解析后按to格式输出，解析不了返回原字符串，null返回""
     */
    fun formatTimeString(time: String?, from: String, to: String): String {
        // Unlike most formatters here, a failed parse returns the original text rather than a
        // placeholder.
        if (time.isNullOrEmpty()) return ""
        return try {
            SimpleDateFormat(to, Locale.getDefault()).format(SimpleDateFormat(from, Locale.getDefault()).parse(time)!!)
        } catch (e: Exception) {
            time
        }
    }

    /**
     * 获取下一个交易日
     */
    fun getNextTradingDay(holidays:Array<String>,   daysAgo: Int   = 0): String? {
        // The holiday strings must match the "yyyy-MM-dd" form that getDateDaysAgo returns by
        // default, or contains never finds them.
        var curDate =  getDateDaysAgo(daysAgo)
        val dayOfWeek = (Calendar.getInstance()).get(Calendar.DAY_OF_WEEK)
        // dayOfWeek runs from Sunday = 1 to Saturday = 7. On Friday (6) the offset is 2, meaning
        // two days before today. Without holidays this date is used only on Friday and Saturday.
        val newCurDate = getDateDaysAgo(dayOfWeek - 4)
        // 没有节假日数据时按星期计算
        if(holidays.isEmpty()){
            // Without holiday data, Friday and Saturday use the weekday-based date and every other
            // day uses curDate.
            return if (dayOfWeek > Calendar.THURSDAY) newCurDate else curDate
        }
        // If the chosen date is a holiday, the search goes back one day at a time from yesterday,
        // whatever daysAgo was, until it finds a date not in the list. Weekends count as trading
        // days unless they are listed.
        if (holidays.contains(curDate)) {
            var isNotTradingDay = true
            var i = 1
            while (isNotTradingDay) {
                curDate = getDateDaysAgo(i)
                if (holidays.contains(curDate)) {
                    i++
                } else {
                    isNotTradingDay = false
                }
            }
        } else {
            curDate = getDateDaysAgo(daysAgo)
        }
        return curDate
    }

    /**
     * A formatted number for display with the fraction's trailing zeros dropped ("1.8500" gives
     * "1.85", "2.0000" gives "2"); text that is no number ("--") stays as it is (home matrix cells).
     */
    fun formatDisplay(value: String?): String {
        val number = value?.toBigDecimalOrNull() ?: return value ?: "--"
        // toPlainString keeps the stripped value from turning into exponent form, so "100.00"
        // prints "100" rather than "1E+2".
        return number.stripTrailingZeros().toPlainString()
    }

    /** A number to at most 2 places, trailing zeros dropped ("4.999" gives "5"); no value gives "--". */
    fun formatTrimmed(value: String?): String {
        val number = value?.toBigDecimalOrNull() ?: return "--"
        // Rounding comes before stripping, so "1.005" gives "1.01". A value that rounds to zero,
        // such as "-0.004", prints "0".
        return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
