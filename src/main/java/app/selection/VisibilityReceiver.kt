package app.selection

/**
 * A page that its host tells whether it is the visible, selected page, and why ([source]).
 */
interface VisibilityReceiver {
    fun setVisible(visible: Boolean, source: String)
}
