/*
 * Reapplies track selection to the content steering pathway chosen in CSClient.selectedPathwayId,
 * matched against each track's Format.customData. For every track group of the current player,
 * selectVideoForCS first tries an adaptive video override. The group's tracks are then walked, and
 * each matching video, audio or text track goes to selectVideoTrack, selectAudioTrack or
 * selectSubtitleTrack with the stored selections. Nothing happens when exo2PlayerFlow holds no
 * player or the player reports no track groups.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.content_steering.CSClient

internal fun ExoPlayerMedia3.refreshSelection() {
    val currentTracks = exo2PlayerFlow.value?.currentTracks
    val player = exo2PlayerFlow.value
    // The tracks and the player come from two separate reads of exo2PlayerFlow, and both must be
    // present before any group is visited.
    if (currentTracks != null && currentTracks.groups.isNotEmpty() && player != null) {
        for (groupIndex in 0 until currentTracks.groups.size) {
            val trackGroup = currentTracks.groups[groupIndex]
            // This local helper captures trackGroup and groupIndex. It acts only on an adaptive
            // video group when no quality is fixed in selections, and a null selections counts as
            // no quality.
            fun selectVideoForCS() {
                if (playerStateProvider.selections?.quality == null && trackGroup.isAdaptiveSupported && trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO) {
                    val tracksWrapperMedia3 = mutableListOf<Track>()
                    for (trackIndex in 0 until trackGroup.mediaTrackGroup.length) {
                        val trackFormat = trackGroup.getTrackFormat(trackIndex)
                        val trackSupport = trackGroup.getTrackSupport(trackIndex)
                        // Only tracks of the selected pathway are collected. For example, if
                        // tracks 0 and 2 carry the selected id, the list holds those two wrappers.
                        if (trackFormat.customData == CSClient.selectedPathwayId) {
                            val media3 =
                                ExoTrackWrapperMedia3(trackFormat, groupIndex, trackIndex, false, trackSupport)
                            tracksWrapperMedia3.add(media3)
                            SPlog.d("CSS", " VideoGroup track ${media3.caption} ${trackFormat.label} ${trackFormat.id}")
                        }
                    }

                    val currentPlayer = exo2PlayerFlow.value
                    if (currentPlayer != null) {
                        if (tracksWrapperMedia3.any { it !is ExoTrackWrapperMedia3 }) {
                            clearVideoSelection()
                        } else if (exo2PlayerFlow.value?.isPlaying == true && playerStateProvider.selections?.playWhenReady != false) {
                            val exoTracks = tracksWrapperMedia3.map { it as ExoTrackWrapperMedia3 }
                            if (exoTracks.isNotEmpty()) {
                                // Override the video selection with the collected pathway tracks of one group
                                val trackIndices = exoTracks.map { it.trackIndex }
                                // Every collected track shares this groupIndex, so the first one
                                // names the group. The bounds check re-validates it against the
                                // player's current track list.
                                val selectedGroupIndex = exoTracks[0].groupIndex
                                if (selectedGroupIndex < currentPlayer.currentTracks.groups.size) {
                                    val selectedGroup = currentPlayer.currentTracks.groups[selectedGroupIndex]
                                    // setOverrideForType replaces any earlier video override,
                                    // limiting adaptive choice to the listed indices such as [0,
                                    // 2], and re-enables video if it was disabled.
                                    currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters
                                        .buildUpon()
                                        .setOverrideForType(TrackSelectionOverride(selectedGroup.mediaTrackGroup, trackIndices))
                                        .setTrackTypeDisabled(selectedGroup.mediaTrackGroup.type, false)
                                        .build()
                                }
                            }
                        }
                    }
                    // If playback is wanted but the player is not playing, rePrepare runs, even
                    // when no matching track was collected.
                    if (exo2PlayerFlow.value?.isPlaying != true && playerStateProvider.selections?.playWhenReady != false) {
                        rePrepare()
                    }
                } else {
                    SPlog.d("CSS", " NO VideoGroup ")
                }
            }

            // The two video paths exclude each other: selectVideoForCS needs a null quality, while
            // the per-track branch below needs a non-null one.
            selectVideoForCS()
            for (trackIndex in 0 until trackGroup.mediaTrackGroup.length) {
                val trackFormat = trackGroup.getTrackFormat(trackIndex)
                val trackSupport = trackGroup.getTrackSupport(trackIndex)
                // When several tracks of one group match, the matching select call is made once
                // for each of them in turn.
                if (trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO
                    && trackFormat.customData == CSClient.selectedPathwayId
                    && trackGroup.isAdaptiveSupported
                    && playerStateProvider.selections?.quality != null
                ) {
                    val exoTrackWrapper = ExoTrackWrapperMedia3(trackFormat, groupIndex, trackIndex, false, trackSupport)
                    selectVideoTrack(exoTrackWrapper, playerStateProvider.selections, true)
                    SPlog.d(
                        "SELECTED",
                        " selectAudioTrack groupId==selected.audioGroupId SELECTED format.id ${trackFormat.id} format.label ${trackFormat.label} customData ${trackFormat.customData}"
                    )
                } else if (trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && trackFormat.customData == CSClient.selectedPathwayId) {
                    val exoTrackWrapper =
                        ExoTrackWrapperMedia3(trackFormat, groupIndex, trackIndex, false, trackSupport)
                    selectAudioTrack(exoTrackWrapper, playerStateProvider.selections)
                    SPlog.d(
                        "SELECTED",
                        " selectAudioTrack groupId==selected.audioGroupId SELECTED format.id ${trackFormat.id} format.label ${trackFormat.label} customData ${trackFormat.customData}"
                    )
                } else if (trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_TEXT && trackFormat.customData == CSClient.selectedPathwayId) {
                    selectSubtitleTrack(
                        ExoTrackWrapperMedia3(trackFormat, groupIndex, trackIndex, false, trackSupport),
                        playerStateProvider.selections,
                    )
                    SPlog.d(
                        "SELECTED",
                        " selectSubtitleTrack groupId==selected.subtGroupId SELECTED format.id ${trackFormat.id} format.label ${trackFormat.label} customData ${trackFormat.customData}"
                    )
                } else {
                    // Everything else is only logged, including matching video tracks when quality
                    // is null or the group is not adaptive.
                    SPlog.d(
                        "SELECTED",
                        " NOT format.id ${trackFormat.id} format.label ${trackFormat.label} customData ${trackFormat.customData}"
                    )
                }
            }
        }
    }
}
