package com.tordanor.android.base_ui.common

import android.view.KeyEvent

/** Sees a key event before the layout dispatches it; returning true consumes the event. */
fun interface OnDispatchKeyListener {
    fun onDispatchKey(event: KeyEvent): Boolean
}
