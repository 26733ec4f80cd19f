package lifecycle

import app.activation.PageActivationSignal

/** A page told by its host when it becomes visible or hidden. */
interface PageVisibilityListener {
    fun onVisibilityChanged(visible: Boolean, signal: PageActivationSignal)
}
