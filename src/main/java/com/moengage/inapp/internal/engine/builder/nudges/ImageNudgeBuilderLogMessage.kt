/*
 * Builds the builder's log texts on demand, prefixing each with the builder's tag. Types 2 and 3
 * give the same text, and any type outside 0 to 4, negatives included, gives the gif reload text.
 */
package com.moengage.inapp.internal.engine.builder.nudges

// Log messages of the image nudge builder, selected by message type
internal class ImageNudgeBuilderLogMessage(
    private val builder: ImageNudgeBuilder,
    private val messageType: Int
) : () -> String {

    override fun invoke(): String {
        return when (messageType) {
            0 -> "${builder.tag} createView() : will create image view"
            1 -> "${builder.tag} createView() : completed"
            2 -> "${builder.tag} getImageController(): Will create the image/gif controller"
            3 -> "${builder.tag} getImageController(): Will create the image/gif controller"
            4 -> "${builder.tag} onDisplaySizeChangeEnd(): "
            else -> "${builder.tag} onDisplaySizeChangeEnd(): reloading gif "
        }
    }
}
