/*
 * Stacks three child views vertically with 10dp side margins: a rediscount quote grid, a quote
 * matrix card and a rediscount sentiment view. Each public setter forwards its bean to exactly one
 * child, so the panel keeps no data of its own and each section can be updated independently.
 */
package app.quote

import android.content.Context
import android.widget.LinearLayout
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.ReDiscountQuoteSentimentLines
import v6.DensityUtils

/**
 * BillMarketPanel —— 票据行情面板
 */
class BillMarketPanel(context: Context) : LinearLayout(context) {

    /**
     * These lateinit fields are created in addChildViews during init, so every setter below can
     * use them right after construction.
     */
    private lateinit var reDiscountQuote: RediscountQuoteGrid
    private lateinit var matrixCard: MatrixCardView
    private lateinit var reDiscountQuoteSentiment: DiscountSentimentView

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = DensityUtils.dpToPx(10f)
            rightMargin = DensityUtils.dpToPx(10f)
        }
        addChildViews()
    }

    private fun addChildViews() {
        // The order of addView calls sets the top-to-bottom order on screen: quote grid first,
        // matrix card second, sentiment view last.
        reDiscountQuote = RediscountQuoteGrid(context)
        addView(reDiscountQuote)

        matrixCard = MatrixCardView(context)
        addView(matrixCard)

        reDiscountQuoteSentiment = DiscountSentimentView(context)
        addView(reDiscountQuoteSentiment)
    }

    /** 更新矩阵数据 */
    fun setMatrixData(data: BillBean?) {
        matrixCard.setMatrixBill(data)
    }

    /** 更新再贴现报价数据 */
    fun setRediscountQuoteData(data: BillCombineDataBean) {
        reDiscountQuote.setQuoteData(data)
    }

    /** 更新再贴现报价情绪数据 */
    fun setRediscountQuoteSentimentData(data: ReDiscountQuoteSentimentLines) {
        reDiscountQuoteSentiment.bindData(data)
    }
}
