/*
 * Draws a partner card whose cover image carries a centred call to action: an icon above a title
 * that reads the sign_in_to_watch string when the app config is in guest mode and how_to_watch
 * otherwise. The caller supplies the Dp size, its pixel width and height, and an optional cover
 * URL. The pixel sizes shape the image request, and the Dp size fixes the layout.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlayNode
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.net11tvplayer.android.R

/**
 * The modifier parameter is not applied to the card itself; it only reaches the Box built by the
 * content provider that is handed to the image component.
 */
@Composable
internal fun StbPartnersCardTextLambda(
    size: DpSize,
    modifier: Modifier,
    pxWidth: Float,
    pxHeight: Float,
    coverUrl: String?,
) {
    // The URL and content provider are remembered without keys, so the first pxWidth, pxHeight and
    // coverUrl stay in use for as long as this Box remains composed. A null cover is sent as an
    // empty string, and crossfade is turned off. Over the image, a Column with 24dp padding, 70%
    // of the width and centred contents stacks a 31dp-high icon, a 20dp gap and the centre-aligned
    // title.
    Box(
        modifier = Modifier.size(size),
        content = {
            val contentProvider = remember<@Composable () -> Unit> {
                {
                    // Because of the keyless remember, the same lambda instance is passed on every
                    // recomposition, and it keeps the modifier captured during the first
                    // composition.
                    Box(modifier = modifier)
                }
            }
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.matchParentSize().bottomCardOverlayNode(appColors.background.constantDark),
                url = remember { LogoUrlDto(GlideHelper.formUrlByViewSize(pxWidth.toInt(), pxHeight.toInt(), coverUrl ?: "")) },
                scale = ContentScale.Crop,
                crossfade = false,
                contentProvider = contentProvider,
            )

            Column(
                modifier = Modifier
                    .padding(appDimens.value24dp)
                    .fillMaxWidth(0.7f)
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                content = {
                    Icon(
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(appDimens.value31dp),
                        painter = painterResource(2131231991),
                        contentDescription = null,
                        tint = appColors.textAndIcons.primary,
                    )

                    Spacer(modifier = Modifier.height(appDimens.value20dp))

                    StbTextTitle2Bold(
                        text = if (AppConfigProvider.config.isGuestMode) localizator(
                            R.string.sign_in_to_watch,
                        ) else localizator(
                            R.string.how_to_watch,
                        ),
                        color = appColors.textAndIcons.primary,
                        textAlign = TextAlign.Center,
                    )
                },
            )
        },
    )
}
