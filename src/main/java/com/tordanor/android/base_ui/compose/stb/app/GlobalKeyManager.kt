/*
 * Bundles a key handler, an optional function returning a blocked-UI state, and a settable second
 * listener that starts null.
 */
package com.tordanor.android.base_ui.compose.stb.app

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.runtime.State
import kotlin.reflect.KFunction0

class GlobalKeyManager(
    val onKeyListener: (KeyEvent) -> Boolean,
    val uiBlocked: KFunction0<State<Boolean>>?
) {
    var uniqueKeyListener: ((KeyEvent) -> Boolean)? = null
}
