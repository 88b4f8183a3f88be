/*
 * Supplies CustomFocusManager through composition, creating a new default when nothing provides
 * one.
 */
@file:JvmName("LocalCustomFocusManagerKt")

package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalCustomFocusManager = compositionLocalOf<CustomFocusManager> {
    CustomFocusManager()
}
