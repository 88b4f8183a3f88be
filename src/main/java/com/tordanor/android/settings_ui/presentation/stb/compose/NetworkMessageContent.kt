/*
 * Draws a rounded, fixed-width message banner with a stack of two icons on the left and text of up
 * to ten lines on the right. The second icon is layered over the first, and its opacity follows a
 * float transition animation passed in by the caller, so the banner holds no animation state of
 * its own. Because it is an extension on AnimatedVisibilityScope, it can only be called inside an
 * animated-visibility content block.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun AnimatedVisibilityScope.NetworkMessageContent(
    text: String,
    @DrawableRes firstIcon: Int,
    @DrawableRes secondIcon: Int,
    state: Transition<*>.TransitionAnimationState<Float, AnimationVector1D>
) {
    // The clip on the outer box rounds the corners of the inner row's dark background, which would
    // otherwise paint with square corners.
    Box(
        modifier = Modifier
            .padding(start = appDimens.value149dp)
            .wrapContentHeight()
            .width(appDimens.value800dp)
            .clip(RoundedCornerShape(appDimens.value8dp)),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.background(appColors.surface.dark)
                .wrapContentHeight()
                .width(appDimens.value800dp)
                .padding(appDimens.value32dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both images sit in this fixed square box and are centred in it, so the smaller
            // second icon overlays the middle of the first.
            Box(
                modifier = Modifier
                    .size(appDimens.value88dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = firstIcon),
                    contentDescription = "",
                    modifier = Modifier.size(appDimens.value88dp)
                )
                // Alpha is read inside graphicsLayer, so changes in the transition value redraw
                // the layer without recomposing the row.
                Image(
                    painter = painterResource(id = secondIcon),
                    contentDescription = "",
                    modifier = Modifier.graphicsLayer { alpha = state.value }
                        .width(appDimens.value35dp)
                        .height(appDimens.value30dp)
                )
            }
            // The text takes the width left after the icon box and is capped at ten lines.
            StbTextBody2Regular(
                text = text,
                color = appColors.textAndIcons.secondary,
                maxLines = 10,
                modifier = Modifier.padding(start = appDimens.value32dp)
            )
        }
    }
}
