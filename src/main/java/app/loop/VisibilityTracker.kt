/*
 * Turns repeated visibility reports into change events. syncVisibility compares each report with
 * the stored state and calls onVisible or onInvisible only when the state flips, passing the
 * source as the reason.
 */
package app.loop

class VisibilityTracker(
    private val loopName: String,
    private val onVisible: (reason: String) -> Unit,
    private val onInvisible: (reason: String) -> Unit,
    private val logger: (String) -> Unit,
) {
    /**
     * null means unknown. Because null never equals true or false, the first report after
     * construction or reset always fires a callback, including for false.
     */
    private var lastVisible: Boolean? = null

    fun reset() {
        lastVisible = null
    }

    fun syncVisibility(
        isVisible: Boolean,
        source: String,
    ) {
        val previous = lastVisible
        if (previous == isVisible) {
            logger("$loopName skip source=$source reason=unchanged visible=$isVisible")
            return
        }
        lastVisible = isVisible
        logger("$loopName sync source=$source previous=$previous desired=$isVisible")
        if (isVisible) {
            onVisible(source)
        } else {
            onInvisible(source)
        }
    }
}
