/*
 * Builds image creation log text lazily for the logger. classId 0 announces the widget about to be
 * built, and any other id reports its creation as completed.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.inapp.internal.model.InAppWidget

internal class ImageWidgetLog(
    private val widget: ImageWidget,
    private val inAppWidget: InAppWidget,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} create() : Will create image widget: $inAppWidget"
            else -> "${widget.tag} create() : widget: $inAppWidget creation completed"
        }
    }
}
