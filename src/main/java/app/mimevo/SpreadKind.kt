package app.mimevo

import com.melretra.qeubee.mobile.R

/** The spread a secondary tab shows: the yields themselves, a yield spread, or the spread between terms. */
enum class SpreadKind {
    MATURITY,
    YIELD_SPREAD,
    TERM_SPREAD;

    /** The tab's name: the rate bonds' yield spread is 国开 against 国债, the other kinds' is their spread against 国开. */
    fun labelResId(type: SpreadType): Int = when (this) {
        MATURITY -> R.string.spreadKindMaturity
        YIELD_SPREAD -> if (type == SpreadType.RATE) R.string.spreadKindVariety else R.string.spreadKindCredit
        TERM_SPREAD -> R.string.spreadKindTerm
    }

    companion object {
        fun all(): List<SpreadKind> = entries
    }
}
