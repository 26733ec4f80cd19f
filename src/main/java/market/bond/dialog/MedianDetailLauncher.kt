package market.bond.dialog

import android.content.Context
import android.content.Intent
import com.melretra.qeubee.mobile.market.ElroLioDataActivity

/**
 * The G50/B20 median's detail, opened from the credit market card: the market-driven data page
 * (ElroLioDataActivity) with that index's tab selected.
 */
class MedianDetailLauncher(private val context: Context, private val indexName: String, private val isG50: Boolean) {
    fun show() {
        context.startActivity(Intent(context, ElroLioDataActivity::class.java).putExtra("key_elro_lio_tab", if (isG50) 0 else 1))
    }
}
