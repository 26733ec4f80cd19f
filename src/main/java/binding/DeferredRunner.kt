/*
 * Schedules UI work and listeners against a view binding that may go away. A block runs only while
 * isActive() is true, the provider returns a binding, and flush() has not run. Every post, view
 * post, focus listener and text watcher registers a cleanup that undoes it. flush() runs those
 * cleanups once, after which blocks do nothing and new cleanups run at once. resetFlushed() lets
 * the runner accept work again.
 */
package binding

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class DeferredRunner(
    private val bindingProvider: () -> ViewBinding?,
    private val isActive: () -> Boolean
) {
    private val handler = Handler(Looper.getMainLooper())
    private val pendingCleanups = mutableListOf<() -> Unit>()
    private val viewCallbacks = mutableMapOf<Runnable, View>()
    /**
     * Set by flush() and cleared by resetFlushed(); while it is true, blocks are skipped and
     * addCleanup runs its argument immediately.
     */
    private var flushed: Boolean = false

    fun resetFlushed() {
        if (flushed) flushed = false
    }

    fun flush() {
        if (flushed) return
        flushed = true
        // The snapshot and clear happen before any cleanup runs, and runCatching swallows each
        // failure so one throwing cleanup does not stop the rest.
        val cleanups = pendingCleanups.toList()
        pendingCleanups.clear()
        cleanups.forEach { cleanup ->
            runCatching { cleanup() }
        }
    }

    fun runSafely(block: ViewBinding.() -> Unit) {
        // On the main thread the block runs synchronously; from any other thread it is posted to
        // the main looper, and the active check happens only when it runs. These posts are not
        // tracked for cleanup.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runIfActive(block)
        } else {
            handler.post {
                runIfActive(block)
            }
        }
    }

    fun post(block: ViewBinding.() -> Unit): Runnable {
        val runnable = Runnable { runIfActive(block) }
        handler.post(runnable)
        // On flush the cleanup removes the runnable from the handler; the returned runnable can
        // also be passed to cancel() before that.
        addCleanup { handler.removeCallbacks(runnable) }
        return runnable
    }

    fun postDelayed(delayMillis: Long, block: ViewBinding.() -> Unit): Runnable {
        val runnable = Runnable { runIfActive(block) }
        handler.postDelayed(runnable, delayMillis)
        addCleanup { handler.removeCallbacks(runnable) }
        return runnable
    }

    fun postBlockDelayed(view: View, delayMillis: Long, block: ViewBinding.() -> Unit): Runnable {
        val runnable = Runnable { runIfActive(block) }
        view.postDelayed(runnable, delayMillis)
        // Recording the view lets cancel() remove the callback from the same view it was posted
        // to.
        viewCallbacks[runnable] = view
        addCleanup {
            view.removeCallbacks(runnable)
            viewCallbacks.remove(runnable)
        }
        return runnable
    }

    fun cancel(runnable: Runnable?) {
        runnable ?: return
        handler.removeCallbacks(runnable)
        // Covers both kinds of post: handler removal handles post and postDelayed, and the map
        // lookup handles postBlockDelayed. A null argument is ignored.
        viewCallbacks.remove(runnable)?.removeCallbacks(runnable)
    }

    fun setFocusListener(view: View, block: ViewBinding.(hasFocus: Boolean) -> Unit) {
        val listener = View.OnFocusChangeListener { _, hasFocus ->
            runSafely { block(hasFocus) }
        }
        view.onFocusChangeListener = listener
        addCleanup {
            // The identity check stops flush from clearing a listener that other code installed
            // later.
            if (view.onFocusChangeListener === listener) {
                view.onFocusChangeListener = null
            }
        }
    }

    fun addTextWatcher(
        textView: TextView,
        beforeTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        onTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        afterTextChanged: (ViewBinding.(Editable?) -> Unit)? = null
    ): TextWatcher {
        // Each callback goes through runSafely, so text events are dropped while inactive or after
        // flush.
        val watcher = CallbackTextWatcher(this, beforeTextChanged, onTextChanged, afterTextChanged)
        textView.addTextChangedListener(watcher)
        addCleanup {
            textView.removeTextChangedListener(watcher)
        }
        return watcher
    }

    fun addCleanup(cleanup: () -> Unit) {
        if (flushed) {
            cleanup()
        } else {
            pendingCleanups.add(cleanup)
        }
    }

    private fun runIfActive(block: ViewBinding.() -> Unit) {
        if (flushed) return
        if (isActive()) {
            bindingProvider()?.let { binding ->
                block(binding)
            }
        }
    }

    private class CallbackTextWatcher(
        private val runner: DeferredRunner,
        private val beforeTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)?,
        private val onTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)?,
        private val afterTextChanged: (ViewBinding.(Editable?) -> Unit)?
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // A null callback makes the matching event a no-op.
            val block = beforeTextChanged ?: return
            runner.runSafely { block(s, start, count, after) }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val block = onTextChanged ?: return
            runner.runSafely { block(s, start, before, count) }
        }

        override fun afterTextChanged(s: Editable?) {
            val block = afterTextChanged ?: return
            runner.runSafely { block(s) }
        }
    }
}
