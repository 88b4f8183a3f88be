/*
 * Supplies a default manager whose handler returns false for every key and has no blocked-state
 * source.
 */
package com.tordanor.android.base_ui.compose.stb.app

import androidx.compose.runtime.compositionLocalOf

val LocalGlobalKeyManager = compositionLocalOf {
    GlobalKeyManager(onKeyListener = { false }, uiBlocked = null)
}
