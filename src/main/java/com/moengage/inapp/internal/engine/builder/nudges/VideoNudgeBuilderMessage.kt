/*
 * Supplies lazily built log strings for the video nudge builder, picked by classId from 0 to 8,
 * with any other value giving the minimised display-size message; every string starts with the
 * builder's tag.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import com.moengage.inapp.internal.model.WidgetBuilderMeta

internal class VideoNudgeBuilderMessage(
    private val builder: VideoNudgeBuilder,
    private val classId: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when(classId) {
            0 -> "${builder.tag} createView() : Will create video widget: ${builder.inAppWidget}"
            1 -> "${builder.tag} unable to fetch video dimensions"
            2 -> "${builder.tag} createView(): setOnCompletion(): "
            3 -> "${builder.tag} getVideoController() : Will create video controller"
            4 -> "${builder.tag} getVideoController() : completed"
            5 -> "${builder.tag} createView(): onErrorListener(): handling error"
            6 -> "${builder.tag} createView() : created widget: ${builder.inAppWidget}"
            // Reading campaignId casts the builder's jobs to WidgetBuilderMeta, so only this
            // branch depends on that cast succeeding.
            7 -> "${builder.tag} createView(): onErrorListener(): dismiss ${(builder.jobs as WidgetBuilderMeta).payload.campaignId}"
            8 -> "${builder.tag} createView(): onErrorListener(): "
            else -> "${builder.tag} createView(): setting displaySize: minimised"
        }
    }
}
