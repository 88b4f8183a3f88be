/*
 * Builds close button log text only when the logger invokes it, reading the widget's tag. classId
 * 0 gives the start message, and any other id gives the completion message.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.inapp.internal.model.InAppWidget

internal class CloseButtonWidgetLog(
    private val widget: CloseButtonWidget,
    private val inAppWidget: InAppWidget,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} create() : Will create close button.$inAppWidget"
            else -> "${widget.tag} create() : widget: $inAppWidget creation completed"
        }
    }
}
