package subscription

/** Who holds a subscription: a page, an owner object, or the app. */
enum class CalculationResult { PAGE, OWNER, GLOBAL }
