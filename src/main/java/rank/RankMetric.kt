package rank

/**
 * 实时排行的排序指标，依次对应排行页的各个标签。
 */
enum class RankMetric(val key: String, val label: String) {
    PCT_CHANGE("pctChange", "涨跌幅"),
    TURN_OVER_RATE("turnOverRate", "换手率"),
    TRADE_AMOUNT("tradeAmount", "成交额"),
    TRADE_VOLUME("tradeVolume", "成交量"),
    AMPLITUDE("amplitude", "振幅"),
    QUALITY_RATIO("qualityRatio", "保价率");

    companion object {
        fun labels(): List<String> = entries.map { it.label }

        /** An index outside the tabs gives [PCT_CHANGE]. */
        fun fromIndex(index: Int): RankMetric = entries.getOrElse(index) { PCT_CHANGE }

        /** An unknown or missing name gives [PCT_CHANGE]. */
        fun fromName(name: String?): RankMetric = entries.firstOrNull { it.name == name } ?: PCT_CHANGE
    }
}
