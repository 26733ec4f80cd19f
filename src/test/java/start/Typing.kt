package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/** Typing for the start: -Dstart.type=TEXT types TEXT into the first input field the top screen shows, as a user does. */
object Typing {
    fun type(activity: Activity?, text: String) {
        val field = activity?.window?.decorView?.let(::firstInput) ?: return println("type: the screen shows no input field")
        field.requestFocus()
        field.setText(text)
        field.setSelection(text.length)
        println("type: $text")
    }

    private fun firstInput(view: View): EditText? = when {
        !view.isShown -> null
        view is EditText && view.isEnabled -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstInput(view.getChildAt(it)) }
        else -> null
    }
}
