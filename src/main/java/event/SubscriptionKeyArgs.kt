package event

/** A gateway subscription's arguments. */
typealias EventArgs = app.subscription2.SubscriptionArgs
