/*
 * Composition local whose default, used when nothing is provided, is a new
 * MobilePlayerOnScreenCoordinatesHelper.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.compositionLocalOf

internal val LocalOnScreenCoordinatesHelper =
    compositionLocalOf { MobilePlayerOnScreenCoordinatesHelper() }
