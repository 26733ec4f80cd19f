/*
 * Shows bill rate details as a grid with one row per term and three institution columns inside a
 * MatrixView, and remembers which cell was picked. setData flattens the bean through buildRows
 * into term-major triples and takes each row's label from every third entry. It then resolves the
 * selection, either from the stored key or from a fallback, and hands the rows, sequence keys and
 * index to the chart. A click stores the cell's key before calling the listener, so a later
 * setData keeps that cell selected if its term, term name and institution still match.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.base.http.resp.DetailBean
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ResourceIdsMain
import trading.timeline.BondTypes
import v6.DensityUtils
import home.matrix.MatrixView

class TpshMatrixView(context: Context): LinearLayout(context) {


    lateinit var matrixChart: MatrixView
        private set
    private var listener: OnCellClickListener? = null
    private var selectedKey: CellSelectionKey? = null
    private val columnLabels = mutableListOf("", "双国股(普国)", "国贴大商", "双大商")
    private val sequenceKeys = mutableListOf<String>()

    companion object {
        // Fixed column order: every term row gets exactly these three cells, which is why setData
        // chunks by 3 and defaultSelectionIndex subtracts 3.
        private val STATE_OWNED_TERM_KEYS = listOf("bothStateOwned", "stateOwnedDscBigCityBank", "bothBigCityBank")

        /**
         * Expands every distinct term into one cell per institution column.
         * Entries from the main details take precedence over the term map entries.
         */
        fun buildRows(tpshBean: BillTPSHBean): List<DetailBean> {
            val mainRows = tpshBean.details?.filterNotNull() ?: emptyList()
            // When details is empty the result is empty, even if termMap holds entries.
            if (mainRows.isEmpty()) {
                return ArrayList()
            }

            val supplementRows = mutableListOf<DetailBean>()
            tpshBean.termMap?.bothStateOwned?.filterNotNull()?.let(supplementRows::addAll)
            tpshBean.termMap?.stateOwnedDscBigCityBank?.filterNotNull()?.let(supplementRows::addAll)
            tpshBean.termMap?.bothBigCityBank?.filterNotNull()?.let(supplementRows::addAll)

            // Rows come in first-seen order, main details before termMap entries.
            val termRows = dedupeTermRows(mainRows + supplementRows)
            val cellLookup = linkedMapOf<DetailCellKey, DetailBean>()
            // Supplement cells go in first so that main cells with the same row key and
            // institution overwrite them.
            supplementRows.forEach { row ->
                cellLookup[DetailCellKey(buildRowKey(row.term, row.termName), row.institution)] = row
            }
            mainRows.forEach { row ->
                cellLookup[DetailCellKey(buildRowKey(row.term, row.termName), row.institution)] = row
            }

            // A missing cell becomes a placeholder that carries only term, termName and the column
            // key. Two terms give six entries: three for the first term, then three for the
            // second.
            return termRows.flatMap { row ->
                STATE_OWNED_TERM_KEYS.map { key ->
                    cellLookup[DetailCellKey(buildRowKey(row.term, row.termName), key)]
                        ?: DetailBean(null, row.term, row.termName, key, null, null, null, null, null)
                }
            }
        }

        fun toCellSelectionKey(detail: DetailBean?): CellSelectionKey? {
            if (detail == null) {
                return null
            }
            return CellSelectionKey(
                term = detail.term,
                termName = detail.termName,
                institution = detail.institution,
            )
        }

        // Rows whose term and termName are both null or empty are dropped. Because buildRowKey
        // maps null to empty, a null field and an empty one count as the same key.
        fun dedupeTermRows(rows: List<DetailBean>): List<TermRow> {
            val includedRowKeys = mutableSetOf<String>()
            return rows
                .mapNotNull { row ->
                    val term = row.term
                    val termName = row.termName
                    if (term.isNullOrEmpty() && termName.isNullOrEmpty()) {
                        return@mapNotNull null
                    }
                    val rowKey = buildRowKey(term, termName)
                    if (!includedRowKeys.add(rowKey)) {
                        return@mapNotNull null
                    }
                    TermRow(term, termName)
                }
        }

        // Gives null when there is no key or no match. All three fields must be equal, so a
        // placeholder cell can match too.
        fun findSelectedIndex(displayDetails: List<DetailBean>, selectedKey: CellSelectionKey?): Int? {
            if (selectedKey == null) {
                return null
            }
            val index = displayDetails.indexOfFirst { detail ->
                detail.term == selectedKey.term &&
                        detail.termName == selectedKey.termName &&
                        detail.institution == selectedKey.institution
            }
            return index.takeIf { it >= 0 }
        }

        // This is the first cell of the last term row: with 6 entries it is 3, and with fewer than
        // 3 it is 0.
        fun defaultSelectionIndex(displayDetails: List<DetailBean>): Int {
            return (displayDetails.size - 3).coerceAtLeast(0)
        }

        // For example, term "a" with a null termName gives "a|".
        fun buildRowKey(term: String?, termName: String?): String {
            return "${term.orEmpty()}|${termName.orEmpty()}"
        }

        private data class DetailCellKey(
            val rowKey: String,
            val institution: String?,
        )
    }

    init {
        orientation = VERTICAL
        setupMatrixChart()
        background = AppCompatResources.getDrawable(context, ResourceIdsMain.billCardBackground)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dpToPx(10f)
        }
        // Padding is in raw pixels, unlike the top margin, which is converted from dp.
        setPadding(10, 10, 10, 10)
    }


    private fun setupMatrixChart() {
        matrixChart = MatrixView(context, null)
        addView(matrixChart)
        matrixChart.setOnMatrixCellClickListener(object : MatrixView.MatrixCellClickListener {
            override fun onBillCellClick(
                type: BondTypes.BondType,
                item: Any,
                rowIndex: Int,
                columnIndex: Int,
                position: Int
            ) {

                // Items that are not DetailBean are ignored, so neither the selection nor the
                // listener changes.
                if (item is DetailBean) {
                    selectedKey = toCellSelectionKey(item)
                    listener?.onCellClick(item,position)
                }

            }

        })

    }

    fun setData(bean: BillTPSHBean?) {
        // A null bean or empty details returns early and leaves the chart's current content as it
        // is.
        if (bean == null || bean.details.isNullOrEmpty()) {
            return
        }
        val fullRows = buildRows(bean)
        if (fullRows.isEmpty()) {
            return
        }
        matrixChart.removeAllViews()
        // Each chunk of three cells is one term row, and its label is the first cell's termName,
        // blank if null.
        val terms = fullRows.chunked(3).map { it.firstOrNull()?.termName ?: "" }.toList()
        matrixChart.bindTermRows(columnLabels, terms)
        sequenceKeys.clear()
        if (bean.sequenceMap != null && bean.sequenceMap!!.keys.isNotEmpty()) {
            // Keys are copied in the map's iteration order and cleared first, so a bean without
            // sequenceMap sends an empty list.
            sequenceKeys.addAll(bean.sequenceMap!!.keys)
        }
        // fullRows is non-empty here, so the fallback index is always in range.
        val selectedIndex = findSelectedIndex(fullRows, selectedKey)
            ?: defaultSelectionIndex(fullRows)
        // The stored key is reset to the resolved cell, so a fallback selection also carries over
        // to the next setData.
        selectedKey = toCellSelectionKey(fullRows[selectedIndex])
        matrixChart.selectDetail(sequenceKeys, fullRows, selectedIndex)
    }

    interface OnCellClickListener {
        fun onCellClick(bean: DetailBean,position: Int)
    }

    fun setOnTPSHMatrixCellClick(listener: OnCellClickListener) {
        this.listener = listener
    }

    data class CellSelectionKey(
        val term: String?,
        val termName: String?,
        val institution: String?,
    )

    data class TermRow(
        val term: String?,
        val termName: String?,
    )

}
