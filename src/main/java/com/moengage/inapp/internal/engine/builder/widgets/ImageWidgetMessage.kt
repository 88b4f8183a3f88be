/*
 * Builds image widget log messages that carry no data, chosen by classId. Ids 0 and 4 come from
 * create(), 1 and 2 from loadGif(), 3 from getImageDimensions() and 5 from loadBitmap(). Every
 * other id reports that loadBitmap() completed.
 */
package com.moengage.inapp.internal.engine.builder.widgets

internal class ImageWidgetMessage(
    private val widget: ImageWidget,
    private val classId: Int
) : Function0<String> {
    override fun invoke(): String {
        return when (classId) {
            0 -> "${widget.tag} create() : Image is of gif type, Glide dependency is missing"
            1 -> "${widget.tag} loadGif() : will load gif in ImageView."
            2 -> "${widget.tag} loadGif() : completed"
            5 -> "${widget.tag} loadBitmap() : will load bitmap in ImageView."
            3 -> "${widget.tag} getImageDimensions() : "
            4 -> "${widget.tag} create() : resizeable gif, creating container"
            else -> "${widget.tag} loadBitmap() : completed"
        }
    }
}
