package zn

import app.subscription2.SubscriptionArgs

/** The ids a gateway subscription filters its messages by (e.g. the codes of the circulating bonds). */
data class EventArgs(val tids: List<String>) : SubscriptionArgs
