/*
 * Dispatches one single-argument callback to the player handler, chosen by classId: starting
 * video-state handling, updating the favourite flag, or selecting a subtitle, video or audio
 * track. The argument is cast to the type each branch needs, so a mismatched argument throws
 * ClassCastException. The track branches treat a null track, or one whose uniqueIndex is null or
 * empty, as a selection of null rather than of that track. No action is given an extra argument,
 * since each call passes null as the second parameter.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemStateAction
import com.tordanor.media_ui.compose.ComposeTordanorVideoOnDispose

@Suppress("UNCHECKED_CAST")
class PipComponentsLambda3(
    val handler: PipPlayerHandler,
    val classId: Int,
) : Function1<Any?, Any> {
    /**
     * Returns Any because branch 0 hands back a dispose object while every other branch returns
     * Unit.
     */
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                handler.startHandleVideoState()
                // Starts video-state handling and returns the ComposeTordanorVideoOnDispose built
                // from the same handler.
                return ComposeTordanorVideoOnDispose(handler, 11)
            }

            1 -> {
                // The argument must be a non-null Boolean; null or another type fails the cast
                // before any state action is sent.
                val boolean = p1 as Boolean
                handler.currentTordanorMediaObject.onItemStateAction(
                    ItemStateAction.UpdateFavorite(
                        boolean,
                    ),
                )
                return Unit
            }

            2 -> {
                val track = p1 as Track?
                val uniqueIndex = track?.uniqueIndex
                // For example, a track whose uniqueIndex is "" is not passed on:
                // SelectSubtitleTrack receives null, and the true flag is sent either way.
                if (uniqueIndex.isNullOrEmpty()) {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectSubtitleTrack(
                            null,
                            true,
                        ),
                        null,
                    )
                } else {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectSubtitleTrack(
                            track,
                            true,
                        ),
                        null,
                    )
                }
                return Unit
            }

            3 -> {
                val track = p1 as Track?
                val uniqueIndex = track?.uniqueIndex
                // Same rule as the subtitle branch: a track without a usable uniqueIndex becomes a
                // null video selection.
                if (uniqueIndex.isNullOrEmpty()) {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectVideoTrack(
                            null,
                        ),
                        null,
                    )
                } else {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectVideoTrack(
                            track,
                        ),
                        null,
                    )
                }
                return Unit
            }

            else -> {
                // Any classId other than 0 to 3, including negative ones, lands here and selects
                // an audio track.
                val track = p1 as Track?
                val uniqueIndex = track?.uniqueIndex
                // A null track or an empty uniqueIndex becomes SelectAudioTrack(null) instead of
                // the given track.
                if (uniqueIndex.isNullOrEmpty()) {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectAudioTrack(
                            null,
                        ),
                        null,
                    )
                } else {
                    handler.doMediaAction(
                        com.tordanor.media_ui.compose.MediaAction.SelectAudioTrack(
                            track,
                        ),
                        null,
                    )
                }
                return Unit
            }
        }
    }
}
