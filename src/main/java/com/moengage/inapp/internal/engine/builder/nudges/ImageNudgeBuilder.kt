/*
 * Image nudge builder that adds to the resizeable nudge behaviour by reloading a GIF into the
 * image view the first time the nudge finishes resizing to fullscreen. State comes from the
 * inherited jobs value cast to WidgetBuilderMeta, which supplies the SDK instance, context and
 * density scale used for logging and for loading the GIF with the style's border.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.widget.ImageView
import com.moengage.inapp.internal.loadGifOnMainThread
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.ImageStyle
import java.io.File

internal class ImageNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val imageView: ImageView,
    private val gifFile: File?,
    private val style: ImageStyle
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    internal val tag = "InApp_9.4.0_ImageNudgeBuilder"

    /**
     * Cleared before the load starts, so later fullscreen transitions never reload again, even if
     * this load throws.
     */
    private var shouldReloadGif = true

    override fun onDisplaySizeChangeEnd(displaySize: DisplaySize) {
        super.onDisplaySizeChangeEnd(displaySize)
        val nudgeBuilderMetaData = jobs as WidgetBuilderMeta
        val sdkInstance = nudgeBuilderMetaData.sdkInstance
        sdkInstance.logger.log(
            message = {
                "$tag onDisplaySizeChangeEnd(): "
            }
        )

        // All three conditions must hold: the first switch to FULLSCREEN with a gif file reloads,
        // while a later switch, another size or a null file does nothing.
        if (shouldReloadGif && displaySize == DisplaySize.FULLSCREEN && gifFile != null) {
            sdkInstance.logger.log(
                message = {
                    "$tag onDisplaySizeChangeEnd(): reloading gif "
                }
            )
            shouldReloadGif = false
            nudgeBuilderMetaData.sdkInstance.loadGifOnMainThread(
                context = nudgeBuilderMetaData.context,
                imageView = imageView,
                file = gifFile,
                border = style.border,
                densityScale = nudgeBuilderMetaData.densityScale
            )
        }
    }

    /**
     * Only delegates; nothing extra happens at the start of a size change.
     */
    override fun onDisplaySizeChangeStart(displaySize: DisplaySize) {
        super.onDisplaySizeChangeStart(displaySize)
    }
}
