/*
 * Lazily formats a log line with the video Uri, worded for createView when classId is 0 and for
 * getVideoMeta otherwise.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.net.Uri

internal class VideoNudgeBuilderUriMessage(
    private val builder: VideoNudgeBuilder,
    private val uri: Uri,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when(classId) {
            0 -> "${builder.tag} createView(): videoUri: $uri"
            else -> "${builder.tag} getVideoMeta() : uri: $uri"
        }
    }
}
