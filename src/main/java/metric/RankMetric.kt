package metric

/** The ranking view model's name for [rank.RankMetric]. */
typealias RankMetric = rank.RankMetric
