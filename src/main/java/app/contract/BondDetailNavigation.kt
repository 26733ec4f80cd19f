/*
 * Builds the argument bundle for the bond detail screen and starts BondDetailActivity with it,
 * carrying code, key, short name and listed market. The Context extension and the Fragment
 * extension both funnel into startBondDetail, which checks DeepLinkRouter before launching.
 * BondDetailNavigation only forwards to these extensions for callers that want an object instead.
 */
package app.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.DeepLinkRouter
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import com.melretra.qeubee.mobile.market.BondDetailActivity

// 债券详情页跳转工具。

private const val EXTRA_FRAGMENT_INTENT = "key_bundle"
private const val KEY_BOND_CODE = "key_bond_detail_code"
private const val KEY_BOND_KEY = "key_bond_detail_key"
private const val KEY_BOND_NAME = "key_bond_detail_name"
private const val KEY_BOND_MARKET = "key_bond_detail_listed_market"
private const val DEFAULT_LISTED_MARKET = "CIB"

fun createArgs(secPar: String?, bondKey: String?, shortName: String?, listedMarket: String?): Bundle {
    return Bundle().apply {
        putString(KEY_BOND_CODE, secPar ?: "")
        putString(KEY_BOND_KEY, bondKey ?: "")
        putString(KEY_BOND_NAME, shortName ?: "")
        // A null, empty or whitespace-only market falls back to CIB, so " " becomes "CIB"; the
        // other three fields only turn null into an empty string.
        putString(KEY_BOND_MARKET, listedMarket.takeUnless { it.isNullOrBlank() } ?: DEFAULT_LISTED_MARKET)
    }
}

fun Context.startBondDetail(
    secPar: String?,
    bondKey: String?,
    shortName: String?,
    listedMarket: String?
) {
    // Returns without launching anything whenever DeepLinkRouter.blockIfUnauthorized() reports
    // true.
    if (DeepLinkRouter.blockIfUnauthorized()) return
    startActivity(
        Intent(this, BondDetailActivity::class.java).apply {
            // The arguments travel as one nested Bundle under key_bundle, not as flat extras.
            putExtra(EXTRA_FRAGMENT_INTENT, createArgs(secPar, bondKey, shortName, listedMarket))
        }
    )
}

fun Fragment.startFromHomeItem(item: HomeMatrixDetailItemBean) {
    requireContext().startBondDetail(
        secPar = item.secCodePar,
        bondKey = item.bondKey,
        shortName = item.shortName,
        listedMarket = item.listedMarket
    )
}

object BondDetailNavigation {
    fun open(context: Context, secPar: String?, bondKey: String?, shortName: String?, listedMarket: String?) =
        context.startBondDetail(secPar, bondKey, shortName, listedMarket)

    fun startFromHomeItem(fragment: Fragment, item: HomeMatrixDetailItemBean) = fragment.startFromHomeItem(item)
}
