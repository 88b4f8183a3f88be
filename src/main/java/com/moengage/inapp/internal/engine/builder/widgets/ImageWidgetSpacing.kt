/*
 * Builds image spacing log text lazily, with the ImageWidget tag as prefix. classId 0 reports the
 * margin, and any other id reports the padding.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.inapp.internal.model.Spacing

internal class ImageWidgetSpacing(
    private val widget: ImageWidget,
    private val spacing: Spacing,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} create() : Image marginSpacing: $spacing"
            else -> "${widget.tag} create() : Image Padding: $spacing"
        }
    }
}
