package app.home.adapter

/** The credit-spread card's one row ([HomeMimeVoHolder]); its data comes through the holder's setData. */
object MimeVoItem
