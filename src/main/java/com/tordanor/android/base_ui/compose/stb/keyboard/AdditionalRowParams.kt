/*
 * Groups the data for an extra keyboard row, with an optional symbol and caller, and a
 * language-row flag.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class AdditionalRowParams(
    val symbol: String?,
    val content: ListDto<String>,
    val action: KeyboardActionNew,
    val rowDirection: StbCustomAdditionalRowDirection,
    val callerParams: CallerParams?,
    val isLangRow: Boolean
)
