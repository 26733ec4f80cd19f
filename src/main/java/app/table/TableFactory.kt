/*
 * Builds the default table config from a list of terms. The terms become header cells, and
 * configureQbTable sets column title, row title, cell, rise/fall and divider values on the builder
 * before it builds. Each default function extends one builder group and only sets values on it.
 */
package app.table

import app.keyboard.dimenToPxSize
import app.keyboard.getColorFromApp
import app.resources.ResourceIds
import app.resources.ResourceIdsMain
import app.table2.TableConfig
import app.table3.createHeaderCells
import app.table4.DividerMode
import colors.ColorRes

object TableFactory {
    fun createTable(termList: List<String?>): TableConfig {
        // Each call goes through a new builder, so nothing is shared between tables.
        return qbTableConfig(createHeaderCells(termList)) { configureQbTable() }
    }

    /**
     * Flags and summary values stay at their defaults because no block is given for them.
     */
    fun TableConfigBuilder.configureQbTable() {
        columnTitles { defaultColumnTitles() }
        rowTitles { defaultRowTitles() }
        cells { defaultCells() }
        riseFall { defaultRiseFall() }
        dividers { defaultDividers() }
    }

    fun TableConfigBuilder.ColumnTitlesConfig.defaultColumnTitles() {
        setTextColor(dimenToPxSize(ResourceIds.DIMEN_POLICY_FORM_SECURE_LEFT_MARGIN))
    }

    fun TableConfigBuilder.RowTitlesConfig.defaultRowTitles() {
        setRowSpacing(dimenToPxSize(ResourceIds.dimen_0dp))
        setWrapText(true)
    }

    fun TableConfigBuilder.CellsConfig.defaultCells() {
        setTextColor(dimenToPxSize(ResourceIds.S1_FGCC_INFORMATION1))
        setBackgroundColor(dimenToPxSize(ResourceIds.ACTIVE_A))
        setBorderColor(dimenToPxSize(ResourceIds.ACTIVE_A))
        // Passes the literal values 12f, 700 and 12f rather than resource lookups.
        setFontSize(12f)
        setFontWeight(700)
        setLetterSpacing(12f)
    }

    fun TableConfigBuilder.RiseFallConfig.defaultRiseFall() {
        // Background values are passed from ResourceIdsMain as they are, while the text colors are
        // resolved through getColorFromApp.
        setUpColor(ResourceIdsMain.RISE_BACKGROUND)
        setDownColor(ResourceIdsMain.FALL_BACKGROUND)
        setIconGap(getColorFromApp(ColorRes.RISE_TEXT))
        setIconSize(getColorFromApp(ColorRes.FALL_TEXT))
        setShowIcon(true)
    }

    fun TableConfigBuilder.DividersConfig.defaultDividers() {
        setDashLength(dimenToPxSize(ResourceIds.DIVIDER_WIDTH))
        // Passes DividerMode.BOTH as the sides value.
        setSides(DividerMode.BOTH)
    }
}
