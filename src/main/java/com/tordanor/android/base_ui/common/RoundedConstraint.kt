/*
 * A ConstraintLayout that clips itself and its children to a rounded rectangle when the
 * ClippedRoundRect dimension is non-zero. The radius is read once in init into a RoundRectHelper,
 * and the outline provider reads it from that same helper each time the outline is computed.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.constraintlayout.widget.ConstraintLayout

import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.common.views_helps.roundrect.RoundRectHelper

open class RoundedConstraint @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) : ConstraintLayout(context, attributeSet, style) {

    var roundRectHelper = RoundRectHelper()

    init {
        // The provider captures this instance, so assigning a new roundRectHelper later does not
        // reach the outline.
        val helper = roundRectHelper
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.ClippedRoundRect, style, 0).apply {
            try {
                helper.roundRectRadius = this.getDimension(0, 0.0f)
            } finally {
                recycle()
            }
        }

        // A zero radius, including a missing attribute, keeps the default outline and no clipping.
        if (helper.roundRectRadius != 0f) {
            val mOutlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, helper.roundRectRadius)
                }
            }
            outlineProvider = mOutlineProvider
            clipToOutline = true
        }
    }
}
