/*
 * Lazily formats a media metadata log line: classId 0 reports only the video dimension, any other
 * value the whole metadata object.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import com.moengage.inapp.internal.model.MediaMeta

internal class VideoNudgeBuilderMetaMessage(
    private val builder: VideoNudgeBuilder,
    private val meta: MediaMeta,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when(classId) {
            0 -> "${builder.tag} createView(): Video Dimension: ${meta.dimension}"
            else -> "${builder.tag} getVideoMeta() : metadata: $meta"
        }
    }
}
