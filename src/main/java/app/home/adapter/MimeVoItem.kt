package app.home.adapter

/** The credit-spread card's one row ([HomeMimeVoAdapter]); its data comes through the adapter's setData. */
object MimeVoItem
