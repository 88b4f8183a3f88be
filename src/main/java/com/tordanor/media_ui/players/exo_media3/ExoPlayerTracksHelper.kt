/*
 * Turns a Media3 Tracks snapshot into per-type lists of UI Track objects, reads back what the
 * player is playing, and applies a chosen track to the player. buildTrackMap walks each track
 * group and calls createTracksList to wrap the formats that belong to the content steering pathway
 * in use. It then prepends an automatic entry or an off-subtitles entry, removes duplicates by
 * uniqueIndex, and stores the lists under TrackType keys. getSelectedTrackData turns the selected
 * groups into language and bitrate labels. overrideSelectedTrackForType sends a wrapper's
 * groupIndex and trackIndex back as a TrackSelectionOverride, so those indices only line up while
 * player.currentTracks keeps the same group order.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.players.content_steering.CSClient
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperKt.dolbyMarkers
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperKt.formVideoCaption

/**
 * Sets VIDEO, AUDIO and TEXT on every call, with an empty list for a type that has no groups. The
 * list names differ from the keys they end under: audioTracks collects video groups and is stored
 * as TrackType.VIDEO, while videoTracks collects audio groups and is stored as TrackType.AUDIO.
 */
internal fun buildTrackMap(
    tracksInfo: Tracks,
    player: Player?,
    mediaPackageParams: DefaultMediaParams,
    selections: MediaObjectSelections?,
    isFilterByCodecs: Boolean
): HashMap<TrackType, List<Track>> {

    val trackMediator: HashMap<TrackType, List<Track>> = HashMap()

    val audioTracks = ArrayList<Track>()
    val videoTracks = ArrayList<Track>()
    val subtitleTracks = ArrayList<Track>()

    // Ensures the off-subtitles entry is inserted at most once, even when several text groups
    // exist; tracks from later text groups are appended after it.
    var isSubVisible = false

    tracksInfo.groups.forEachIndexed { groupIndex, trackGroupInfo ->
        when (trackGroupInfo.mediaTrackGroup.type) {
            // checkDolby is false here, so any video format whose mime type matches a Dolby marker
            // is dropped instead of wrapped.
            C.TRACK_TYPE_VIDEO ->
                createTracksList(
                    audioTracks,
                    trackGroupInfo,
                    groupIndex,
                    mediaPackageParams.maxQualityParam,
                    selections,
                    false,
                    false,
                )

            // isFilterByCodecs decides whether Dolby formats are kept as AudioDolbyTrack entries,
            // and allowDolbyAtmosBySubscription decides whether those entries are enabled.
            C.TRACK_TYPE_AUDIO ->
                createTracksList(
                    videoTracks,
                    trackGroupInfo,
                    groupIndex,
                    mediaPackageParams.maxQualityParam,
                    selections,
                    isFilterByCodecs,
                    mediaPackageParams.allowDolbyAtmosBySubscription,
                )

            C.TRACK_TYPE_TEXT -> {
                createTracksList(
                    subtitleTracks,
                    trackGroupInfo,
                    groupIndex,
                    mediaPackageParams.maxQualityParam,
                    selections,
                    false,
                    false,
                )
                // The first text group that yields tracks gets an OffSubtitlesTrack at index 0.
                // Its selection comes from the app config's subtitle visibility rather than from
                // the player, so it can be selected alongside a real subtitle track.
                if (subtitleTracks.isNotEmpty() && !isSubVisible) {
                    val isSubSelected = subtitleTracks.firstOrNull { it.isSelected }?.isSelected ?: false
                    val offSubsElement = OffSubtitlesTrack()
                    offSubsElement.isSelected = !AppConfigProvider.config.getIsSubtitlesVisible()
                    subtitleTracks.add(0, offSubsElement)
                    isSubVisible = true
                }
            }
        }
    }

    // AutoVideoTrack is selected only when no concrete quality matched selections. For example,
    // with no match and a video height of 720, the caption is " (" + formVideoCaption(720) + ")";
    // with a null player or a height of 0, the caption is empty.
    if (audioTracks.isNotEmpty()) {

        val isAudioDefinedSelected = audioTracks.any { it.isSelected }
        val height = player?.videoSize?.height
        val autoCaption =
            if (!isAudioDefinedSelected && height != null && height > 0) " (${formVideoCaption(height)})" else ""

        val autoAudioElement = AutoVideoTrack(autoCaption)
        autoAudioElement.isSelected = !isAudioDefinedSelected
        audioTracks.add(0, autoAudioElement)
    }

    // Sorting selected entries first lets distinctBy, which keeps the first occurrence, keep the
    // selected copy of a duplicated uniqueIndex. The final sort is stable, so among entries with
    // equal sortValue the selected one stays ahead.
    val sortedAudioTracks = audioTracks
        .sortedByDescending { it.isSelected }
        .filter { it.isSupported }
        .distinctBy { it.uniqueIndex }
        .sortedByDescending { it.sortValue }

    // When video quality is disabled in config, the VIDEO list is empty even though its tracks
    // were collected.
    val audioFinalData = if (!AppConfigProvider.config.isVideoQualityEnable) {
        emptyList()
    } else {
        sortedAudioTracks
    }
    trackMediator[TrackType.VIDEO] = audioFinalData

    // Keep the selected track in the list even when deduplication dropped it
    var updateVideoTracks: MutableList<Track> = videoTracks
    // distinctBy keeps the first entry per uniqueIndex, which may drop a selected later duplicate.
    // For example, [A(u=1), B(u=1, selected)] becomes [A]; A is removed and B is appended, giving
    // [B].
    val isVideoDefinedSelected = videoTracks.firstOrNull { it.isSelected }
    updateVideoTracks = updateVideoTracks.distinctBy { it.uniqueIndex }.toMutableList()
    if (updateVideoTracks.none { it.isSelected } && isVideoDefinedSelected != null) {
        updateVideoTracks = updateVideoTracks.filter { it.uniqueIndex != isVideoDefinedSelected.uniqueIndex }.toMutableList()
        updateVideoTracks.add(isVideoDefinedSelected)
    }

    // Same repair for subtitles. The first selected entry may be the OffSubtitlesTrack at index 0.
    val isNotOffSubSelected = subtitleTracks.firstOrNull { it.isSelected }
    var updateSubtitleTrack: MutableList<Track> = subtitleTracks
    updateSubtitleTrack = updateSubtitleTrack.distinctBy { it.uniqueIndex }.toMutableList()
    if (updateSubtitleTrack.none { it.isSelected } && isNotOffSubSelected != null) {
        updateSubtitleTrack = updateSubtitleTrack.filter { it.uniqueIndex != isNotOffSubSelected.uniqueIndex }.toMutableList()
        updateSubtitleTrack.add(isNotOffSubSelected)
    }

    // Unlike the VIDEO list, these lists are neither filtered by isSupported nor sorted.
    trackMediator[TrackType.AUDIO] = updateVideoTracks
    trackMediator[TrackType.TEXT] = updateSubtitleTrack
    return trackMediator
}

/**
 * Appends to trackList in place. The groupIndex and trackIndex stored in each wrapper let
 * overrideSelectedTrackForType find the same track again.
 */
internal fun createTracksList(
    trackList: ArrayList<Track>,
    trackGroupInfo: Tracks.Group,
    groupIndex: Int,
    quality: VideoResolutions,
    selections: MediaObjectSelections?,
    checkDolby: Boolean,
    checkDolbyAtmosEnabled: Boolean,
) {

    val mediaTrackGroup: TrackGroup = trackGroupInfo.mediaTrackGroup
    for (trackIndex in 0 until mediaTrackGroup.length) {
        val format: Format = mediaTrackGroup.getFormat(trackIndex)
        val trackSupportStatus: Int = trackGroupInfo.getTrackSupport(trackIndex)

        // Only tracks of the selected content steering pathway are listed
        if ((format.customData == CSClient.selectedPathwayId
                    || CSClient.instance == null)
        ) {
            // The fourth argument is true when the format is taller than the package's maximum
            // resolution height.
            val trackWrapper = ExoTrackWrapperMedia3(
                format,
                groupIndex,
                trackIndex,
                format.height > quality.height,
                trackSupportStatus
            )

            // Video selection is matched by exact width and height against the requested quality
            // in selections, not against the player's own choice, and is false when selections or
            // its quality is null. Other types use the player's selection.
            trackWrapper.isSelected = when (trackWrapper.trackType) {
                TrackType.VIDEO -> {
                    val selectedQuality = selections?.quality
                    selectedQuality != null && format.height == selectedQuality.height && format.width == selectedQuality.width
                }

                else -> trackGroupInfo.isTrackSelected(trackIndex)
            }

            // Entries whose isUndefined is not false are never added to the list.
            if (trackWrapper.isUndefined == false) {
                // Dolby mime types are added only as AudioDolbyTrack when checkDolby is set, and
                // are otherwise dropped entirely. Such a track is disabled unless
                // checkDolbyAtmosEnabled is true.
                if (format.sampleMimeType != null &&
                    dolbyMarkers.any { format.sampleMimeType!!.contains(it) }
                ) {
                    if (checkDolby) {
                        // Only the wrapper's display and index fields are copied, so the Dolby
                        // entry still points at the same group and track in the snapshot.
                        trackList.add(
                            AudioDolbyTrack(
                                /* language = */ trackWrapper.language,
                                /* caption = */ trackWrapper.caption,
                                /* isSelected = */ trackWrapper.isSelected,
                                /* sortValue = */ trackWrapper.sortValue,
                                /* isDisabled = */ checkDolbyAtmosEnabled.not(),
                                /* groupIndex = */ trackWrapper.groupIndex,
                                /* trackIndex = */ trackWrapper.trackIndex,
                            )
                        )
                    }
                } else {
                    trackList.add(trackWrapper)
                }
            }
        }
    }
}

@Suppress("IfThenToElvis")
internal fun Player?.getSelectedTrackData(): SelectedTrackData {

    var audioLanguage = "OFF"
    var audioBitrate: Int? = null
    var textLanguage = "OFF"

    this?.currentTracks?.groups?.forEach { trackGroup ->
        val mediaTrackGroup = trackGroup.mediaTrackGroup
        val isSelected = trackGroup.isSelected
        if (mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && isSelected) {
            // An audio format without a language is reported as "Default", while a text format
            // without one is reported as "OFF".
            val format = if (mediaTrackGroup.length == 0) "OFF" else mediaTrackGroup.getFormat(0).language ?: "Default"
            audioLanguage = format
        }

        if (mediaTrackGroup.type == C.TRACK_TYPE_TEXT && isSelected) {
            textLanguage = if (trackGroup.length == 0) "OFF" else mediaTrackGroup.getFormat(0).language ?: "OFF"
        }

        if (mediaTrackGroup.type == C.TRACK_TYPE_VIDEO && isSelected) {
            // The reported bitrate comes from the selected video group, despite being stored in
            // audioBitrate.
            audioBitrate = if (mediaTrackGroup.length == 0) null else mediaTrackGroup.getFormat(0).bitrate
        }
    }

    return SelectedTrackData(
        selectedAudio = audioLanguage,
        selectedBitrate = audioBitrate,
        selectedSubtitle = textLanguage
    )
}

/**
 * Returns without change when the wrapper's indices fall outside the current snapshot.
 * setOverrideForType replaces any existing override for that track type, and
 * setTrackTypeDisabled(false) re-enables the type, for example after it had been turned off.
 */
internal fun overrideSelectedTrackForType(track: ExoTrackWrapperMedia3, player: Player) {
    val trackIndex = track.trackIndex
    val groupIndex = track.groupIndex
    if (groupIndex >= player.currentTracks.groups.size) return
    val trackGroupInfo = player.currentTracks.groups[track.groupIndex]
    val mediaTrackGroup = trackGroupInfo.mediaTrackGroup
    if (trackIndex < mediaTrackGroup.length) {
        val selectedTrack = TrackSelectionOverride(mediaTrackGroup, track.trackIndex)
        player.apply {
            trackSelectionParameters = trackSelectionParameters.buildUpon()
                .setOverrideForType(selectedTrack)
                .setTrackTypeDisabled(mediaTrackGroup.type, false)
                .build()
        }
    }
}
