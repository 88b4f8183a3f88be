package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A linear gradient at an angle in degrees, as the backend's styles give it: 0 runs from bottom to
 * top, 90 from left to right, 180 from top to bottom. The gradient line goes through the centre
 * and is just long enough for the first and last colour to reach the corners. Null stops spread
 * the colours evenly.
 */
@Immutable
class AngleLinearGradient(
    val colors: List<Color>,
    val stops: List<Float>? = null,
    val angle: Float = 0f,
) : ShaderBrush() {

    fun getGradientCoordinates(size: Size): Pair<Offset, Offset> {
        val radians = Math.toRadians(angle.toDouble())
        val dirX = sin(radians).toFloat()
        val dirY = -cos(radians).toFloat()
        val halfLength = (abs(size.width * dirX) + abs(size.height * dirY)) / 2f
        val center = Offset(size.width / 2f, size.height / 2f)
        val half = Offset(dirX * halfLength, dirY * halfLength)
        return Pair(center - half, center + half)
    }

    override fun createShader(size: Size): Shader {
        val (start, end) = getGradientCoordinates(size)
        return LinearGradientShader(start, end, colors, stops)
    }

    override fun equals(other: Any?): Boolean =
        other is AngleLinearGradient && colors == other.colors && stops == other.stops && angle == other.angle

    override fun hashCode(): Int = (colors.hashCode() * 31 + stops.hashCode()) * 31 + angle.hashCode()

    override fun toString(): String = "AngleLinearGradient(colors=$colors, stops=$stops, angle=$angle)"
}
