/*
 * Returns Any so that one class serves two uses. classId 0 and 1 build rating log strings from a
 * RatingWidget, which callers cast to String. Any other id reads a ScrollState and returns a
 * Float.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import androidx.compose.foundation.ScrollState

class RatingWidgetRatingLog(
    private val rating: Float,
    private val classId: Int,
    private val value: Any,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (classId) {
            0 -> "${(value as RatingWidget).tag} setOnCustomRatingBarChangeListener() : onRatingChanged() : rating: $rating"
            1 -> "${(value as RatingWidget).tag} setOnCustomRatingBarChangeListener() : Couldn't find rating icon for rating $rating"
            else -> {
                (value as ScrollState).run {
                    // Inside run, value is the ScrollState's value. A value of 30 with a rating of
                    // 120 gives 0.25, 5 of 100 is raised to 0.1, and a value at or above the
                    // rating gives 1.
                    if (value >= rating && maxValue != 0 || !(value < rating)) 1F
                    else (value / rating).coerceAtLeast(0.1f)
                }
            }
        }
    }
}
