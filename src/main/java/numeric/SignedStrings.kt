package numeric

import format.formatSigned as formatSignedValue
import format.formatSignedWithZero as formatSignedWithZeroValue

/** The string-receiver form of format.formatSigned; needSigned keeps the plus sign. */
fun String?.formatSigned(decimals: Int, needSigned: Boolean = false): String =
    formatSignedValue(this, decimals, keepPlus = needSigned)

/** The string-receiver form of format.formatSignedWithZero; needSigned keeps the plus sign. */
fun String?.formatSignedWithZero(decimals: Int, needSigned: Boolean = false): String =
    formatSignedWithZeroValue(this, decimals, keepPlus = needSigned)
