/*
 * Receives ExoPlayer events for one Exo2Player and turns them into calls on that player and its
 * media, QA-debug and crash-logging listeners. Errors are sorted by error code into re-preparing
 * the player, refreshing the DRM model or reporting an error state. State changes refresh the
 * media listeners and start track selection once the player is ready. Timeline changes may seek
 * back to a saved position, and track changes rebuild the per-type track lists stored on the
 * player. The class keeps no state of its own: it reads and writes fields of exo2Player, such as
 * lastLatestPosition, the last selected audio and subtitle indexes, and trackTypeListHashMap.
 */
package com.tordanor.media_ui.players.exo

import android.graphics.Color

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.TracksInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_core.MediaModel
import com.tordanor.media_ui.players.DrmResult

/**
 * Every listener reference is resolved with get() at the moment of use, and the call is skipped
 * when that yields null.
 */
class Exo2PlayerListener(val exo2Player: Exo2Player) : Player.Listener {

    override fun onLoadingChanged(isLoading: Boolean) {
        SPlog.d("Exo2Pl", "onLoadingChanged")
    }

    /**
     * Every branch sends the error's code name, code, message and cause to the QA debug listener
     * in red when one is present. The branches differ in whether the player is re-prepared and
     * which state the media listener receives.
     */
    override fun onPlayerError(error: PlaybackException) {
        SPlog.e("ExoPlayer", " player error " + error.stackTraceToString())

        val npawEnable = exo2Player.npawEnable
        when (error.errorCode) {
            // Falling behind the live window only re-prepares, and no error state reaches the
            // media listener.
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                SPlog.d("DRM", "isBehindLiveWindow")
                exo2Player.qaDebugMediaEventListener?.get()?.run {
                    onDebugMediaEvent("ExoPlayer Error --->  ${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}", Color.RED)
                }
                exo2Player.rePrepare()
            }

            // A bad HTTP status first reports ERROR to the media listener and then re-prepares
            // unconditionally.
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                SPlog.d("DRM", "isBehindLiveWindow")
                exo2Player.qaDebugMediaEventListener?.get()?.run {
                    onDebugMediaEvent("DRM Error ---> ${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}", Color.RED)
                }
                exo2Player.mediaListener?.get()?.refreshMediaModel(MediaModel.PlayerState.ERROR)
                exo2Player.rePrepare()
            }

            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> {
                SPlog.d("DRM", "isStoredLicenseError")

                exo2Player.qaDebugMediaEventListener?.get()?.run {
                    // The key id reaches the debug text only after passing through
                    // shuffleQaString.
                    val shuffledKey = QAUtils.shuffleQaString(exo2Player.lastDrmPsshKId)
                    val debugTxt = "DRM Error ---> isStoredLicenseError ${shuffledKey}" + " \$${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage} "
                    onDebugMediaEvent(debugTxt, Color.RED)
                }
                // The model is refreshed only when a key id was stored. The player is re-prepared
                // in either case.
                exo2Player.lastDrmPsshKId?.let {
                    exo2Player.refreshModel(DrmResult(it, null, 0, true, null))
                }
                exo2Player.rePrepare()

            }

            // These DRM failures are recorded to Crashlytics and reported as DRM_ERROR. Unlike the
            // branches above, the player is not re-prepared, so playback stays stopped.
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> {
                FirebaseCrashlytics.getInstance().recordException(error)
                exo2Player.qaDebugMediaEventListener?.get()?.run {
                    onDebugMediaEvent("DRM Error ---> ${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}", Color.RED)
                }
                SPlog.d("DRM", "isDrmError")
                exo2Player.mediaListener?.get()?.refreshMediaModel(MediaModel.PlayerState.DRM_ERROR, null)
            }

            else -> {
                // For any other code the listener gets ERROR and the crash log gets the message
                // formatted into the exception string resource.
                exo2Player.mediaListener?.get()?.refreshMediaModel(MediaModel.PlayerState.ERROR, null)

                exo2Player.qaDebugMediaEventListener?.get()?.run {
                    onDebugMediaEvent("ERROR ---> ${error.errorCodeName} \n ${error.errorCode} \n ${error.message} \n ${error.cause} \n ${error.localizedMessage}", Color.RED)
                }
                QAUtils.CrashLoggerUtils.log(exo2Player.context.resources.getString(R.string.exceprion_text, "", error.message))

                // the player has stopped, so prepare it again
                if (exo2Player.player?.playbackState == Player.STATE_IDLE) {
                    exo2Player.rePrepare()
                }
            }
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        SPlog.d("Exo2Pl", "onPlayerStateChanged: $playbackState")
        // This label is used only for the debug event. An unrecognised state value gives an empty
        // label.
        val debugText = when (playbackState) {
            Player.STATE_BUFFERING -> {
                "STATE_BUFFERING"
            }
            Player.STATE_ENDED -> {
                "STATE_ENDED"
            }
            Player.STATE_READY -> {
                "STATE_READY"
            }
            Player.STATE_IDLE -> {
                "STATE_IDLE"
            }
            else -> {
                ""
            }
        }

        exo2Player.qaDebugMediaEventListener?.get()?.run {
            onDebugMediaEvent("STATE_CHANGED -> $debugText")
        }

        exo2Player.run {
            // The media listener may be null here, and it is passed on as is.
            refreshMediaListenersMethod(playbackState, mediaListener?.get())
        }

        // Track selection waits for STATE_READY, because the tracks are known only once the media
        // is prepared.
        if (playbackState == Player.STATE_READY) {
            SPlog.d("Exo", " refreshTracksSelection() $playbackState")
            exo2Player.doTracksSelection()
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        SPlog.d("Exo2Pl", "onRepeatModeChanged")
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        super.onSeekBackIncrementChanged(seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        SPlog.d("Exo2Pl onShuffleModeEnabledChanged", "")
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // The seek needs all of these: a saved position that is not null, 0 or -1, a current
        // position other than 0, and isRewind set to true. For example, a saved position of 120000
        // with a current position of 5000 seeks to 120000.
        if (exo2Player.lastLatestPosition != 0L && exo2Player.lastLatestPosition != null && exo2Player.lastLatestPosition != -1L && (exo2Player.player?.currentPosition ?: 0L) != 0L && exo2Player.analyticsInfo?.isRewind == true) {
            val toSeek = exo2Player.lastLatestPosition
            // The saved position is cleared before seeking, so later timeline changes do not seek
            // to it again.
            exo2Player.lastLatestPosition = null
            exo2Player.seekToPosition(toSeek ?: 0L)
        }

        // These blocks only report the current video format, video codecs and audio format to the
        // QA listener, and each one is skipped when its value is null.
        if (exo2Player.player?.videoFormat != null) {
            exo2Player.qaDebugMediaEventListener?.get()?.run {
                onDebugMediaEvent(""">Video Format: ${exo2Player.player?.videoFormat}""")
            }
        }
        if (exo2Player.player?.videoFormat?.codecs != null) {
            exo2Player.qaDebugMediaEventListener?.get()?.run {
                onDebugMediaEvent(""">Video Codec: ${exo2Player.player?.videoFormat?.codecs}""")
            }

        }
        if (exo2Player.player?.audioFormat != null) {
            exo2Player.qaDebugMediaEventListener?.get()?.run {
                onDebugMediaEvent(""">Audio Codec: ${exo2Player.player?.audioFormat}""")
            }
        }
    }

    override fun onTracksInfoChanged(tracksInfo: TracksInfo) {
        SPlog.d("Exo2Pl", "onTracksInfoChanged")

        val trackTypeListHashMap = hashMapOf<TrackType, List<Track>>()
        val newResolutionList = mutableListOf<Track>()
        val audioList = mutableListOf<Track>()
        val subtitleList = mutableListOf<Track>()
        // The group's index is handed to fillListNew with each group. Groups whose type is not
        // video, audio or text are ignored.
        tracksInfo.trackGroupInfos.forEachIndexed { trackGroupIndex, trackGroupInfo: TracksInfo.TrackGroupInfo ->
            when (trackGroupInfo.trackType) {
                C.TRACK_TYPE_VIDEO -> {
                    exo2Player.fillListNew(newResolutionList, trackGroupInfo, trackGroupIndex)
                }
                C.TRACK_TYPE_AUDIO -> {
                    exo2Player.fillListNew(audioList, trackGroupInfo, trackGroupIndex)
                }
                C.TRACK_TYPE_TEXT -> {
                    exo2Player.fillListNew(subtitleList, trackGroupInfo, trackGroupIndex)
                }
            }
        }
        // Only the first selected subtitle is remembered. When none is selected, the stored index
        // keeps its previous value.
        subtitleList.firstOrNull { it.isSelected }?.let {
            if (it.uniqueIndex != exo2Player.lastSubtitleSelectedIndex) {
                exo2Player.lastSubtitleSelectedIndex = it.uniqueIndex
            }
        }

        audioList.firstOrNull { it.isSelected }?.let {
            if (it.uniqueIndex != exo2Player.lastAudioSelectedIndex) {
                exo2Player.lastAudioSelectedIndex = it.uniqueIndex
            }
        }
        // Duplicates are removed by uniqueIndex before the size check. So groups with uniqueIndex
        // 0, 0 and 1 leave two entries, which are kept when video quality is enabled. A single
        // remaining entry, or a disabled config flag, stores an empty list.
        val newResolutionListL = newResolutionList.distinctBy { it.uniqueIndex }
            .sortedWith(RESOLUTION_COMPARATOR)
            .takeIf { it.size != 1 && AppConfigProvider.config.isVideoQualityEnable }
            ?: emptyList()
        trackTypeListHashMap[TrackType.VIDEO] = newResolutionListL
        // Audio follows the same single-entry rule without a config flag. Subtitles are stored as
        // collected, with no duplicate removal or size check.
        trackTypeListHashMap[TrackType.AUDIO] = audioList.distinctBy { it.uniqueIndex }.takeIf { it.size != 1 } ?: emptyList()
        trackTypeListHashMap[TrackType.TEXT] = subtitleList
        // The whole map on the player is replaced on every call, not merged.
        exo2Player.trackTypeListHashMap = trackTypeListHashMap

        // The media listener hears about the new lists only when convertToDomainState returns a
        // state for the current playback state.
        exo2Player.convertToDomainState(exo2Player.player?.playbackState)?.let {
            exo2Player.mediaListener?.get()?.refreshMediaModel(it, null, exo2Player.trackTypeListHashMap)
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        SPlog.d("Exo2Pl", "onPositionDiscontinuity $reason")
    }
}
