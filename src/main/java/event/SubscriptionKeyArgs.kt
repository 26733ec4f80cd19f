package event

typealias GroupKeyArg = app.subscriptionargs.GroupKeyArg

typealias FuturesKeyArg = app.subscriptionargs.FuturesKeyArg

/** A gateway subscription's arguments. */
typealias EventArgs = app.subscription2.SubscriptionArgs
