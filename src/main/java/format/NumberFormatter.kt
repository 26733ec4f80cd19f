/*
 * Turns Double, Float, Long, BigDecimal and text values into display strings, with fixed or
 * trimmed decimal places, an optional leading "+", suffixes, comma grouping, and magnitude tiers.
 * The tiers divide by 10,000, 10^8 or 10^12 and append the matching ChineseUnitSuffixes field.
 * Most entry points return a caller-chosen default for null, NaN or infinite input. Otherwise they
 * convert the value to BigDecimal, round it with setScale, and pass it to formatDecimal (fixed
 * scale) or formatDecimalTrimmed (rounded at maxScale, then trimmed back toward minScale).
 * NumberFormatter and the Double? extensions only fix defaults over these functions, and nothing
 * here holds mutable state.
 */
package format

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Shared decimal, rounding, and unit-formatting helpers.
 */
val TEN_THOUSAND = BigDecimal("10000")
/**
 * Tier thresholds are 10^8 here and 10^12 below, built from TEN_THOUSAND so each tier is 10,000
 * times the previous one.
 */
val MIDDLE_DIVISOR: BigDecimal = TEN_THOUSAND * TEN_THOUSAND
val LARGE_DIVISOR: BigDecimal = MIDDLE_DIVISOR * TEN_THOUSAND

val DEFAULT_UNITS = ChineseUnitSuffixes(
    base = "",
    wan = "",
    yi = "",
    wanYi = "",
)

val SECOND_UNITS = ChineseUnitSuffixes(
    base = "",
    wan = "",
    yi = "",
    wanYi = "",
)

val THIRD_UNITS = ChineseUnitSuffixes(
    base = "",
    wan = "",
    yi = "",
    wanYi = "",
)

/**
 * Uses the exact binary value of the double, so 2.675 (stored slightly below) rounds to 2.67 at
 * scale 2. Null, NaN, infinity and any exception all give 0.0 rather than null.
 */
fun roundDouble(
    value: Double?,
    scale: Int,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): Double {
    if (value == null || value.isNaN() || value.isInfinite()) return 0.0
    return try {
        BigDecimal(value)
            .setScale(scale, roundingMode)
            .toDouble()
    } catch (_: Exception) {
        0.0
    }
}

/**
 * Rounds the shortest decimal text of the double instead, so 2.675 becomes "2.675" and rounds to
 * 2.68. Unusable input returns null.
 */
fun roundHalfUp(value: Double?, scale: Int): Double? {
    if (value == null || value.isNaN() || value.isInfinite()) return null
    return BigDecimal(value.toString())
        .setScale(scale, RoundingMode.HALF_UP)
        .toDouble()
}

fun formatDefaultUnits(
    value: Double?,
    minScale: Int,
    maxScale: Int,
    defaultValue: String,
    roundingMode: RoundingMode,
): String = formatWithUnits(
    value = value,
    minScale = minScale,
    maxScale = maxScale,
    defaultValue = defaultValue,
    roundingMode = roundingMode,
    units = DEFAULT_UNITS,
)

/**
 * Passes the same scale as both min and max, which fixes the places: 12000 at scale 2 divides to
 * 1.20, is trimmed to "1.2", then padded back to "1.20" before the tier suffix.
 */
fun formatDefaultUnitsScaled(
    value: Double?,
    scale: Int,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): String = formatDefaultUnits(
    value = value,
    minScale = scale,
    maxScale = scale,
    defaultValue = defaultValue,
    roundingMode = roundingMode,
)

fun formatSecondUnits(
    value: Double?,
    minScale: Int = 0,
    maxScale: Int = 2,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): String = formatWithUnits(
    value = value,
    minScale = minScale,
    maxScale = maxScale,
    defaultValue = defaultValue,
    roundingMode = roundingMode,
    units = SECOND_UNITS,
)

fun formatSignedLong(
    value: Long?,
    signed: Boolean = false,
    defaultValue: String = "",
): String {
    if (value == null) return defaultValue
    // The "+" goes only on positive values when signed is set; negatives already carry "-" from
    // the formatted number, and zero gets no sign.
    val prefix = if (value > 0 && signed) "+" else ""
    // Non-null input reaches formatSecondUnits, so defaultValue only comes back if formatting
    // throws; 123456 with signed set gives "+12.35" followed by the second tier suffix.
    return prefix + formatSecondUnits(value.toDouble(), 0, 2, defaultValue)
}

fun formatDecimal(
    value: BigDecimal,
    scale: Int,
    keepTrailingZeros: Boolean,
    showPlus: Boolean,
): String {
    // Zero takes the padding branch even without keepTrailingZeros, so zero at scale 2 shows
    // "0.00".
    val isZero = value.compareTo(BigDecimal.ZERO) == 0
    val resultStr = if (keepTrailingZeros || isZero) {
        val raw = value.toPlainString()
        if (!raw.contains('.')) {
            // Integer text gains a point and scale zeros: "5" at scale 2 gives "5.00".
            if (scale > 0) "$raw." + "0".repeat(scale) else raw
        } else {
            val fraction = raw.split('.')[1]
            // Fractions already at or beyond scale are kept as they are; shorter ones are padded,
            // so "1.5" at scale 3 gives "1.500".
            if (fraction.length == scale || fraction.length > scale) {
                raw
            } else {
                raw + "0".repeat(scale - fraction.length)
            }
        }
    } else {
        // toPlainString keeps the stripped value out of exponent form: 100.00 strips to 1E+2 but
        // prints "100", and 1.2300 prints "1.23".
        value.stripTrailingZeros().toPlainString()
    }

    // Only strictly positive values get "+"; negatives keep their own "-".
    return if (showPlus && value.compareTo(BigDecimal.ZERO) > 0) {
        "+$resultStr"
    } else {
        resultStr
    }
}

fun formatDecimalTrimmed(
    value: BigDecimal,
    minScale: Int,
    maxScale: Int,
    roundingMode: RoundingMode,
): String {
    // Rounds once at maxScale and then only removes zeros, so 12.34567 with max 2 becomes "12.35".
    val plain = value.setScale(maxScale, roundingMode).toPlainString()
    if (!plain.contains('.')) {
        // Text without a point appears only when maxScale is 0 or less; minScale zeros are then
        // appended directly.
        return if (minScale > 0) "$plain." + "0".repeat(minScale) else plain
    }

    val parts = plain.split('.', limit = 2)
    val intPart = parts[0]
    val fracPart = parts[1].trimEnd('0')

    // Trailing zeros are trimmed first and then padded back up to minScale: "12.3000" with min 2
    // becomes "12.3" and then "12.30". With min 0, "5.00" trims to "" and returns "5".
    return if (fracPart.length < minScale) {
        "$intPart." + fracPart + "0".repeat(minScale - fracPart.length)
    } else if (fracPart.isEmpty()) {
        intPart
    } else {
        "$intPart.$fracPart"
    }
}

fun formatOrZero(
    value: Double?,
    scale: Int = 2,
    defaultValue: String = "--",
    zeroText: String = "0",
): String {
    // Finite non-zero values are formatted through their Double text with a "+" on positives and
    // trailing zeros dropped: 1.5 at scale 2 gives "+1.5".
    if (value == null || value.isNaN() || value.isInfinite()) return defaultValue
    // IEEE comparison on the smart-cast Double means -0.0 also returns zeroText.
    if (value == 0.0) return zeroText
    return formatNumericString(
        value = value.toString(),
        scale = scale,
        defaultValue = defaultValue,
        keepTrailingZeros = false,
        showPlus = true,
    )
}

// Picks the unit suffix by magnitude and divides the value down to that unit.
fun formatWithUnits(
    value: Double?,
    minScale: Int,
    maxScale: Int,
    defaultValue: String,
    roundingMode: RoundingMode,
    units: ChineseUnitSuffixes,
): String {
    // The tier is picked from the absolute value, so negatives share the positive thresholds and
    // keep their sign in the result.
    if (value == null || value.isNaN() || value.isInfinite()) return defaultValue

    return try {
        // A negative minScale counts as 0, and maxScale is raised to at least minScale, so min 3
        // with max 1 behaves as 3 and 3.
        val actualMinScale = minScale.coerceAtLeast(0)
        val actualMaxScale = maxScale.coerceAtLeast(actualMinScale)
        // Building from the Double's shortest text keeps 0.1 as 0.1 rather than its binary
        // expansion.
        val number = BigDecimal(value.toString())
        val absNumber = number.abs()

        when {
            absNumber < TEN_THOUSAND -> {
                formatDecimalTrimmed(number, actualMinScale, actualMaxScale, roundingMode) + units.base
            }

            absNumber < MIDDLE_DIVISOR -> {
                // The quotient is already at actualMaxScale, so the setScale inside
                // formatDecimalTrimmed changes nothing and only trimming follows. For example,
                // 123456 with max 2 gives 12.35 and the wan suffix.
                val scaled = number.divide(TEN_THOUSAND, actualMaxScale, roundingMode)
                formatDecimalTrimmed(scaled, actualMinScale, actualMaxScale, roundingMode) + units.wan
            }

            absNumber < LARGE_DIVISOR -> {
                val scaled = number.divide(MIDDLE_DIVISOR, actualMaxScale, roundingMode)
                formatDecimalTrimmed(scaled, actualMinScale, actualMaxScale, roundingMode) + units.yi
            }

            else -> {
                val scaled = number.divide(LARGE_DIVISOR, actualMaxScale, roundingMode)
                formatDecimalTrimmed(scaled, actualMinScale, actualMaxScale, roundingMode) + units.wanYi
            }
        }
    } catch (_: Exception) {
        defaultValue
    }
}

fun formatScaledDouble(
    value: Double?,
    scale: Int = 4,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    keepTrailingZeros: Boolean = false,
    showPlus: Boolean = false,
    suffix: String = "",
    multiplier: Int = 1,
): String {
    if (value == null || value.isNaN() || value.isInfinite()) return defaultValue
    return try {
        // The multiplier is applied in Double arithmetic, so the decimal text of the product is
        // what gets rounded.
        val adjusted = value * multiplier
        val number = BigDecimal(adjusted.toString()).setScale(scale, roundingMode)
        formatDecimal(number, scale, keepTrailingZeros, showPlus).let {
            if (suffix.isNotEmpty()) "$it$suffix" else it
        }
    } catch (_: Exception) {
        defaultValue
    }
}

/** The receiver form the overseas market table calls; grouping puts a comma between each three integer digits. */
fun Double?.formatScaledDouble(scale: Int, defaultValue: String, useGrouping: Boolean): String =
    formatScaledDouble(this, scale, defaultValue, keepTrailingZeros = true).let {
        // Grouping is skipped when the result is defaultValue, so a placeholder such as "--" is
        // never altered.
        if (useGrouping && it != defaultValue) groupIntegerDigits(it) else it
    }

/** Puts a comma between each three digits of the integer part: 1234567.5 gives 1,234,567.5. */
private fun groupIntegerDigits(text: String): String {
    // Leading non-digits such as "-" or "+" are set aside: "-1234567.50" splits into "-",
    // "1234567" and ".50", giving "-1,234,567.50".
    val sign = text.takeWhile { !it.isDigit() }
    val digits = text.drop(sign.length).substringBefore('.')
    val rest = text.drop(sign.length + digits.length)
    // Reversing lets chunked(3) count groups from the ones digit, leaving any short group at the
    // front.
    return sign + digits.reversed().chunked(3).joinToString(",").reversed() + rest
}

fun formatScaledFloat(
    value: Float?,
    scale: Int = 4,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    keepTrailingZeros: Boolean = false,
    showPlus: Boolean = false,
    suffix: String = "",
    multiplier: Int = 1,
): String {
    if (value == null || value.isNaN() || value.isInfinite()) return defaultValue
    return try {
        // Float text is used, so 0.1f parses as 0.1 and not as the longer expansion its Double
        // form would show.
        val adjusted = value * multiplier
        val number = BigDecimal(adjusted.toString()).setScale(scale, roundingMode)
        formatDecimal(number, scale, keepTrailingZeros, showPlus).let {
            if (suffix.isNotEmpty()) "$it$suffix" else it
        }
    } catch (_: Exception) {
        defaultValue
    }
}

fun formatNumericString(
    value: String?,
    scale: Int = 4,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    keepTrailingZeros: Boolean = false,
    showPlus: Boolean = false,
    suffix: String = "",
): String {
    // A null from trimmedOrNull returns defaultValue, and text that BigDecimal cannot parse
    // reaches the catch and also returns defaultValue.
    val text = trimmedOrNull(value) ?: return defaultValue
    return try {
        val number = BigDecimal(text).setScale(scale, roundingMode)
        formatDecimal(number, scale, keepTrailingZeros, showPlus).let {
            if (suffix.isNotEmpty()) "$it$suffix" else it
        }
    } catch (_: Exception) {
        defaultValue
    }
}

fun formatStringNumber(
    value: String?,
    defaultValue: String = "--",
    suffix: String = "",
): String {
    // The text is passed on without any numeric check. Only an empty result falls back to
    // defaultValue, and the suffix is appended only when text is present.
    val text = trimmedOrNull(value).orDefault()
    return if (text.isEmpty()) defaultValue else text + suffix
}

fun formatTertiaryUnits(
    value: Double?,
    minScale: Int,
    maxScale: Int,
    defaultValue: String,
    roundingMode: RoundingMode,
): String = formatWithUnits(
    value = value,
    minScale = minScale,
    maxScale = maxScale,
    defaultValue = defaultValue,
    roundingMode = roundingMode,
    units = THIRD_UNITS,
)

fun formatTertiaryUnitsScaled(
    value: Double?,
    scale: Int,
    defaultValue: String = "--",
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): String = formatTertiaryUnits(
    value = value,
    minScale = scale,
    maxScale = scale,
    defaultValue = defaultValue,
    roundingMode = roundingMode,
)

fun formatGroupedDecimal(
    value: Double?,
    defaultValue: String = "--",
): String {
    if (value == null || value.isNaN() || value.isInfinite()) return defaultValue
    // Locale.US symbols give a comma separator and a point decimal on any device locale. The
    // pattern shows up to eight fraction digits without trailing zeros, so 1234567.125 gives
    // "1,234,567.125" and 0.5 gives "0.5".
    return DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance(Locale.US))
        .format(value)
}

fun clampedRatio(
    part: Long,
    total: Long,
    scale: Int,
): Float {
    // A zero or negative total gives 0 instead of dividing.
    if (total <= 0L) return 0f
    // Rounds half-up at scale, then clamps into 0..1, so 1 of 3 at scale 4 is 0.3333, a negative
    // part gives 0, and a part above total gives 1.
    return roundDouble(part.toDouble() / total.toDouble(), scale)
        .toFloat()
        .coerceIn(0f, 1f)
}

/**
 * The NumberFormatter.xxx(...) form the callers use. Values may be numbers or their text.
 */
object NumberFormatter {
    /**
     * Any value goes through toString, so a Double, a BigDecimal or numeric text all parse.
     * Trailing zeros stay, so 1.5 at scale 2 gives "1.50".
     */
    fun formatValue(value: Any?, scale: Int = 2, defaultValue: String = "--"): String =
        formatNumericString(value?.toString(), scale, defaultValue, keepTrailingZeros = true)

    fun formatDecimal(value: Any?, scale: Int): String = formatValue(value, scale)

    /** Signed, e.g. +1.50 / -0.25. */
    fun formatSigned(value: Any?, scale: Int): String =
        formatNumericString(value?.toString(), scale, keepTrailingZeros = true, showPlus = true)

    /** A change to scale places, with "+" on positives only when showSign. */
    fun formatChange(value: Any?, scale: Int, showSign: Boolean): String =
        formatNumericString(value?.toString(), scale, keepTrailingZeros = true, showPlus = showSign)

    /** A percent value, signed, e.g. +1.25%. */
    fun formatPercent(value: Any?, scale: Int): String =
        formatNumericString(value?.toString(), scale, keepTrailingZeros = true, showPlus = true, suffix = "%")

    /** Chart axis labels: the value on the left axis, its percent change on the right. */
    fun formatLeft(value: Any?, scale: Int): String = formatValue(value, scale)

    /**
     * The right axis label is the signed percent form, such as "+1.25%", while the left label is
     * the plain value.
     */
    fun formatRight(value: Any?, scale: Int): String = formatPercent(value, scale)

    /** Prices to 4 places; padZeros keeps trailing zeros. */
    fun formatPriceDisplay(value: Any?, padZeros: Boolean = false): String =
        formatNumericString(value?.toString(), 4, keepTrailingZeros = padZeros)

    /**
     * The package qualifier sends the call to the top-level formatScaledDouble rather than back
     * into this member with the same name.
     */
    fun formatScaledDouble(value: Double?, scale: Int = 4, showSign: Boolean = false): String =
        format.formatScaledDouble(value, scale, showPlus = showSign)

    /** Amounts divided into the wan / yi steps (ChineseUnitSuffixes). */
    fun formatAmount(value: Any?, defaultValue: String): String =
        formatSecondUnits(value?.toString()?.toDoubleOrNull(), defaultValue = defaultValue)

    /**
     * Text that does not parse as a Double becomes null and returns "--". The overloads differ
     * only by String versus Int in the second parameter.
     */
    fun formatAmount(value: Any?, maxScale: Int): String =
        formatSecondUnits(value?.toString()?.toDoubleOrNull(), maxScale = maxScale)

    fun formatVolume(value: Any?, maxScale: Int): String = formatAmount(value, maxScale)

    /**
     * Gives two fixed places, so 3.0 shows "3.00".
     */
    fun formatDoubleValue(value: Double?): String = format.formatScaledDouble(value, 2, keepTrailingZeros = true)

    fun formatStringNumber(value: String?, defaultValue: String = "--", suffix: String = ""): String =
        format.formatStringNumber(value, defaultValue, suffix)
}

/** The number to scale places; trimZeros drops trailing zeros, showSign adds "+" to positives. */
fun Double?.formatNumber(
    scale: Int,
    showSign: Boolean = false,
    trimZeros: Boolean = false,
    suffix: String = "",
    defaultValue: String = "--",
): String = formatScaledDouble(this, scale, defaultValue, keepTrailingZeros = !trimZeros, showPlus = showSign, suffix = suffix)
