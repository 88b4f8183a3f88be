/*
 * Builds image dimension log text only when the logger invokes it, prefixed with the ImageWidget
 * tag, which says video or image by type. classId 0 to 3 select the loadBitmap, loadGif and
 * getImageDimensions messages, and any other id gives the final loadBitmap dimensions.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import com.moengage.core.internal.model.ViewDimension

internal class ImageWidgetDimension(
    private val widget: ImageWidget,
    private val dimension: ViewDimension,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} loadBitmap() : Image dimensions: $dimension"
            1 -> "${widget.tag} loadGif() : Final Dimensions: $dimension"
            2 -> "${widget.tag} getImageDimensions(): fullscreen Dimensions: $dimension"
            3 -> "${widget.tag} getImageDimensions(): campaign Dimensions:$dimension"
            else -> "${widget.tag} loadBitmap() : Final dimensions: $dimension"
        }
    }
}
