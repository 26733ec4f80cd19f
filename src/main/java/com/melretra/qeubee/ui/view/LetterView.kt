/*
 * Vertical strip of clickable letters that reports the tapped letter to a single registered
 * listener. populate appends one equally weighted TextView per letter, using either the given list
 * or a default uppercase set. The listener can be set at any time, because each click reads it
 * only when the click happens.
 */
package com.melretra.qeubee.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ColorRes

class LetterView(private val context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    private var listener: OnCharacterClickListener? = null

    interface OnCharacterClickListener {
        fun onCharacterClick(character: String)
    }

    init {
        this.orientation = VERTICAL
    }

    /**
     * Weight 1 on each child makes the vertical layout share its height equally among the letters.
     */
    fun createLetterView(letter: String): TextView {
        val p = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1.0F
        )
        return TextView(context).apply {
            layoutParams = p
            gravity = Gravity.CENTER
            isClickable = true
            text = letter
            setTextColor(context.resources.getColor(ColorRes.letterText, null))
            setOnClickListener {
                // Clicks made before a listener is set do nothing.
                listener?.onCharacterClick(letter)
            }
        }
    }

    /**
     * Views are appended rather than replaced, so calling this again adds a second set.
     */
    fun populate(isCustom: Boolean, letters: ArrayList<String>) {
        if (isCustom) {// render given letters
            letters.forEach {
                addView(createLetterView(it))
            }
        } else {// render capitalized letters
            // The default set adds 26 views.
            for (i in 65..90) {
                addView(createLetterView(i.toChar().toString()))
            }
        }
    }

    fun setOnCharacterClickListener(listener: OnCharacterClickListener) {
        this.listener = listener
    }
}
