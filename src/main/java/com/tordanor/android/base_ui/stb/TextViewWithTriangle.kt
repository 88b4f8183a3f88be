/*
 * Text view that draws a filled triangle with rounded corners near its right edge, on top of its
 * normal text. On each draw it rebuilds one reused path from three fixed pixel insets: a vertical
 * base at one x offset from the right edge, and an apex at mid-height at another offset. The fill
 * uses the in-button text theme color when the view is focused, activated or selected, and the
 * main text color otherwise.
 */
package com.tordanor.android.base_ui.stb

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.getColorFromAttr

class TextViewWithTriangle : AppCompatTextView {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The same Path object is reused for every frame, so it must be cleared or segments from
        // earlier draws would pile up.
        trianglePath.reset()

        if ((isFocused) || isActivated || isSelected) {
            paintTriangle.color = context.getColorFromAttr(R.attr.tv_theme_in_buttons_text_color)
        } else {
            paintTriangle.color = context.getColorFromAttr(R.attr.tv_theme_main_text_color)
        }

        // With a height of 60, a top inset of 10 and a bottom inset of 12, the base runs from y=10
        // to y=48 and the apex sits at y=30.
        trianglePath.moveTo((width - rightPaddingTv).toFloat(), topPaddingTv.toFloat())
        trianglePath.lineTo((width - leftPaddingTv).toFloat(), height / 2f)
        trianglePath.lineTo((width - rightPaddingTv).toFloat(), (height - bottomPaddingTv).toFloat())
        trianglePath.close()
        canvas.drawPath(trianglePath, paintTriangle)
    }

    private val topPaddingTv: Int = context.resources.getDimensionPixelSize(R.dimen.stb_10px_dp)
    private val bottomPaddingTv: Int = context.resources.getDimensionPixelSize(R.dimen.stb_12px_dp)
    private val rightPaddingTv: Int = context.resources.getDimensionPixelSize(R.dimen.stb_15px_dp)
    private val leftPaddingTv: Int = context.resources.getDimensionPixelSize(R.dimen.stb_6px_6dp)

    private val paintTriangle = Paint().apply {
        style = Paint.Style.FILL
        // CornerPathEffect rounds each triangle corner with this radius, while FILL paints the
        // inside of the shape.
        pathEffect = CornerPathEffect(context.resources.getDimensionPixelSize(R.dimen.stb_4px_4dp).toFloat())
        strokeJoin = Paint.Join.ROUND
        this.isAntiAlias = true
    }

    private val trianglePath: Path = Path().apply {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
