package app.mimevo

/**
 * Result of building the spread matrix curve.
 */
data class MimeVoCurveBuildResult(
    val labels: List<String>,
    val selectedLabel: String,
    val state: MimeVoCurveState,
)
