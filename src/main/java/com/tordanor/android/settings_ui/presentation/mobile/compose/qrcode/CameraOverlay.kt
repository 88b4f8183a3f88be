package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.net11tvplayer.android.R

class CameraOverlay(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private val paint = Paint()
    private val path = Path()

    private val pathAim: Path = Path()
    private val paintAim: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = Color.White.toArgb()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Edge length of the square scan window, in pixels.
     */
    private val side = context.resources.getDimension(R.dimen.qr_screen_size)
    private val radius = context.resources.getDimension(R.dimen.margin_16px_16dp)
    private val stroke_width: Float = context.resources.getDimension(R.dimen.margin_3dp)
    private val aimDelta: Float = context.resources.getDimension(R.dimen.margin_10px_10dp)

    init {
        paintAim.strokeWidth = stroke_width
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // paint keeps the default black until setOverlayColor is called.
        canvas.drawPath(path, paint)
        canvas.drawPath(pathAim, paintAim)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Centres the window, e.g. a 1080 px wide view with side 600 gives left 240 and right 840.
        val leftOffset = width / 2F
        val topOffset = height / 2F
        val rect = RectF(
            leftOffset - side / 2f,
            topOffset - side / 2f,
            leftOffset + side / 2f,
            topOffset + side / 2f
        )
        // onSizeChanged can run more than once; without the resets the old outlines would stay in
        // the paths.
        path.reset()
        pathAim.reset()
        // Inverse fill covers everything outside the rounded scan window
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        path.fillType = Path.FillType.INVERSE_WINDING

        val multi: Float = 2f

        // Bounds of the four corner markers around the scan window
        val arc1 = RectF(
            rect.left - aimDelta,
            rect.top - aimDelta,
            rect.left + radius * multi,
            rect.top + radius * multi
        )
        val arc2 = RectF(
            rect.right - radius * multi,
            rect.top - aimDelta,
            rect.right + aimDelta,
            rect.top + radius * multi
        )
        val arc3 = RectF(
            rect.left - aimDelta,
            rect.bottom - radius * multi,
            rect.left + radius * multi,
            rect.bottom + aimDelta
        )
        val arc4 = RectF(
            rect.right - radius * multi,
            rect.bottom - radius * multi,
            rect.right + aimDelta,
            rect.bottom + aimDelta
        )


        // Android angles run clockwise from 3 o'clock: 270 is the top and 180 the left. arcTo
        // joins the current point to the arc start with a straight segment.
        pathAim.moveTo(arc1.left + radius * multi + aimDelta, arc1.top)
        pathAim.lineTo(arc1.left + radius + aimDelta, arc1.top)
        pathAim.arcTo(arc1, 270F, -90F)
        pathAim.lineTo(arc1.left, arc1.bottom)

        pathAim.moveTo(arc2.left, arc2.top)
        pathAim.lineTo(arc2.left + radius, arc2.top)
        // Sweeps from the top (270) to the right side (0).
        pathAim.arcTo(arc2, 270F, 90F)
        pathAim.lineTo(arc2.right, arc2.bottom)


        pathAim.moveTo(arc3.left, arc3.top)
        pathAim.lineTo(arc3.left, arc3.top + radius)
        // Sweeps from the left (180) to the bottom (90).
        pathAim.arcTo(arc3, 180F, -90F)
        pathAim.lineTo(arc3.left + radius * multi + aimDelta, arc3.bottom)

        pathAim.moveTo(arc4.left, arc4.bottom)
        pathAim.lineTo(arc4.left + radius, arc4.bottom)
        // Sweeps from the bottom (90) to the right side (0).
        pathAim.arcTo(arc4, 90F, -90F)
        pathAim.lineTo(arc4.right, arc4.top)
    }

    /**
     * invalidate() makes the overlay redraw in the new color.
     */
    fun setOverlayColor(color: Color) {
        paint.color = color.toArgb()
        invalidate()
    }
}
