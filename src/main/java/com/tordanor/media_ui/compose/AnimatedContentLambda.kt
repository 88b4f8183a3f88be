/*
 * Picks what an animated-content slot shows from its boolean state: true gives the live player
 * view, drawn with the handler, the aspect flag and the theme's constant player background as an
 * ARGB int, while false gives the logo image from the dto.
 */
package com.tordanor.media_ui.compose

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.toArgb
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import kotlin.jvm.functions.Function4

internal class AnimatedContentLambda(
    private val flag: Boolean,
    private val colors: StbAppColors,
    private val handler: PlayerStateHandler,
    private val dto: LogoUrlDto,
) : Function4<AnimatedContentScopeImpl, Boolean, Composer?, Int, Unit> {
    override fun invoke(p1: AnimatedContentScopeImpl, p2: Boolean, p3: Composer?, p4: Int) {
        val it = p2
        // The cast is unchecked, so a null composer throws here.
        val composer = p3 as ComposerImpl

        // Each branch wraps its call in its own keyed replace group, so the two branches keep
        // separate slots when the state flips.
        if (it) {
            composer.startReplaceGroup(1754451189)
            PlayerAndroidView(
                flag,
                colors.background.constantPlayer.toArgb(),
                handler,
                null,
                composer,
                0,
                8,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1754756415)
            ImageCoilComponentNoOptimizingNew(
                null,
                dto,
                null,
                null,
                false,
                composer,
                6,
                60,
            )
            composer.endReplaceGroup()
        }
    }
}
