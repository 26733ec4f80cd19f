package navigation

import android.app.Activity
import android.content.Intent
import com.melretra.base.bean.GridEventBean
import com.melretra.base.bean.RedirectMarketEventBean
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.home.HomeGridMoreActivity
import com.melretra.qeubee.mobile.home.SignInActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Routes a grid key (a home function-grid item, a jump code or a native page of a push or ad) to its tab or screen.
 * The keys are those of the grid's icon table (channels.NewsChannelIds); a key no route names does nothing.
 */
class TabNavigator(private val activity: Activity, private val listener: Listener) {

    enum class Tab { HOME, OPTION, MARKET, INFO }

    interface Listener {
        fun switchToTab(tab: Tab)
        fun jumpToInfoTab(key: String)
        fun scrollHomeToGrid()
        fun showOptionPage()
        fun refreshHomeGrid()
        fun onTrackEvent(eventCode: String, customParams: Map<String, String>)
        fun postDelayed(delayMs: Long, action: Runnable)
    }

    /** Market keys: the market tab's title resource and the page inside it (-1: the tab alone). */
    private val marketPages = mapOf(
        "Interest_Rate" to (R.string.string_market_bond_title to 0),
        "Local_Gov" to (R.string.string_market_bond_title to 1),
        "Credit" to (R.string.string_market_bond_title to 2),
        "Issue" to (R.string.string_market_bond_title to 3),
        "NCD" to (R.string.string_keywords_capital to 1),
        "Interbank_Deposits" to (R.string.string_keywords_capital to 2),
        "Finance_Bill" to (R.string.string_keywords_capital to 3),
        "bill" to (R.string.string_keywords_capital to 3),
        "Treasury_Future" to (R.string.string_market_future_title to -1),
        "Equity_Quotation" to (R.string.string_market_stock_title to -1),
    )

    /** Info keys and the info tab's page key they open (the keys of the info tab's pages). */
    private val infoPages = mapOf(
        "Important_News" to "Important_News",
        "Announcement_Essence" to "Important_News",
        "Qeubee_Live" to "Info_Qeubee",
        "View_Point" to "View_Point",
        "Research_Report" to "View_Point",
        "Research_Reports" to "View_Point",
    )

    /**
     * [delayMs] postpones what follows the tab switch (a jump at start waits for the tabs to be built); [json] is the
     * page of a push, ad or jump code, whose params a grid tap carries in the bean.
     */
    fun dispatch(bean: GridEventBean, json: JSONObject?, delayMs: Long = 0L) {
        val code = bean.code ?: return
        val then = { action: () -> Unit -> if (delayMs > 0) listener.postDelayed(delayMs) { action() } else action() }
        marketPages[code]?.let { (title, subTab) ->
            listener.switchToTab(Tab.MARKET)
            EventBus.getDefault().postSticky(RedirectMarketEventBean(activity.getString(title), subTab))
            return
        }
        infoPages[code]?.let { key ->
            listener.switchToTab(Tab.INFO)
            then { listener.jumpToInfoTab(key) }
            return
        }
        when (code) {
            "Optional" -> {
                listener.switchToTab(Tab.OPTION)
                if ((bean.params ?: json?.optString("params")?.ifEmpty { null }) != null) then { listener.showOptionPage() }
            }
            "More_Function" -> {
                listener.switchToTab(Tab.HOME)
                then { listener.scrollHomeToGrid() }
            }
            "More" -> activity.startActivity(Intent(activity, HomeGridMoreActivity::class.java))
            "Daily_Check" -> activity.startActivity(Intent(activity, SignInActivity::class.java))
            "Bond_Calculator", "Offshore_Calculator" -> activity.startActivity(
                Intent(activity, CalculatorActivity::class.java)
                    .putExtra("tab_index", if (code == "Bond_Calculator") 0 else 1)
            )
        }
    }
}
