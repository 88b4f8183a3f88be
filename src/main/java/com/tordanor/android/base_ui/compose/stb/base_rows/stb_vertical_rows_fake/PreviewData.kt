/*
 * Pairs an enable flag with the selected row values, which may be null.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues

internal data class PreviewData(
    val isEnable: Boolean,
    val entity: SelectedRowValues?,
)
