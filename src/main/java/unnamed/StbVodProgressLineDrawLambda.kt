/*
 * Draws a horizontal progress bar into a DrawScope. A round-capped track in lineColor spans the
 * full width, then a gradient fill runs from the left edge to a share of the width set by
 * progress. Both strokes are as thick as the drawing area is tall and run along y = 0. All four
 * branches of invoke draw the same thing, so variant does not change the output.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

/**
 * lineColor holds the packed bits of a Compose Color. progress stays inside the track only for
 * values from 0 to 100.
 */
class StbVodProgressLineDrawLambda(
    @JvmField val lineColor: Long,
    @JvmField val progress: Float,
    @JvmField val gradient: AngleLinearGradient,
    @JvmField val variant: Int,
) : (Any?) -> Any? {

    /**
     * receiver must be a DrawScope, or the cast throws ClassCastException. The track is drawn
     * first so the gradient fill paints over it.
     */
    override fun invoke(receiver: Any?): Any? {
        when (variant) {
            0 -> {
                val scope = receiver as DrawScope
                scope.drawLine(
                    color = Color(lineColor.toULong()),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Round,
                )
                // progress is a percentage of the full width
                val fraction = progress / 100
                // Example: width 200 and progress 40 give fraction 0.4, so the fill ends at x =
                // 80. Progress 0 ends it at the start point, and values over 100 run past the
                // track's right edge. The butt cap stops the fill exactly at the computed x, while
                // the track's round caps reach half the stroke width beyond both ends.
                scope.drawLine(
                    brush = gradient,
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width * fraction, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Butt,
                )
                return Unit
            }
            // Same track-then-fill steps as variant 0.
            1 -> {
                val scope = receiver as DrawScope
                scope.drawLine(
                    color = Color(lineColor.toULong()),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Round,
                )
                val fraction = progress / 100
                scope.drawLine(
                    brush = gradient,
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width * fraction, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Butt,
                )
                return Unit
            }
            // Same track-then-fill steps as variant 0.
            2 -> {
                val scope = receiver as DrawScope
                scope.drawLine(
                    color = Color(lineColor.toULong()),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Round,
                )
                val fraction = progress / 100
                scope.drawLine(
                    brush = gradient,
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width * fraction, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Butt,
                )
                return Unit
            }
            else -> {
                // Every variant code other than 0, 1 and 2 lands here and draws the same bar.
                val scope = receiver as DrawScope
                scope.drawLine(
                    color = Color(lineColor.toULong()),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Round,
                )
                val fraction = progress / 100
                scope.drawLine(
                    brush = gradient,
                    start = Offset(0.0f, 0.0f),
                    end = Offset(scope.size.width * fraction, 0.0f),
                    strokeWidth = scope.size.height,
                    cap = StrokeCap.Butt,
                )
                return Unit
            }
        }
    }
}
