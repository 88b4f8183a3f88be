/*
 * Holds one composable that draws a selection bar. The caller's modifier sets its width and
 * placement, and the bar adds only height, offset and fill.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * 4dp bar with rounded corners, shifted down by 10dp, in the tertiary accent start color.
 */
@Composable
fun StbBarSelectorStable(modifier: Modifier) {
    // The offset follows the height, so it moves where the bar is drawn without changing the space
    // it takes in layout.
    Box(modifier.height(appDimens.value4dp).offset(y = appDimens.value10dp)
        .background(appColors.accent.tertiary.startColor, RoundedCornerShape(appDimens.value4dp)))
}
