package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.compositionLocalOf
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController

/**
 * The rows' controller, provided by the vertical rows screen around its rows; it needs the
 * screen's scope and position provider, so there is no default.
 */
val LocalVerticalRowsController =
    compositionLocalOf<StbRowsVerticalComponentController> { error("LocalVerticalRowsController is not provided") }
