/*
 * A FrameLayout that can pin its measured width and height to sizes that SizeHelper computes once,
 * in init, from the layout attributes and the display metrics. onMeasure replaces the parent's
 * spec with an EXACTLY spec for each side that has a size, and setSelected passes the new state to
 * an optional callback before the normal handling.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout

import com.tordanor.android.base_ui.common.views_helps.size.SizeHelper

open class ProportionalScreenLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    var selectedLambda: ((Boolean) -> Unit)? = null

    val displayMetrics: DisplayMetrics

    private val calculatedValues: Point

    init {
        val sizeHelper = SizeHelper().also {
            it.init(context, attributeSet, defStyleAttr)
        }

        displayMetrics = context.resources.displayMetrics
        // Kept in a val, so every measure pass reuses this size; a computed x of 300 always
        // measures the width at exactly 300 px.
        calculatedValues = sizeHelper.calculateSize(displayMetrics)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenSizes = calculatedValues

        // -1 means no size was calculated for that side, so the incoming spec is kept
        val requestWidth = if (screenSizes.x != -1) View.MeasureSpec.makeMeasureSpec(screenSizes.x, View.MeasureSpec.EXACTLY) else widthMeasureSpec
        val requestHeight = if (screenSizes.y != -1) View.MeasureSpec.makeMeasureSpec(screenSizes.y, View.MeasureSpec.EXACTLY) else heightMeasureSpec

        super.onMeasure(requestWidth, requestHeight)
    }

    override fun setSelected(selected: Boolean) {
        selectedLambda?.invoke(selected)
        super.setSelected(selected)
    }
}
