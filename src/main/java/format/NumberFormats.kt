/*
 * Turns raw text and numbers into display strings. cleanOrNull is the base: it treats blank, "--"
 * and any-case "null" as absent, and cleanOrDefault, parsePair, formatRatio, validNumberOrNull and
 * parseDoubleOrNull all pass through it. The BigDecimal formatters work from the decimal text so
 * digits are kept exactly, while the String.format ones round doubles to a fixed count.
 * NumberFormats and the extensions at the end only forward to these top-level functions, and no
 * state is shared.
 */
package format

import java.math.BigDecimal
import java.math.RoundingMode

fun cleanOrNull(s: String?): String? {
    // Trimming comes first, so " -- " is null here, while nonEmptyOrNull below does not trim and
    // returns " -- " unchanged.
    val t = s?.trim()
    return if (t.isNullOrEmpty() || t == "--" || t.equals("null", ignoreCase = true)) null else t
}

fun nonEmptyOrNull(s: String?): String? {
    return if (s.isNullOrBlank() || s == "--" || s.equals("null", ignoreCase = true)) null else s
}

fun parsePair(s: String?): Pair<String, String> {
    // The limit of 2 splits only at the first slash, so "a/b/c" gives ("a", "b/c"); a missing side
    // or null input becomes "--".
    val parts = s?.split('/', limit = 2) ?: emptyList()
    return cleanOrDefault(parts.getOrNull(0)) to cleanOrDefault(parts.getOrNull(1))
}

// Scales the fraction by 100 and drops trailing zeros.
fun toPercentString(rate: Double?, placeholder: String = "--"): String {
    if (rate == null || rate.isNaN() || rate.isInfinite()) return placeholder
    // Building from rate.toString() uses the double's shortest decimal text, so 0.1234 scales to
    // exactly 12.34 rather than a long binary expansion.
    val bd = BigDecimal(rate.toString())
        .multiply(BigDecimal("100"))
        .stripTrailingZeros()
    // stripTrailingZeros turns 100.0 into 1E+2 with scale -2; setScale(0) brings it back to "100",
    // and rate 0.0 gives "0".
    return if (bd.scale() <= 0) bd.setScale(0, RoundingMode.DOWN).toPlainString() else bd.toPlainString()
}

fun formatTwoDecimals(value: String?, placeholder: String = "0.00"): String {
    // Only the exact lowercase "null" is caught here; other text that does not parse, such as "
    // null ", still ends at the placeholder through the catch.
    if (value == "null") return placeholder
    val trimmed = value?.trim()
    if (trimmed.isNullOrEmpty()) return placeholder
    val bd = try {
        BigDecimal(trimmed)
    } catch (e: Exception) {
        return placeholder
    }.stripTrailingZeros()
    // The scale is only ever raised, so DOWN never drops digits: "1.5" gives "1.50", "100" (scale
    // -2 after stripping) gives "100.00", and "1.23456" stays as is.
    return if (bd.scale().coerceAtLeast(0) >= 2) {
        bd.toPlainString()
    } else {
        bd.setScale(2, RoundingMode.DOWN).toPlainString()
    }
}

fun formatDecimalMinimal(value: String?, placeholder: String = ""): String {
    if (value == "null") return placeholder
    val trimmed = value?.trim()
    if (trimmed.isNullOrEmpty()) return placeholder
    val bd = try {
        BigDecimal(trimmed)
    } catch (e: Exception) {
        return placeholder
    }.stripTrailingZeros()
    // Keeps only significant decimals: "1.500" gives "1.5", "100.00" gives "100", and bad input
    // gives the empty placeholder.
    return if (bd.scale() <= 0) bd.setScale(0, RoundingMode.DOWN).toPlainString() else bd.toPlainString()
}

fun formatDouble(value: Double?, decimals: Int = 2, placeholder: String = "--"): String {
    if (value == null || value.isNaN() || value.isInfinite()) return placeholder
    // String.format without a locale uses the default locale, so the decimal separator follows it;
    // values round half-up to the given count.
    return String.format("%.${decimals}f", value)
}

fun formatFloat(value: Float?, decimals: Int = 2, placeholder: String = "--"): String {
    if (value == null || value.isNaN() || value.isInfinite()) return placeholder
    return String.format("%.${decimals}f", value)
}

fun formatSigned(
    value: String?,
    decimals: Int = 2,
    placeholder: String = "--",
    keepPlus: Boolean = false
): String {
    if (value == "null" || value == null) return placeholder
    val parsed = value.toDoubleOrNull() ?: return placeholder
    val body = String.format("%.${decimals}f", parsed)
    // A plus sign is added only for values above zero, so 0 prints as "0.00" with no sign.
    val sign = if (keepPlus && parsed > 0.0) "+" else ""
    return "$sign$body"
}

fun formatSignedWithZero(
    value: String?,
    decimals: Int = 2,
    placeholder: String = "--",
    keepPlus: Boolean = false,
    zero: String = "0"
): String {
    if (value == "null" || value == null) return placeholder
    val parsed = value.toDoubleOrNull() ?: return placeholder
    // Only an exact zero (including -0.0) takes the zero text; 0.001 still prints as "0.00".
    if (parsed == 0.0) return zero
    val body = String.format("%.${decimals}f", parsed)
    val sign = if (keepPlus && parsed > 0.0) "+" else ""
    return "$sign$body"
}

fun formatPercentString(
    value: String?,
    decimals: Int = 2,
    placeholder: String = "--",
    keepPlus: Boolean = false,
    emptyPlaceholder: String = "--"
): String {
    if (value == null || value == "null") return placeholder
    // A null value and an empty string lead to different placeholders.
    if (value.isEmpty()) return emptyPlaceholder

    val hasPercent = value.contains("%")
    val cleaned = if (hasPercent) value.replace("%", "") else value
    // Every "%" is removed before parsing, and text that does not parse counts as 0.0, so "abc%"
    // prints "0.00%" while "5%" with keepPlus prints "+5.00%".
    val parsed = cleaned.toDoubleOrNull() ?: 0.0
    val body = String.format("%.${decimals}f", parsed)
    val plus = if (keepPlus && parsed > 0.0) "+" else ""

    return plus + body + (if (hasPercent) "%" else "")
}

fun formatFloatPrecision(value: Float, precision: Int?): String =
    precision?.let { String.format("%.${it}f", value) } ?: value.toString()

fun isZero(s: String?): Boolean {
    val t = s?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) && it != "-" && it != "--" }
        ?: return false
    // Placeholders and unparseable text count as not zero; "0.00" and "-0" both count as zero.
    val bd = t.toBigDecimalOrNull() ?: return false
    return bd.signum() == 0
}

fun hexHash(s: String?): String =
    s?.takeIf { it.isNotEmpty() }?.let { Integer.toHexString(it.hashCode()) } ?: "-"

fun trimmedOrNull(s: String?): String? {
    // Unlike cleanOrNull, a single "-" also counts as absent here.
    return s?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) && it != "-" && it != "--" }
}

fun trimOrNull(v: String?): String? = v?.trim()?.takeIf { it.isNotEmpty() }

fun String?.orDefault(): String = this ?: ""

fun cleanOrDefault(v: String?, placeholder: String = "--"): String = cleanOrNull(v) ?: placeholder

fun formatRatio(ratio: String?): String? {
    val text = cleanOrNull(ratio) ?: return null
    val parts = text.split('/')
    // Exactly one slash is required, and each side is cleaned on its own, so " 1 / 2 " gives "1/2"
    // while "1/2/3" gives null.
    if (parts.size != 2) return null
    val numerator = validNumberOrNull(parts[0]) ?: return null
    val denominator = validNumberOrNull(parts[1]) ?: return null
    return "$numerator/$denominator"
}

// Returns the cleaned text only when it parses to a finite number.
fun validNumberOrNull(raw: String?): String? {
    val cleaned = cleanOrNull(raw) ?: return null
    // The bound rejects "Infinity", and "NaN" fails it too because any comparison with NaN is
    // false.
    cleaned.toDoubleOrNull()?.takeIf { kotlin.math.abs(it) <= Double.MAX_VALUE } ?: return null
    return cleaned
}

fun parseDoubleOrNull(v: String?): Double? = cleanOrNull(v)?.toDoubleOrNull()

/**
 * The NumberFormats.xxx(...) form the callers use. Values may be numbers or their text.
 */
object NumberFormats {
    fun formatValue(value: Any?, scale: Int = 2, defaultValue: String = "--"): String =
        formatNumericString(value?.toString(), scale, defaultValue, keepTrailingZeros = true)

    // These named variants all reach formatValue with the "--" default and differ only in name or
    // in exposing the default.
    fun format(value: Any?, scale: Int): String = formatValue(value, scale)
    fun formatDecimal(value: Any?, scale: Int): String = formatValue(value, scale)
    fun formatRate(value: Any?, scale: Int, defaultValue: String = "--"): String = formatValue(value, scale, defaultValue)
    fun formatNumberText(value: Any?, scale: Int): String = formatValue(value, scale)
    fun formatNumber(value: Any?, scale: Int = 2, includeSign: Boolean = false): String =
        formatNumericString(value?.toString(), scale, keepTrailingZeros = true, showPlus = includeSign)

    // The package prefix is needed here: inside the object an unqualified call would resolve to
    // this same member and recurse.
    fun formatSigned(value: String?, decimals: Int): String = format.formatSigned(value, decimals)
    fun formatDouble(value: Double?, decimals: Int = 2): String = format.formatDouble(value, decimals)
    fun formatFloat(value: Float?, decimals: Int = 2): String = format.formatFloat(value, decimals)
    fun formatFloatPrecision(value: Float, precision: Int?): String = format.formatFloatPrecision(value, precision)
    fun formatDecimalMinimal(value: String?): String = format.formatDecimalMinimal(value)
    // orPlaceholder, toDisplayText, formatDefault and formatGroupName all give the same
    // cleanOrDefault result.
    fun orPlaceholder(value: String?): String = cleanOrDefault(value)
    fun toDisplayText(value: String?): String = cleanOrDefault(value)
    fun cleanOrNull(value: String?): String? = format.cleanOrNull(value)
    fun trimOrNull(value: String?): String? = format.trimOrNull(value)
    fun trimmedOrNull(value: String?): String? = format.trimmedOrNull(value)
    fun hexHash(value: String?): String = format.hexHash(value)
    fun parsePair(value: String?): Pair<String, String> = format.parsePair(value)
    fun formatDefault(value: String?): String = cleanOrDefault(value)
    fun formatGroupName(value: String?): String = cleanOrDefault(value)

    /** A bp change to 2 places: emptyValue when there is none, safeDefault when it is no number. */
    fun formatBpValue(bp: String?, emptyValue: String = "--", showSign: Boolean = false, safeDefault: String = "0"): String {
        // Cleaning first separates absent input, which gives emptyValue, from non-numeric text,
        // which gives safeDefault.
        val text = cleanOrNull(bp) ?: return emptyValue
        return formatNumericString(text, 2, safeDefault, keepTrailingZeros = true, showPlus = showSign)
    }
}

/** The text, or "--" when it is blank or a placeholder. */
fun String?.orDash(): String = cleanOrDefault(this)

/** The ratio to decimals places, then suffix; stripTrailingZeros drops the zeros after the point. */
fun Double?.formatRatio(decimals: Int, stripTrailingZeros: Boolean, suffix: String = ""): String =
    formatScaledDouble(this, decimals, keepTrailingZeros = !stripTrailingZeros, suffix = suffix)

/** The extension forms the overseas bond detail calls, over the functions above. */
fun String?.clean(): String? = cleanOrNull(this)

/**
 * The JVM name is needed because this extension and the top-level cleanOrNull(String?) would
 * otherwise compile to the same static signature.
 */
@JvmName("cleanOrNullOf")
fun String?.cleanOrNull(): String? = cleanOrNull(this)

/**
 * Same clash with the top-level cleanOrDefault(String?, String).
 */
@JvmName("cleanOrDefaultOf")
fun String?.cleanOrDefault(placeholder: String = "--"): String = cleanOrDefault(this, placeholder)

fun String?.displayOrDefault(): String = cleanOrDefault(this)

/**
 * Gives the same result as formatNumberOrDefault below.
 */
fun Double?.formatGroupedAmount(): String = formatGroupedDecimal(this)

fun Double?.formatDecimal(scale: Int, withSign: Boolean = false): String =
    formatScaledDouble(this, scale, keepTrailingZeros = true, showPlus = withSign)

fun Double?.formatNumberOrDefault(): String = formatGroupedDecimal(this)
