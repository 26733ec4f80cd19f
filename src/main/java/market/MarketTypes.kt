package market

import com.melretra.qeubee.common.model.BpStatus

object MarketTypes {
    /** Treasury futures (format type 2) report their times with seconds. */
    fun hasSeconds(type: Int): Boolean = type == 2
}

/** Above 0 rises, below 0 falls, 0 is flat; a missing value is INVALID. */
fun Double?.toBpStatus(): BpStatus = when {
    this == null -> BpStatus.INVALID
    this > 0 -> BpStatus.RISE
    this < 0 -> BpStatus.FALL
    else -> BpStatus.FLAT
}
