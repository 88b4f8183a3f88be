/*
 * Draws the checkbox check mark as a singleton composable that takes an AnimatedVisibilityScope,
 * so it can be used as animated content.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.getAppColors

internal object MobileCheckBoxCheckMark : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // SrcIn keeps the drawable's shape and alpha but replaces its colours with the accent
        // tertiary start colour, so the mark follows the current theme.
        Image(painter = painterResource(id = R.drawable.element_selector), contentDescription = "",
            colorFilter = ColorFilter.tint(color = getAppColors().accent.tertiary.startColor, blendMode = BlendMode.SrcIn))
    }
}
