/*
 * Defines a ConstraintLayout subclass used as a carousel item. BaseMotionCarousel.getActiveView
 * reads its isOrientedView flag and returns the first view whose flag is true. The two animator
 * listeners are optional fields.
 */
package com.tordanor.android.base_ui.custom_carousel

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class CarouselView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var isOrientedView = false

    var fadeInAnimListener: Animator.AnimatorListener? = null
    var fadeOutAnimListener: Animator.AnimatorListener? = null

    fun setIsOrientedView(isVisible: Boolean) {
        isOrientedView = isVisible
    }
}
