package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.MutableIntState

/**
 * Stays null unless a provider above sets the focused row's key state.
 */
val LocalInternalKeyStateProvider = compositionLocalOf<MutableIntState?> {
    null
}
