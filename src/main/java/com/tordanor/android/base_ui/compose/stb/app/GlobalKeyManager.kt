package com.tordanor.android.base_ui.compose.stb.app

import androidx.compose.ui.input.key.KeyEvent
import kotlin.reflect.KFunction

/**
 * uiBlocked may be null, so callers must check it before invoking it.
 */
class GlobalKeyManager(
    val onKeyListener: (KeyEvent) -> Boolean,
    val uiBlocked: KFunction<Boolean>?
) {
    var uniqueKeyListener: ((KeyEvent) -> Boolean)? = null
}
