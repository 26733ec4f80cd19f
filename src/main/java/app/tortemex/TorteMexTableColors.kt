/*
 * Bundles the bid and ask text colors for quote cells. defaultColors reads both from the app's
 * color resources each time it is called.
 */
package app.tortemex

import app.keyboard.ResourceUtils
import app.theme.ColorRes

data class TorteMexTableColors(val bid: Int, val ask: Int) {
    companion object {
        fun defaultColors(): TorteMexTableColors = TorteMexTableColors(
            bid = ResourceUtils.getColorFromApp(ColorRes.quoteBid),
            ask = ResourceUtils.getColorFromApp(ColorRes.quoteAsk),
        )
    }
}
