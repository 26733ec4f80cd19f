package app.quote

import com.melretra.qeubee.common.model.BpStatus

/** Reads a bp change as its direction: above zero rises, below zero falls, zero is flat; text that is no number is INVALID. */
object BpStatusParser {
    fun parse(bp: String?): BpStatus {
        val value = bp?.trim()?.toDoubleOrNull() ?: return BpStatus.INVALID
        return when {
            value > 0 -> BpStatus.RISE
            value < 0 -> BpStatus.FALL
            else -> BpStatus.FLAT
        }
    }
}
