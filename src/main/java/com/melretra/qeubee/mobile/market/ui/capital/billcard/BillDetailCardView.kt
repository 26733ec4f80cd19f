/*
 * Shows bill market data as one card that holds a quote card (BillCardView) and a matrix card
 * (TpshMatrixView) inside a content container, with a tip text shown in their place when there is
 * nothing to display. The two cards are linked through listeners. A matrix cell click pushes that
 * cell's detail into the quote card. A capture click on the quote card opens an image-only share
 * dialog anchored on the matrix chart. setData decides whether the tip or the cards are shown.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import app.share.ChartDialogStyle
import app.share.ShareDialog
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.base.http.resp.DetailBean
import v6.DensityUtils

/**
 * 票据行情卡片，包含报价卡片和矩阵卡片
 */
class BillDetailCardView(private val activity: Activity) : LinearLayout(activity) {
    private lateinit var tip: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var tpshCard:BillCardView
    private lateinit var matrixCard:TpshMatrixView

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            leftMargin = DensityUtils.dp2px(10f)
            rightMargin = DensityUtils.dp2px(10f)
        }
        initViews()
    }

    private fun initViews() {
        // The layout is inflated unattached, and the two cards are added to its container before
        // the whole layout is added to this view at the end.
        val view = LayoutInflater.from(activity).inflate(LayoutIds.view_bill_detail_card, this, false)
        tip = view.findViewById(ViewIds.tv_tip)
        llContent = view.findViewById(ViewIds.ll_content)

        tpshCard = BillCardView(activity).apply {
            setOnCaptureClickListener(object : BillCardView.OnCaptureClickListener{
                override fun onCapture() {
                    // matrixCard is read only when a capture fires, not when the listener is
                    // built, so the assignment below has already run by then.
                    ShareDialog(activity, ChartDialogStyle.IMAGE_ONLY, 2).showAt(matrixCard.matrixChart, "示例票据行情播报")
                }
            })
        }
        llContent.addView(tpshCard)

        matrixCard = TpshMatrixView(activity).apply {
            setOnTPSHMatrixCellClick(object : TpshMatrixView.OnCellClickListener {
                override fun onCellClick(detailBean: DetailBean, index: Int) {
                    // Forwards the clicked cell's bean and index to the quote card, so the quote
                    // card shows the cell the user picked in the matrix.
                    tpshCard.showDetail(detailBean, true, index, false)
                }

            })
        }
        llContent.addView(matrixCard)
        addView(view)
    }

    /**
     * There are three outcomes. If available is false, the tip shows data_unavailable. If it is
     * available but bean is null, the tip shows no_data. Otherwise the tip is hidden and both
     * cards receive the same bean.
     */
    fun setData(available: Boolean, bean: BillTPSHBean?) {
        if (available) {
            if (bean != null) {
                tip.visibility = View.GONE
                llContent.visibility = View.VISIBLE
                tpshCard.setData(bean)
                matrixCard.setData(bean)
            } else {
                tip.visibility = View.VISIBLE
                tip.text = resources.getString(StringIds.no_data)
                llContent.visibility = View.GONE
            }
        } else {
            tip.visibility = View.VISIBLE
            tip.text = resources.getString(StringIds.data_unavailable)
            llContent.visibility = View.GONE
        }

    }

}
