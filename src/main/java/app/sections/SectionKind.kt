package app.sections

import androidx.annotation.StringRes
import com.melretra.qeubee.mobile.R

/** The sections of a bond's category page, in display order, each with its header title. */
internal enum class SectionKind(@StringRes private val title: Int) {
    COUPON(R.string.sectionCoupon),
    PERPETUAL(R.string.sectionPerpetual),
    CAPITAL(R.string.sectionCapital),
    CALL(R.string.sectionCall),
    PUT(R.string.sectionPut),
    CONVERTIBLE(R.string.sectionConvertible),
    DEFAULT(R.string.sectionDefault);

    @StringRes
    fun titleRes(): Int = title
}
