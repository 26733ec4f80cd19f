/*
 * Shows a dialog fragment with one index's quote and intraday timeline chart. newInstance packs
 * the page origin, index code, title, country and term into arguments, and setupViews reads them
 * back. onFirstShow asks the view model for time-series data with those values, and each chart
 * state collected in setupListeners goes to bindChart. The argument keys must match between
 * newInstance and setupViews. The chart is reset in onDestroyView before the binding goes away.
 */
package app.calendar.trend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.base.BaseBindingDialogFragment
import app.chart3.ChartData
import app.keyboard.BpStatusMapper
import app.keyboard.ResourceUtils
import com.melretra.qeubee.mobile.databinding.DialogMarketDetailBinding
import com.melretra.qeubee.mobile.home.bean.ChartViewTowDayBean
import com.melretra.qeubee.mobile.home.viewmodel.MarkedDetailDialogViewModel

class MarketDetailDialog : BaseBindingDialogFragment<DialogMarketDetailBinding>() {
    private var indexCode: String? = null
    private var title: String? = null
    private var country: String? = null
    private var term: String? = null
    private val viewModel by viewModels<MarkedDetailDialogViewModel>()
    /**
     * Defaults to 1, both here and when the argument is missing.
     */
    private var pageFrom = 1

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogMarketDetailBinding {
        return DialogMarketDetailBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // The `?: 1` covers a null arguments bundle, while getInt's default covers a missing key.
        pageFrom = arguments?.getInt("type_page_from", 1) ?: 1
        indexCode = arguments?.getString("indexIc")
        title = arguments?.getString("title")
        country = arguments?.getString("country")
        term = arguments?.getString("term")
    }

    override fun setupListeners() {
        // Null results from the shared flow are skipped, so only non-null states reach bindChart.
        viewModel.chartState.collectShared { result -> result?.let { bindChart(it) } }
    }

    override fun observeData() {
    }

    override fun onFirstShow() {
        viewModel.requestTimeSeriesDat(pageFrom, indexCode, country, term)
    }

    private fun bindChart(result: ChartViewTowDayBean) {
        val itemResult = result.data
        // Skips all binding when getBinding returns null.
        val binding = getBinding() ?: return
        binding.apply {
            // Falls back to the title argument when the result's index name is null or empty.
            valueText.text = if (itemResult.indexName.isNullOrEmpty()) title else itemResult.indexName
            timeText.text = itemResult.formattedPrice
            timeText.setTextColor(
                ResourceUtils.getColorFromApp(
                    BpStatusMapper.getTextColorRes(
                        itemResult.bp,
                        itemResult.isGreenUpRedDown
                    )
                )
            )
            // The change text and its background are set only when a background resource comes
            // back. On null, both keep whatever they showed before.
            BpStatusMapper.getBackgroundRes(
                itemResult.bp,
                itemResult.isGreenUpRedDown
            )?.let {
                changeText.text = itemResult.formattedPchg
                changeText.setBackgroundResource(it)
            }
            // Null quotation lists become empty lists, so the chart always gets non-null series.
            // preVal is converted to Float only when present.
            timelineChart.setChartData(
                ChartData(
                    itemResult.preQuotation ?: emptyList(),
                    itemResult.realtimeQuotation ?: emptyList(),
                    itemResult.tradingRatio,
                    itemResult.preVal?.toFloat(),
                    itemResult.type,
                    preBlankRatio = itemResult.preBlankRatio,
                    totalTradingSeconds = itemResult.totalTradingSeconds
                ), result.config
            )
            priceText.text = itemResult.preTradeDate
            titleText.text = itemResult.tradeDate
        }
    }

    override fun onDestroyView() {
        getBinding()?.timelineChart?.resetChart()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            pageFrom: Int,
            indexCode: String? = null,
            title: String? = null,
            country: String? = null,
            term: String? = null
        ): MarketDetailDialog {
            return MarketDetailDialog().apply {
                arguments = bundleOf(
                    "type_page_from" to pageFrom,
                    "indexIc" to indexCode,
                    "title" to title,
                    "country" to country,
                    "term" to term
                )
            }
        }
    }
}
