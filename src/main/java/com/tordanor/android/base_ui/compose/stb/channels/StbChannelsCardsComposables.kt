/*
 * Provides a placeholder composable that fills the space it is given and shows the localized
 * no-logo string in bold secondary-colored text, centered in that space.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.cast.StbTextBody1Bold

val NoLogoText: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Modifier.align(Alignment.Center) on this child overrides the Box's TopStart
        // contentAlignment, so the text is centered.
        StbTextBody1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.no_logo),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
