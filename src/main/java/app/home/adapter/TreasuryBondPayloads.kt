package app.home.adapter

import app.tablediff.TablePatch

/** The treasury card's table config changed: the table is bound again whole. */
object TabConfigChanged

/** Only cells of the treasury table changed: the patch is applied to the table in place. */
data class TabListChange(val update: TablePatch.CellPatch)

/** The treasury card's line chart data changed. */
object LineChartChanged
