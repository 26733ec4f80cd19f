package app.mimevo

import trading.timeline.BondTypes

/** The bond type's name as the matrix tabs show it ([MimeVoCellFormatter.typeLabel]). */
object BondTypeLabels {
    fun typeLabel(type: BondTypes.BondType): String = type.label
}
