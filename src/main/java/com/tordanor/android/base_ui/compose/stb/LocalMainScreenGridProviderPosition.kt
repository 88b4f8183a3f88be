/*
 * Supplies a CompositionLocal whose default, used when nothing above provides one, is a fresh
 * StbProviderPositionMainScreenGrid.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalMainScreenGridProviderPosition = compositionLocalOf {
    StbProviderPositionMainScreenGrid()
}
