/*
 * Restart block that draws a text string on a Compose Canvas filling all available space. When the
 * composer allows, it skips; otherwise it reuses a remembered MobileEpgTextDrawLambda and rebuilds
 * it only when textMeasurer, text, textStyle or dimension changes. Variant 0 builds a draw lambda
 * of variant 1, and any other value builds variant 0.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle

class MobileEpgTextCanvasLambda(
    val textMeasurer: TextMeasurer,
    val text: String,
    val textStyle: TextStyle,
    val dimension: Float,
    val variant: Int
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // (changed and 3) != 2 is passed as the parameters-changed hint together with the
                // lowest bit of changed; when shouldExecute returns false the group is skipped and
                // the previous canvas stays.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier.fillMaxSize(1.0f)
                    // Kotlin's Boolean or does not short-circuit, so all four changed() calls run
                    // every time and the composer records each input in order.
                    val inputsChanged = composer.changed(textMeasurer) or composer.changed(text) or
                        composer.changed(textStyle) or composer.changed(dimension)
                    var onDraw = composer.rememberedValue()
                    // Composer.Empty means nothing is remembered yet, as on the first composition,
                    // so a draw lambda must be created.
                    if (inputsChanged || onDraw == Composer.Empty) {
                        val lambda = MobileEpgTextDrawLambda(textMeasurer, text, textStyle, dimension, 1)
                        composer.updateRememberedValue(lambda)
                        onDraw = lambda
                    }
                    Canvas(modifier, onDraw as (DrawScope) -> Unit, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = Modifier.fillMaxSize(1.0f)
                    val inputsChanged = composer.changed(textMeasurer) or composer.changed(text) or
                        composer.changed(textStyle) or composer.changed(dimension)
                    var onDraw = composer.rememberedValue()
                    if (inputsChanged || onDraw == Composer.Empty) {
                        val lambda = MobileEpgTextDrawLambda(textMeasurer, text, textStyle, dimension, 0)
                        composer.updateRememberedValue(lambda)
                        onDraw = lambda
                    }
                    Canvas(modifier, onDraw as (DrawScope) -> Unit, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
