package app.home.adapter

import android.view.View
import app.mimevo.MimeVoSelection

/** What the credit-spread card ([HomeMimeVoAdapter]) hands to its page. */
interface MimeVoListener {
    /** The type or spread tab changed; the selection that follows comes through [onSelectionChanged]. */
    fun onSelectionCleared()

    /** The card shows [selection] now (tab, term, mode or date changed): its data is to be loaded. */
    fun onSelectionChanged(selection: MimeVoSelection)

    fun onCurveLabelSelected(label: String)

    /** The date was tapped; [date] (yyyy-MM-dd) is the one shown. */
    fun onDateClicked(date: String)

    /** The share button: [view] is the matrix to share, [width] and [height] its size (0 for the view's own). */
    fun onMatrixClicked(view: View, title: String, width: Int, height: Int)
}
