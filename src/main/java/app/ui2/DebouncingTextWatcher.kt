/*
 * Passes beforeTextChanged and onTextChanged through at once, but reschedules the wrapped
 * afterTextChanged on each edit, so only the last edit within delayMillis reaches it.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * 延迟分发 afterTextChanged 的 TextWatcher 包装器，用于降低抖动。
 */
class DebouncingTextWatcher(
    private val textWatcher: TextWatcher,
    private val delayMillis: Long
) : TextWatcher {
    /**
     * Bound to the main looper, so the delayed afterTextChanged runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        textWatcher.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        textWatcher.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        // Cancelling the previous runnable is what collapses bursts: edits at 0, 100 and 200 ms
        // with a 300 ms delay give one call at 500 ms. The same Editable is passed, so the wrapped
        // watcher sees its content at run time.
        pendingRunnable?.let(handler::removeCallbacks)
        val runnable = Runnable { textWatcher.afterTextChanged(s) }
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
