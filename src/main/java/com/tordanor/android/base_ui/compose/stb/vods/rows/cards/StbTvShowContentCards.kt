/*
 * Provides a placeholder for TV-show cards: a full-size dark surface with a centred, tinted
 * placeholder icon.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

val tvShowCardPlaceholder: @Composable (() -> Unit) = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().surface.dark,shape = RectangleShape), contentAlignment = Alignment.TopStart
    ) {
        // The drawable resource id is wrapped in LogoUrlDto, so ImageCoilComponent loads it.
        // align(Center) overrides the Box's TopStart alignment for this child. The tint draws the
        // icon in the secondary text-and-icon colour.
        ImageCoilComponent(
            modifier = Modifier
                .size(getAppDimens().value80dp)
                .align(Alignment.Center), link = LogoUrlDto((R.drawable.stb_redesign_vod_placeholder_ic)),
            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
        )
    }
}
