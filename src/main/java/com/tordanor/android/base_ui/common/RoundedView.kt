/*
 * A View that, for a non-zero ClippedRoundRect radius, clips itself with an outline shifted up by
 * one radius. The radius is copied into the provider at construction, so changing cornerRadius on
 * the view later does not alter the outline.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import com.tordanor.android.base_ui.R

class RoundedView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var cornerRadius = 0.toFloat()

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.ClippedRoundRect, defStyleAttr, 0).apply {
            try {
                cornerRadius = getDimension(0, 0.0f)
            } finally {
                recycle()
            }
        }

        if (cornerRadius != 0f) {
            outlineProvider = CustomOutlineProvider().apply {
                this.cornerRadius = this@RoundedView.cornerRadius
            }
            clipToOutline = true
        }
    }

    class CustomOutlineProvider : ViewOutlineProvider() {
        var cornerRadius: Float = 0.toFloat()

        /**
         * Example: radius 20.7 on a 100 x 50 view gives the rectangle (0, -20, 100, 50), toInt
         * truncating the top edge; a null view gives zero width and height.
         */
        override fun getOutline(view: View?, outline: Outline?) {
            // The top edge is shifted up by the radius, so only the bottom corners appear rounded
            outline?.setRoundRect(0, (0 - cornerRadius).toInt(), view?.width ?: 0, view?.height ?: 0, cornerRadius)
            // Alpha 1 marks the outline as fully opaque.
            outline?.setAlpha(1.toFloat())
        }
    }
}
