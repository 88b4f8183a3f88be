package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.compositionLocalOf

/**
 * Reads with no provider above them fall back to a controller built by this factory.
 */
val LocalVerticalRowsController =
    compositionLocalOf { StbMainScreenVerticalComponentController() }
