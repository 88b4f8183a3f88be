/*
 * A ConstraintLayout that offers key events to one optional listener before normal dispatch, and
 * stops dispatch when the listener returns true. Both dispatch overrides are final, so subclasses
 * cannot skip the listener. With no listener, or when it returns false, events go to the
 * ConstraintLayout dispatch.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.tordanor.android.base_core.qa.SPlog

open class HandlerKeyByConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @JvmField
    var globalFragmentDispatchKeyListener: OnDispatchKeyListener? = null

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        SPlog.d("KEYHAND", "Key Handler $event")
        // A null listener gives null, which is not true, so dispatch continues to super.
        val globalResult = globalFragmentDispatchKeyListener?.onDispatchKey(event)
        if (globalResult == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        SPlog.d("KEYHAND", "Key Handler dispatchKeyShortcutEvent $event")
        if (event == null) {
            return super.dispatchKeyEvent(event)
        }

        // Shortcut events go through the same listener first, so one handler sees both kinds.
        val globalResult = globalFragmentDispatchKeyListener?.onDispatchKey(event)
        if (globalResult == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun setGlobalDispatchKeyListener(listener: OnDispatchKeyListener) {
        globalFragmentDispatchKeyListener = listener
    }
}
