/*
 * Forwards a title resource, a second string resource, a modifier and a colour unchanged to the
 * settings subtitle text composable.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SubTitleTextWrapper(@StringRes titleRes: Int, @StringRes addParams: Int, modifier: Modifier, color: Color) {
    StbSettingsSubTitleText(titleRes, addParams, modifier, color)
}
