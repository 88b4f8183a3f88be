/*
 * Builds rating widget creation log text lazily. classId 0 announces the widget along with the
 * RatingWidget's viewType, and any other id reports creation as completed.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.inapp.internal.model.InAppWidget

internal class RatingWidgetLog(
    private val ratingWidget: RatingWidget,
    private val inAppWidget: InAppWidget,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${ratingWidget.tag} create() : Will create rating widget: $inAppWidget, viewType: ${ratingWidget.viewType}"
            else -> "${ratingWidget.tag} create() : widget: $inAppWidget creation completed"
        }
    }
}
