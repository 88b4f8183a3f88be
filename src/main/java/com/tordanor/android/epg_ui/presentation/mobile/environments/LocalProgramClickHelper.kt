/*
 * Exposes GridClickHelper through composition; reading it without a provider throws
 * IllegalStateException.
 */
@file:JvmName("GridClickHelperKt")

package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.compositionLocalOf

val LocalProgramClickHelper = compositionLocalOf<GridClickHelper> {
    error("No GridClickHelper provided!")
}
