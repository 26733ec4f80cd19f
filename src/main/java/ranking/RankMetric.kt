package ranking

/** The ranking screens' name for [rank.RankMetric]. */
typealias RankMetric = rank.RankMetric
