package app.home.adapter

import android.view.View

/** A tap on the open-market card's icon; the view is the card's content container. */
fun interface OnOpenMarketClickListener {
    fun onClick(view: View)
}
