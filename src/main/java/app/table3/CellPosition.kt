package app.table3

/** Key of a cell background level in TableConfig.cellBackgroundLevels. */
typealias CellPosition = String

/** A cell's background level; a configured level replaces the rise/fall background. */
typealias BackgroundLevel = CellPosition
