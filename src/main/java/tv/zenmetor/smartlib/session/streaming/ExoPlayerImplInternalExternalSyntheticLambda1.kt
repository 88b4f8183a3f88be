/*
 * Runs one action that takes an int and a boolean, picked by classId. Id 0 sends an analytics
 * event, id 1 calls AbstractSession, and any other id calls StreamingSessionOptions.
 */
package tv.zenmetor.smartlib.session.streaming

import androidx.media3.exoplayer.*

import androidx.media3.exoplayer.analytics.`DefaultAnalyticsCollector$$ExternalSyntheticLambda29`
import tv.zenmetor.smartlib.session.streaming.AbstractSession
import tv.zenmetor.smartlib.session.streaming.StreamingSessionOptions

/** Runs one of several actions taking an int and a boolean argument, chosen by [classId]. */
class `ExoPlayerImplInternal$$ExternalSyntheticLambda1`(
    val argument: Int,
    val classId: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val internal = target as ExoPlayerImplInternal
                val analyticsCollector = internal.analyticsCollector
                val renderers = internal.renderers
                val rendererIndex = argument
                // argument is an index into renderers and must be in range, or the lookup throws
                // before any event is sent.
                val trackType = renderers[rendererIndex].getTrackType()
                val time = analyticsCollector.generateReadingMediaPeriodEventTime()
                // The event carries the renderer index, that renderer's track type and flag, timed
                // against the media period being read.
                analyticsCollector.sendEvent(
                    time,
                    1033,
                    `DefaultAnalyticsCollector$$ExternalSyntheticLambda29`(time, rendererIndex, trackType, flag)
                )
            }
            // Passes argument and flag through unchanged.
            1 -> (target as AbstractSession).a(argument, flag)
            else -> (target as StreamingSessionOptions).a(argument, flag)
        }
    }
}
