package numeric

import java.math.RoundingMode

/** this / divisor rounded half-up to scale decimals; 0 when the divisor is 0. */
fun Long.divideToFloat(divisor: Long, scale: Int): Float =
    if (divisor == 0L) 0f else toBigDecimal().divide(divisor.toBigDecimal(), scale, RoundingMode.HALF_UP).toFloat()
