/*
 * Bundles keyboard sizes, label and hint text, language lists and row modifiers into one immutable
 * value, so equality compares every field and copy() makes variants.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * The constructor has no defaults, so every caller must supply all twelve values.
 */
data class KeyboardBaseSettings(
    val buttonSpacing: Dp,
    val squareButtonSize: Dp,
    val wideButtonWidth: Dp,
    val numsAlphabet: ListDto<String>,
    val actionButtonMaxWidth: Dp,
    val actionButtonMediumWidth: Dp,
    val actionButtonThaiWidth: Dp,
    val keyboardLabelText: String,
    val keyboardHintText: String,
    val appLangList: ListDto<String>,
    val topRowModifier: Modifier,
    val bottomRowModifier: Modifier,
)
