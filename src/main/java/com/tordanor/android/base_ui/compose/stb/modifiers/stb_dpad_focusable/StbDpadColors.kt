/*
 * Bundles three Modifier values, for default, focused and selected states; data-class equality
 * compares all three.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.ui.Modifier

data class StbDpadColors (
    val defaultBgMod: Modifier,
    val focusedBgMod :  Modifier,
    val selectedBgMod :  Modifier
)
