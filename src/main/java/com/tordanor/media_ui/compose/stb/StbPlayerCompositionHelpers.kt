/*
 * Provides a composition local whose default is a new StbFocusHelper.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

internal val LocalFocusHelper = compositionLocalOf { StbFocusHelper() }
