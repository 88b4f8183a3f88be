/*
 * Builds rating listener log messages that carry no data, chosen by classId. Ids 0 and 2 mark the
 * start and end of listener setup, 1 a caught failure and 3 a missing rating change action. Any
 * other id marks a missing activity.
 */
package com.moengage.inapp.internal.engine.builder.widgets

internal class RatingWidgetMessage(
    private val widget: RatingWidget,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} setOnCustomRatingBarChangeListener() : "
            1 -> " ${widget.tag} setOnCustomRatingBarChangeListener() : "
            2 -> "${widget.tag} setOnCustomRatingBarChangeListener() : completed"
            3 -> "${widget.tag} setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null."
            else -> "${widget.tag} addAction() : Activity is null, Returning"
        }

    }
}
