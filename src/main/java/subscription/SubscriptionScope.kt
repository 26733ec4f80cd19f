package subscription

/** Who holds a subscription: a page, an owner object, or the app. */
enum class SubscriptionScope { PAGE, OWNER, GLOBAL }
