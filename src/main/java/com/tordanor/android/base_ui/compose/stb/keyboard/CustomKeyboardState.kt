/*
 * Snapshot of one keyboard's settings and content, from language and shift state to rows and the
 * optional extra row.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto

data class CustomKeyboardState(
    val currentLang: String,
    val keyboardType: KeyboardType,
    val shifted: Shifted,
    val numbers: ListDto<String>,
    val isThaiLang: Boolean,
    val defaultSymbol: String,
    val additionalRowParams: AdditionalRowParams?,
    val isShowSpecialSymbols: Boolean,
    val alphabet: MapDto<String, List<String>?>?,
    val rows: ListDto<List<String>>
)
