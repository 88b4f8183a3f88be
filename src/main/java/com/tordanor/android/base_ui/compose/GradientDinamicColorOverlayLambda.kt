/*
 * Acts as a Compose draw lambda in one of two modes, set by which public constructor built it.
 * With an AngleLinearGradient target it runs in a CacheDrawScope, samples the gradient's color at
 * one point, and returns a content draw that adds a bottom band fading from transparent to that
 * color. With a Painter target it runs in a DrawScope and draws the painter centered and tinted
 * one color. The size long is read as a packed Size in the first mode and as a packed Color in the
 * second.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import kotlin.math.pow
import kotlin.math.sqrt

class GradientDinamicColorOverlayLambda private constructor(
    val dp: Float,
    val target: Any,
    val factor: Float,
    val size: Long
) : Function1<Any, Any?> {

    constructor(dp: Float, factor: Float, target: Painter, size: Long) : this(dp, target as Any, factor, size)

    constructor(dp: Float, target: AngleLinearGradient, factor: Float, size: Long) : this(dp, target as Any, factor, size)

    override fun invoke(thiz: Any): Any? {
        val packedValue = size
        val pain = target
        val fac = factor
        val padTop = dp
        // the captured target decides what is drawn: a gradient overlay or a tinted painter
        when (pain) {
            is AngleLinearGradient -> {
                // The high 32 bits hold the width's float bits and the low 32 bits the height's.
                val targetSize = Size(Float.fromBits((packedValue shr 32).toInt()), Float.fromBits(packedValue.toInt()))
                val direction = FadeDirection.BOTTOM_TO_TOP
                val scope = thiz as CacheDrawScope
                val gradientHeight = scope.density * padTop
                val verticalGradient: Color = run {
                    val colors = pain.colors
                    // With fewer than two colors there is nothing to interpolate, so the single
                    // color is used, or transparent when there are none.
                    if(colors.size < 2) return@run colors.firstOrNull() ?: Color.Transparent
                    // Missing stops are spread evenly, so three colors get 0, 0.5 and 1.
                    val stops: List<Number> = pain.stops ?: colors.indices.map { index ->
                        index.toFloat() / (colors.size - 1)
                    }
                    val gradientCoordinates = pain.getGradientCoordinates(targetSize)
                    val start = gradientCoordinates.first
                    val end = gradientCoordinates.second
                    val gradientVector = sqrt((end.x - start.x).pow(2) + (end.y - start.y).pow(2))
                    // A zero-length gradient would divide by zero below, so the first color is
                    // used.
                    if (gradientVector == 0f) return@run colors.first()
                    val offset = (fac * targetSize.height to targetSize.width / 2f)
                    val gradientSize = (end.x - start.x to end.y - start.y)
                    // Projects the sample point, x at half the width and y at factor times the
                    // height, onto the start-to-end vector and divides by its squared length. For
                    // start (0,0), end (0,100), factor 0.5 and height 100, this gives 5000 / 10000
                    // = 0.5.
                    val offsetVector = (offset.second - start.x) * gradientSize.first + (offset.first - start.y) * gradientSize.second
                    val offsetFactor = (offsetVector / gradientVector.pow(2))
                    val clampedFactor = offsetFactor.coerceIn(minimumValue = 0f, maximumValue = 1f)
                    for (i in 0 until stops.size - 1) {
                        val currentStop = stops[i].toFloat()
                        val followingStop = stops[i + 1].toFloat()
                        // Finds the stop interval that holds the fraction and blends its two
                        // colors. With stops 0 and 1, a fraction of 0.5 yields the midpoint color.
                        if (clampedFactor >= currentStop && clampedFactor <= followingStop) {
                            val stopFactor = (clampedFactor - currentStop) / (followingStop - currentStop)
                            return@run androidx.compose.ui.graphics.lerp(
                                    start = colors[i],
                                    stop = colors[i + 1],
                                    fraction = stopFactor
                            )
                        }
                    }
                    // Reached only when no interval matched, for example when the stops end below
                    // the fraction.
                    colors.last()
                }
                // The dp value becomes pixels through density and is passed as the band height of
                // the kind-0 overlay.
                return scope.onDrawWithContent(GradientDinamicColorOverlayDrawLambda(gradientHeight,
                    Brush.verticalGradient(0f to Color.Transparent, 1f to verticalGradient) as LinearGradient))
            }

            else -> {
                pain as Painter
                thiz as DrawScope
                if (thiz.size.width > 0) {
                    val paddingTop = with(thiz) { Dp(padTop).toPx() }
                    val rowsFactor = with(thiz) { Dp(fac).toPx() }
                    // These offsets center the painter, which is drawn rowsFactor wide and
                    // paddingTop high, by leaving half the free space on each side.
                    val offsetX = thiz.size.height / 2 - paddingTop / 2
                    val offsetY = thiz.size.width / 2 - rowsFactor / 2

                    thiz.drawContext.transform.translate(
                            top = offsetX,
                            left = offsetY
                    )
                    // The finally block undoes the translation even if drawing throws, so later
                    // drawing is not shifted.
                    try {
                        with(pain) {
                            thiz.draw(
                                    size = Size(
                                            width = rowsFactor,
                                            height = paddingTop
                                    ),
                                    colorFilter = BlendModeColorFilter(
                                            Color(packedValue.toULong()),
                                            BlendMode.SrcIn
                                    )
                            )
                        }
                    } finally {
                        thiz.drawContext.transform.translate(
                                top = -offsetX,
                                left = -offsetY
                        )
                    }
                }
            }
        }
        return Unit
    }
}
