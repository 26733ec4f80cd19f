/*
 * An image view that works as a checkbox: a click calls toggle, toggle goes through setChecked,
 * and setChecked swaps the checked and unchecked images and notifies the single registered
 * listener, but only when the state actually changes.
 */
package com.melretra.qeubee.mobile.option.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import app.resources.ResourceIdsMain

class CheckBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {
    private var checked = false
    private var checkedChangeListener: ((view: CheckBoxView, isChecked: Boolean) -> Unit)? = null

    init {
        // The image starts unchecked to match the initial field, and no listener call is made for
        // it.
        setImageResource(ResourceIdsMain.checkboxUnchecked)
        setOnClickListener { view -> this.toggle() }
    }

    override fun isChecked() = checked

    override fun setChecked(isChecked: Boolean) {
        // Setting the current value again does nothing, so the listener fires once per real
        // change.
        if (checked != isChecked) {
            checked = isChecked
            setImageResource(if (checked) ResourceIdsMain.checkboxChecked else ResourceIdsMain.checkboxUnchecked)
            checkedChangeListener?.invoke(this, checked)
        }
    }

    fun setOnCheckedChangeListener(checkedListener: ((view: CheckBoxView, isChecked: Boolean) -> Unit)?) {
        this.checkedChangeListener = checkedListener
    }

    override fun toggle() {
        isChecked = !checked
    }
}
