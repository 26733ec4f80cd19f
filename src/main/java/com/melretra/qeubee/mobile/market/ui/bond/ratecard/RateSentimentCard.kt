/*
 * Shows market sentiment: up and down counts, plus three weighted bars for the tkn, trd and gvn
 * counts, each with a title and a count label. initView inflates the layout and binds the views,
 * and it must run before setData. setData writes the texts at once and then posts updateBars.
 * updateBars needs the bar row to have a width; it sets each bar's weight to its count and moves
 * the middle title and count labels to where the trd bar begins, kept clear of the labels on
 * either side.
 */
package com.melretra.qeubee.mobile.market.ui.bond.ratecard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.Dimens
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.market.bean.PowerBean

/**
 * 市场情绪
 */
class RateSentimentCard @JvmOverloads constructor(private val context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    lateinit var mTvRiseCount: TextView
    lateinit var mTvFallCount: TextView
    lateinit var mSentiTkn: View
    lateinit var mTknTitle: TextView
    lateinit var mTKNCount: TextView
    lateinit var mTrdTitle: TextView
    lateinit var mGvnTitle: TextView
    lateinit var mSentiTrd: View
    lateinit var mTRDCount: TextView
    lateinit var mSentiGvn: View
    lateinit var mGVNCount: TextView


    init {
        orientation = VERTICAL
    }

    // 按数量占比计算对应的宽度
    private fun barWidth(value: Int, total: Int, chartWidth: Int): Int {
        // Zero or negative input gives 0. Otherwise the width is proportional: chartWidth 300,
        // value 30 and total 120 give 9000 / 120 = 75 px, truncated toward zero.
        return if (total <= 0 || value <= 0) {
            0
        } else {
            (chartWidth * value).toFloat().div(total).toInt()
        }
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.ll_rate_card_market_sentiment, this, false)
        mTvRiseCount = view.findViewById(ResourceIds2.riseCountView)
        mTvFallCount = view.findViewById(ResourceIds2.fallCountView)
        mSentiTkn = view.findViewById(ResourceIds2.tknBar)
        mTknTitle = view.findViewById(ResourceIds2.tknTitle)
        mTKNCount = view.findViewById(ResourceIds2.tknCount)
        mTrdTitle = view.findViewById(ResourceIds2.trdTitle)
        mSentiTrd = view.findViewById(ResourceIds2.trdBar)
        mTRDCount = view.findViewById(ResourceIds2.trdCount)
        mSentiGvn = view.findViewById(ResourceIds2.gvnBar)
        mGvnTitle = view.findViewById(ResourceIds2.gvnTitle)
        mGVNCount = view.findViewById(ResourceIds2.gvnCount)
        addView(view)
    }

    /**
     * trdWidth is the tkn bar's width, which is where the trd bar starts, so both the title row
     * and the count row line up with that point.
     */
    private fun placeLabels(chartWidth: Int, trdWidth: Int) {
        placeLabelGroup(mTrdTitle, mTknTitle, mGvnTitle, chartWidth, trdWidth)
        placeLabelGroup(mTRDCount, mTKNCount, mGVNCount, chartWidth, trdWidth)
    }

    /**
     * trd label左边距下限tknScale，上限gvnScale - trdView.width - tknTvGap
     */
    private fun placeLabelGroup(
        trdView: TextView,
        tknView: TextView,
        gvnView: TextView,
        chartWidth: Int,
        trdWidth: Int
    ) {
        val tknTvGap = resources.getDimensionPixelSize(Dimens.label_gap) //第一个label和初始rate label边界距离
        // Before layout, left and right read 0. The gvn label is then taken as right-aligned in
        // the chart, and the tkn label as starting at 0.
        val gvnX = if (gvnView.left > 0) gvnView.left else chartWidth - gvnView.width
        val gvnScale = gvnX.coerceAtLeast(0)
        val tknScale = (if (tknView.right > 0) tknView.right else tknView.width) + tknTvGap
        val maxTrdX = (gvnScale - trdView.width - tknTvGap).coerceAtLeast(0)
        // The trd label stays at least tknTvGap right of the tkn label and tknTvGap left of the
        // gvn label. With gap 8, tkn right 40, gvn left 260 and trd width 50, the range is
        // 48..202, so a bar start of 75 stays at 75 and 20 becomes 48. If the labels crowd so much
        // that the range is empty, the lower bound wins.
        val trdX = when {
            tknScale > maxTrdX -> tknScale
            else -> trdWidth.coerceIn(tknScale, maxTrdX)
        }
        setLeftMargin(trdView, trdX)
    }

    private fun setBarWeight(view: View, value: Float) {
        (view.layoutParams as LinearLayout.LayoutParams).let {
            // Unchanged weights are skipped, because reassigning layoutParams requests a new
            // layout.
            if (it.weight == value) return
            it.weight = value
            view.layoutParams = it
        }
    }

    private fun updateBars(data: PowerBean) {
        // The parent's width is 0 before its first layout pass, and in that case the bars and
        // labels are left as they were.
        val chartWidth = (mSentiTkn.parent as? View)?.width ?: 0
        if (chartWidth <= 0) {
            return
        }
        val tkn = data.tkn ?: 0
        val trd = data.trd ?: 0
        val gvn = data.gvn ?: 0

        val totalCount = tkn + trd + gvn

        // The weights are the raw counts, so the row is split in their ratio: 30, 60 and 30 give a
        // quarter, a half and a quarter.
        setBarWeight(mSentiTkn, tkn.toFloat())
        setBarWeight(mSentiTrd, trd.toFloat())
        setBarWeight(mSentiGvn, gvn.toFloat())

        placeLabels(chartWidth, barWidth(tkn, totalCount, chartWidth))
    }

    private fun setLeftMargin(name: View, value: Int) {
        (name.layoutParams as RelativeLayout.LayoutParams).let {
            it.leftMargin = value
            name.layoutParams = it
        }
    }


    @SuppressLint("SetTextI18n")
    fun setData(sentimentInfo: PowerBean?) {
        // A null bean leaves every view unchanged. A null up or down count shows empty text, and
        // null bar counts show 0.
        sentimentInfo?.let {
            mTvRiseCount.text = it.up?.toString() ?: ""
            mTvFallCount.text = it.down?.toString() ?: ""
            mTKNCount.text = "${it.tkn ?: 0}笔"
            mTRDCount.text = "${it.trd ?: 0}笔"
            mGVNCount.text = "${it.gvn ?: 0}笔"
            // This is deferred to the message queue, and updateBars returns early if the chart
            // still has no width by then.
            post {
                updateBars(it)
            }
        }
    }

}
