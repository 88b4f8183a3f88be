/*
 * Wraps the platform VideoView as a MediaView. playNewVideo hands a URL to the video view. When
 * the player is prepared, the listener registered in init captures the MediaPlayer, copies its
 * track list into trackInfoArray and groups it by TrackType into trackMap. Track selection,
 * restore and analytics all translate between trackMap entries, their uniqueIndex strings and
 * positions in trackInfoArray, so they only act once prepare has stored mediaPlayer. Each state
 * change is kept in playerState and pushed to the registered MediaListener through
 * refreshMediaModel. A second child view draws fingerprint watermarks over the video, and the last
 * fingerprint received is applied again on each new video.
 */
package com.tordanor.media_ui.players.def

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.analytics.PlayerAnalyticsInfo
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.finger_print.FingerPrint
import com.tordanor.android.base_core.domain.finger_print.Type
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.qa.QADebugMediaEventListener
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.stb.custom_views.FingerPrintView
import com.tordanor.media_core.MediaModel.PlayerState
import com.tordanor.media_ui.players.DrmKeySetIdStorage
import com.tordanor.media_ui.players.MediaListener
import com.tordanor.media_ui.players.MediaView
import java.util.concurrent.TimeUnit

/**
 * useDefaultListeners only decides whether the logging prepare, error and completion listeners are
 * installed first in init; the listeners set after them in init are installed either way.
 */
class DefPlayerView constructor(
    context: Context,
    useDefaultListeners: Boolean,
) : RelativeLayout(context, null, 0, 0), MediaView {

    private val videoView: VideoView
    private val fingerPrintView: FingerPrintView
    /**
     * Compared as a string against watermark target lists in showFingerPrintView and returned by
     * getMediaId; stays 0 until playNewVideo sets it.
     */
    private var mediaId = 0
    /**
     * Null after stopVideo and releasePlayer, which makes continueVideo do nothing until
     * playNewVideo supplies a new address.
     */
    private var url: String? = null
    /**
     * Replaced on every playNewVideo; the previous timer is stopped first so only the latest one
     * runs.
     */
    private var timer: AppCountDownTimer? = null

    /**
     * Kept even while the watermark view is hidden, so playNewVideo can apply it again to the next
     * video.
     */
    private var lastFingerPrint: FingerPrint? = null
    var mediaType: MediaStatisticsType? = null
    /**
     * Remembered so selectTrack can deselect the previous audio or subtitle track before selecting
     * a new one.
     */
    var selectedAudio: MediaPlayer.TrackInfo? = null
    var selectedText: MediaPlayer.TrackInfo? = null
    /**
     * Filled from the prepared MediaPlayer's trackInfo; its positions are passed straight to
     * MediaPlayer.selectTrack and deselectTrack.
     */
    val trackInfoArray = ArrayList<MediaPlayer.TrackInfo>()
    /**
     * Groups DefTrackWrapper entries by TrackType; rebuilt on each prepare, with at most one entry
     * per caption inside a type.
     */
    var trackMap = HashMap<TrackType, List<Track>>()

    /**
     * Read by restoreTracksSelection to choose between start and pause; playNewVideo only updates
     * it when the URL is non-empty.
     */
    var playWhenReady = false
    /**
     * Only set inside the prepared callback and cleared by playNewVideo and releasePlayer; track
     * selection and clearing do nothing while it is null.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * -1 means no video has been requested yet; playNewVideo turns a null start position into 0.
     */
    private var startPosition = -1
    private var playerState: PlayerState = PlayerState.IDLE
    var error: String? = null
    /**
     * Resolved once at construction and used as both caption and uniqueIndex for tracks without a
     * language, so all such tracks of one type share one key.
     */
    private val UNDEFINED_CAPTION = AppDictionaryProvider.dictionary.getStringFromRes("Undefined")
    /**
     * These hold uniqueIndex keys such as "eng 2" (language plus the platform track type number),
     * not list positions.
     */
    var lastAudioSelectedIndex: String? = null
    var lastSubtitleSelectedIndex: String? = null
    /**
     * Compared after ExoPlayer's normalizeLanguageCode, so a preset of "eng" can match a track
     * labelled "en".
     */
    var presetLangAudio: String? = null
    var presetLangSubtitles: String? = null
    private val seekListener = MediaPlayer.OnSeekCompleteListener {
        mediaListener?.refreshMediaModel(playerState, null, trackMap)
    }
    private val timerFinishedEvent: TimerFinishedEvent
    private var analyticsInfo: PlayerAnalyticsInfo? = null
    /**
     * True from playNewVideo until the prepared callback finishes; while it is true,
     * formPlayPauseAnalyticEvent sends nothing.
     */
    private var isInitialAnalyticsEventNeeded = true

    /**
     * Only logs; returning false reports the info as not handled.
     */
    var onInfoListener = MediaPlayer.OnInfoListener { mp, what, extra ->
        SPlog.e("def player", "onInfo what $what extra $extra")
        false
    }

    /**
     * Returns -1 when the object is not in trackInfoArray; callers check for -1 before passing the
     * result to the player.
     */
    fun getTrackIndex(track: MediaPlayer.TrackInfo): Int {
        return trackInfoArray.indexOf(track)
    }

    /**
     * Rebuilds the uniqueIndex that the prepared callback gave the track at this position, so a
     * MediaPlayer index can be mapped back to a trackMap entry. Index -1 or out of range yields
     * null. Example: a track with language "fra" and type 2 gives "fra 2".
     */
    private fun uniqueIndexOfTrack(index: Int): String? {
        val info = trackInfoArray.getOrNull(index) ?: return null
        return if (info.language.isNullOrEmpty()) UNDEFINED_CAPTION else "${info.language} ${info.trackType}"
    }

    /**
     * Searches only the list for the given type and returns its first entry whose uniqueIndex
     * matches. The result is null when the type has no list, nothing matches, the type is
     * UNSUPPORTED or the entry is not a DefTrackWrapper.
     */
    fun getTrackByUniqueIndex(uniqueIndex: String?, type: TrackType): DefTrackWrapper? {
        var result: DefTrackWrapper? = null
        val track = when (type) {
            TrackType.TEXT -> {
                trackMap[TrackType.TEXT]?.firstOrNull { track -> track.uniqueIndex == uniqueIndex }
            }
            TrackType.AUDIO -> {
                trackMap[TrackType.AUDIO]?.firstOrNull { track -> track.uniqueIndex == uniqueIndex }
            }
            TrackType.VIDEO -> {
                trackMap[TrackType.VIDEO]?.firstOrNull { track -> track.uniqueIndex == uniqueIndex }
            }
            TrackType.UNSUPPORTED -> null
        }
        track?.let { result = track as? DefTrackWrapper }
        return result
    }

    /**
     * Maps a 0..100 level onto a logarithmic gain, gain = 1 - ln(100 - level) / ln(100); at level
     * 100 the log term is skipped, giving 1. Example: 50 gives 1 - ln 50 / ln 100 ≈ 1 - 0.849 =
     * 0.15, so mute (0) yields 0 and unMute (100) yields 1. The gain is applied only while
     * playerState is PLAYING; in any other state the call changes nothing.
     */
    private fun setVolume(decibels: Int) {
        val numerator = 100 - decibels
        var temp = 0.0
        if (numerator > 0) temp = Math.log(numerator.toDouble())
        val logVolume = (1 - temp / Math.log(100.0)).toFloat()
        if (playerState == PlayerState.PLAYING) {
            try {
                mediaPlayer?.setVolume(logVolume, logVolume)
            } catch (e: Exception) {
                SPlog.e("Player", "Def Player exception $e")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun setTordanorVideoListener() {

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        SPlog.d("SizeChange", " ViewSize w $w h $h")
        // Below API 23 the surface buffer is pinned to the view's size; zero widths or heights are
        // skipped so no zero-sized buffer is requested.
        if (Build.VERSION.SDK_INT < 23 && w != 0 && h != 0) {
            videoView.holder.setFixedSize(w, h)
            invalidate()
        }
    }

    /**
     * Forgets the saved keys, so the next restoreTracksSelection falls back to the preset
     * languages.
     */
    override fun clearTrackSelectionValues() {
        lastSubtitleSelectedIndex = null
        lastAudioSelectedIndex = null
    }

    override fun setFingerDataStorage(fingerPrintCommonEngine: FingerPrintCommonEngine) {
        fingerPrintView.setFingerData(fingerPrintCommonEngine)
    }

    override fun getLastSelectedAudioIndex(): String? {
        return lastAudioSelectedIndex
    }

    override fun getLastSelectedSubIndex(): String? {
        return lastSubtitleSelectedIndex
    }

    /**
     * Any exception is reported as non-fatal and the position becomes 0, which
     * formPlayPauseAnalyticEvent then reports as second 0.
     */
    override fun getCurrentPosition(): Long {
        return try {
            videoView.currentPosition.toLong()
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
            return 0
        }
    }

    override fun getUrl(): String? {
        return url
    }

    /**
     * Milliseconds from VideoView; formPlayPauseAnalyticEvent converts it to whole seconds for
     * non-TV content.
     */
    override fun getDuration(): Long {
        return videoView.duration.toLong()
    }

    /**
     * Stores uniqueIndex keys that restoreTracksSelection looks up after the next prepare.
     */
    override fun saveLastSelectedTracksData(lastAudioSelectedIndex: String?, lastSubtitleSelectedIndex: String?) {
        this.lastAudioSelectedIndex = lastAudioSelectedIndex
        this.lastSubtitleSelectedIndex = lastSubtitleSelectedIndex
    }

    override fun setDefaultAudioAndSubtitlesLang(presetLangAudio: String?, presetLangSubtitles: String?) {
        this.presetLangAudio = presetLangAudio
        this.presetLangSubtitles = presetLangSubtitles
    }

    override fun setQADebugListener(qaDebugMediaEventListener: QADebugMediaEventListener) {
    }

    /**
     * Reapplies audio and subtitle choices once tracks are known: a saved key wins, otherwise the
     * first track whose normalized language equals the preset. It then chooses between start and
     * pause and pushes trackMap to the listener. Any exception is recorded and the remaining steps
     * are skipped.
     */
    fun restoreTracksSelection() {
        try {
            val audioTrackToSelect: Track? = lastAudioSelectedIndex?.let { getTrackByUniqueIndex(it, TrackType.AUDIO) }

            // Only a non-null size is checked, so an empty audio list still passes and the search
            // below simply finds nothing.
            val audioTrackDefaultLang = trackMap[TrackType.AUDIO]?.size
            if (audioTrackToSelect == null && audioTrackDefaultLang != null && presetLangAudio != null) {
                // Example: a preset of "eng" and a track language "en" both normalize to "en" and
                // match.
                val normalizePresetLang = Util.normalizeLanguageCode(presetLangAudio!!)
                val audioTrackToSelectDefLang = trackMap[TrackType.AUDIO]?.firstOrNull { track -> track.language != null && normalizePresetLang == Util.normalizeLanguageCode(track.language!!) } as? DefTrackWrapper
                if (audioTrackToSelectDefLang != null) {
                    selectTrack(audioTrackToSelectDefLang)
                }
            }
            if (audioTrackToSelect != null) {
                selectTrack(audioTrackToSelect)
            }

            // If the player already reports a selected timed-text track (anything but -1), the
            // saved subtitle is not restored; with no player yet, the saved key is looked up.
            val subtitleTrackToSelect: Track? = if (mediaPlayer != null && mediaPlayer?.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) != -1) null else getTrackByUniqueIndex(lastSubtitleSelectedIndex, TrackType.TEXT)

            val subtitleTrackDefaultLang = trackMap[TrackType.TEXT]?.size
            if (subtitleTrackToSelect == null && subtitleTrackDefaultLang != null) {
                // Unlike the audio branch, this fallback runs even when presetLangSubtitles is
                // null.
                val normalizePresetLang = Util.normalizeLanguageCode(presetLangSubtitles ?: "")
                val subtitleTrackToSelectDefLang = trackMap[TrackType.TEXT]?.firstOrNull { track -> track.language != null && normalizePresetLang == Util.normalizeLanguageCode(track.language!!) } as? DefTrackWrapper
                if (subtitleTrackToSelectDefLang != null) {
                    selectTrack(subtitleTrackToSelectDefLang)
                }
            }
            if (subtitleTrackToSelect != null) {
                // clearTrackSelection deselects the track behind lastSubtitleSelectedIndex and
                // nulls that key; selectTrack then stores the new key again.
                clearTrackSelection(TrackType.TEXT)
                selectTrack(subtitleTrackToSelect)
            }

            // Every case that does not start playback pauses and marks the state ENDED, so a later
            // seekToPosition resumes through continueVideo.
            if (playWhenReady && playerState != PlayerState.ENDED) {
                mediaPlayer?.start()
            } else {
                mediaPlayer?.pause()
                playerState = PlayerState.ENDED
            }

            mediaListener?.refreshMediaModel(playerState, null, trackMap)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun continueVideo() {
        if (url != null) {
            videoView.visibility = View.VISIBLE
            playWhenReady = true
            videoView.start()
            // The event is formed before playerState becomes PLAYING, so resuming from STOPPED
            // reports a play event, but resuming from ENDED or before prepare does not.
            analyticsInfo?.let { formPlayPauseAnalyticEvent(AnalyticsType.PlayerPlay, true, it) }
            playerState = PlayerState.PLAYING
            mediaListener?.refreshMediaModel(playerState)
        }
    }

    override fun seekToPosition(position: Int) {
        videoView.seekTo(position)
        // A seek from ENDED also resumes playback, which starts content that
        // restoreTracksSelection left paused.
        if (playerState == PlayerState.ENDED) {
            continueVideo()
            playerState = PlayerState.PLAYING
            mediaListener?.refreshMediaModel(playerState)
        }
    }

    override fun stopVideo(info: PlayerAnalyticsInfo?, keepState: Boolean) {
        // The pause event is formed before the state changes, while it can still be PLAYING or
        // STOPPED. Clearing url and the video URI leaves continueVideo inert until playNewVideo
        // runs again.
        videoView.visibility = View.INVISIBLE
        info?.let {
            formPlayPauseAnalyticEvent(AnalyticsType.PlayerPause, false, it)
        }
        videoView.stopPlayback()
        playWhenReady = false
        url = null
        videoView.setVideoURI(null)
        playerState = PlayerState.STOPPED
        mediaListener?.refreshMediaModel(playerState)
    }

    override fun pauseVideo(info: PlayerAnalyticsInfo?) {
        info?.let {
            formPlayPauseAnalyticEvent(AnalyticsType.PlayerPause, false, info)
        }
        videoView.pause()
        // STOPPED here means paused: isReady stays true, and continueVideo can resume because url
        // is kept.
        playerState = PlayerState.STOPPED
        mediaListener?.refreshMediaModel(playerState)
    }

    /**
     * Sends nothing until the current video's prepared callback has finished, or outside PLAYING
     * and STOPPED. Languages come from the player's currently selected timed-text and audio
     * indexes, mapped back through uniqueIndexOfTrack; -1 or a lookup miss gives "OFF" and
     * "Default".
     */
    fun formPlayPauseAnalyticEvent(type: AnalyticsType, withRewind: Boolean, info: PlayerAnalyticsInfo) {
        if (!isInitialAnalyticsEventNeeded) {
            if ((playerState == PlayerState.PLAYING) || (playerState == PlayerState.STOPPED)) {
                var videoIndex = -1
                try {
                    // videoIndex holds the selected timed-text track index; an exception leaves it
                    // at -1.
                    videoIndex = mediaPlayer?.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) ?: -1
                } catch (ignored: Exception) {
                }
                var trackToSelectSubtitle = getTrackByUniqueIndex(uniqueIndexOfTrack(videoIndex), TrackType.TEXT)
                val subtitleLanguage = trackToSelectSubtitle?.language ?: "OFF"

                var audioIndex = -1
                try {
                    audioIndex = mediaPlayer?.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) ?: -1
                } catch (ignored: Exception) {
                }
                val trackToSelectAudio = getTrackByUniqueIndex(uniqueIndexOfTrack(audioIndex), TrackType.AUDIO)
                val audioLanguage = trackToSelectAudio?.language ?: "Default"
                // withRewind subtracts 7 seconds: 65 400 ms becomes 65 s and is reported as 58,
                // while 3 000 ms gives -4, which is sent as "0" below.
                val mediaTimePosition = TimeUnit.MILLISECONDS.toSeconds(getCurrentPosition()) - if (withRewind) 7 else 0
                // TV content always reports a total of 0 seconds.
                val mediaTotalTime: Long = if (info.contentType != AnalyticsContentType.TV) TimeUnit.MILLISECONDS.toSeconds(getDuration()) else 0

                // Only PlayerPlay produces a PlayEvent; every other AnalyticsType is sent as a
                // StopEvent.
                if (type is AnalyticsType.PlayerPlay) {
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(
                        AnalyticsEvent.PlayEvent(
                            info.itemId,
                            info.contentType,
                            info.contentUrl ?: "",
                            audioLanguage,
                            subtitleLanguage,
                            if (mediaTimePosition >= 0) mediaTimePosition.toString() else "0",
                            mediaTotalTime.toString()
                        )
                    )
                } else {
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(
                        AnalyticsEvent.StopEvent(
                            info.itemId,
                            info.contentType,
                            info.contentUrl ?: "",
                            audioLanguage,
                            subtitleLanguage,
                            if (mediaTimePosition >= 0) mediaTimePosition.toString() else "0",
                            mediaTotalTime.toString()
                        )
                    )
                }
            }
        }
    }

    override fun setMediaListener(mediaListener: MediaListener) {
        this.mediaListener = mediaListener
    }

    /**
     * Order matters: the pause event is formed while analyticsInfo and the old playerState still
     * exist, before the state becomes IDLE, which formPlayPauseAnalyticEvent ignores.
     */
    override fun releasePlayer() {
        fingerPrintView.visibility = View.INVISIBLE
        error = null
        lastFingerPrint = null
        fingerPrintView.stopAnimation()
        videoView!!.visibility = View.INVISIBLE
        timer?.stopTimer()
        analyticsInfo?.let { formPlayPauseAnalyticEvent(AnalyticsType.PlayerPause, false, it) }
        analyticsInfo = null
        playWhenReady = false
        playerState = PlayerState.IDLE
        mediaListener?.refreshMediaModel(playerState)
        url = null
        // Exceptions from stopPlayback are swallowed, so release always finishes by dropping
        // mediaPlayer.
        try {
            videoView!!.stopPlayback()
        } catch (e: Exception) {

        }
        analyticsInfo = null
        mediaPlayer = null
    }

    /**
     * Stops any prepared player, resets the analytics gate, stores the new media identity and
     * hands the URL to VideoView; readiness arrives later, in the prepared callback set up in
     * init.
     */
    override fun playNewVideo(url: String?, startPositions: Int?, drm: DrmList?, playWhenReady: Boolean, mediaId: Int, mediaType: MediaStatisticsType?, analyticsInfo: PlayerAnalyticsInfo?) {
        error = null
        if (mediaPlayer != null) {
            try {
                videoView.stopPlayback()
            } catch (e: Exception) {

            }
            mediaPlayer = null
        }
        this.analyticsInfo = analyticsInfo
        // Blocks analytics events until the prepared callback for this URL clears the flag.
        isInitialAnalyticsEventNeeded = true
        this.mediaType = mediaType
        this.mediaId = mediaId
        this.url = url
        videoView!!.visibility = View.INVISIBLE
        // A missing start position becomes 0, so the prepared callback always seeks for videos
        // started here.
        startPosition = startPositions ?: 0
        // A null or empty URL skips VideoView entirely, reports ERROR and leaves playWhenReady at
        // its previous value.
        if (!url.isNullOrEmpty()) {
            this.playWhenReady = playWhenReady
            videoView!!.setVideoURI(Uri.parse(url))
            videoView!!.visibility = View.VISIBLE
            playerState = PlayerState.PREPEARING
        } else {
            playerState = PlayerState.ERROR
        }
        mediaListener?.refreshMediaModel(playerState)
        // Checks the stored watermark again against the new mediaId and mediaType.
        lastFingerPrint?.let { showFingerPrintView(it) }

        timer?.stopTimer()
        timer = AppCountDownTimer()
        // 7000 ms in total with 500 ms ticks; TimerFinishedEvent, built with this view in init, is
        // the callback handed to the timer.
        timer?.setupTimer(7000L, 500L, timerFinishedEvent)
        timer?.startTimer()
    }

    override fun unMute() {
        setVolume(100)
    }

    override fun mute() {
        setVolume(0)
    }

    /**
     * Maps the wrapper back to its position in trackInfoArray. For audio (platform type 2) and
     * subtitle (type 4) tracks, it deselects the previous one, records the new uniqueIndex and
     * moves the isSelected flag in trackMap, then asks MediaPlayer to select the index. Without a
     * prepared player or a DefTrackWrapper, nothing changes, but the listener is still refreshed.
     */
    override fun selectTrack(track: Track?) {
        if (mediaPlayer != null && track is DefTrackWrapper) {
            val defTrack = track
            val newSelectedIndex = mediaPlayer?.let { getTrackIndex(defTrack.trackInfo) }
            SPlog.d("track", " selectTrack newSelectedIndex " + defTrack.caption + " " + defTrack.uniqueIndex + " ")
            newSelectedIndex?.let {
                if (newSelectedIndex != -1) {
                    if (trackInfoArray[newSelectedIndex].trackType == 2) {
                        selectedAudio?.let { trackInfo ->
                            val oldAudioIndex = getTrackIndex(trackInfo)
                            if (oldAudioIndex != -1) {
                                mediaPlayer?.deselectTrack(oldAudioIndex)
                            }
                        }
                        lastAudioSelectedIndex = defTrack.uniqueIndex
                        selectedAudio = trackInfoArray[newSelectedIndex]

                        // Only the first flagged entry is cleared, which keeps at most one
                        // selected entry per type as long as selection goes through here.
                        trackMap[TrackType.AUDIO]?.firstOrNull { track -> track.isSelected == true }?.isSelected = false
                        defTrack.isSelected = true
                    }
                    if (trackInfoArray[newSelectedIndex].trackType == 4) {
                        selectedText?.let { trackInfoText ->
                            val oldTextIndex = getTrackIndex(trackInfoText)
                            if (oldTextIndex != -1) {
                                mediaPlayer?.deselectTrack(oldTextIndex)
                            }
                        }

                        lastSubtitleSelectedIndex = defTrack.uniqueIndex
                        selectedText = trackInfoArray[newSelectedIndex]

                        trackMap[TrackType.TEXT]?.firstOrNull { track -> track.isSelected == true }?.isSelected = false
                        defTrack.isSelected = true
                    }
                    mediaPlayer?.selectTrack(newSelectedIndex)

                }

            }
        }

        mediaListener?.refreshMediaModel(playerState, null, trackMap)
    }

    override fun isReady(): Boolean {
        // STOPPED counts as ready, so a paused video is reported ready, as is one stopped by
        // stopVideo.
        return playerState == PlayerState.PLAYING || playerState == PlayerState.STOPPED
    }

    /**
     * Deselects the track behind the saved key for AUDIO or TEXT and forgets that key. With no
     * saved key, no prepared player or another type, the player is not touched and no refresh is
     * sent.
     */
    override fun clearTrackSelection(type: TrackType?) {
        if (mediaPlayer != null) {
            var trackIndex: DefTrackWrapper? = null

            when (type) {
                TrackType.AUDIO -> {
                    trackIndex = lastAudioSelectedIndex?.let { getTrackByUniqueIndex(it, TrackType.AUDIO) }
                    lastAudioSelectedIndex = null
                }
                TrackType.TEXT -> {
                    trackIndex = lastSubtitleSelectedIndex?.let { getTrackByUniqueIndex(it, TrackType.TEXT) }
                    lastSubtitleSelectedIndex = null
                }
                TrackType.VIDEO, TrackType.UNSUPPORTED -> SPlog.d("DefPlayer", "Not supported track")
                else -> {
                }
            }
            trackIndex?.let {
                mediaPlayer?.deselectTrack(getTrackIndex(it.trackInfo))
                it.isSelected = false
                mediaListener?.refreshMediaModel(playerState, null, trackMap)
            }
        }
    }

    override fun getMediaId(): String{
        return mediaId.toString()
    }

    override fun swapResizeMode() {

    }

    override fun showDebugView(show: Boolean) {
    }

    override fun useDrmScheme(drmSchemesSet: Set<String>, drmKeySetIdStorage: DrmKeySetIdStorage) {

    }

    private var mediaListener: MediaListener? = null
    /**
     * Stores the message first, then applies it only while the watermark view reports itself
     * visible.
     */
    fun showFingerPrintView(fingerPrint: FingerPrint) {
        lastFingerPrint = fingerPrint
        if (fingerPrintView.isViewVisible) {
            when (fingerPrint.type) {
                Type.SHOW_WATERMARK -> {
                    var mediaTypeQuantity: ArrayList<String>? = null
                    when (mediaType) {
                        MediaStatisticsType.TV_CHANNEL -> mediaTypeQuantity = fingerPrint.payload.content?.TV_CHANNEL
                        MediaStatisticsType.VOD -> mediaTypeQuantity = fingerPrint.payload.content?.VOD
                        MediaStatisticsType.CATCHUP -> mediaTypeQuantity = fingerPrint.payload.content?.CATCHUP
                        else -> {
                        }
                    }
                    // A list containing "*" targets every item of that media type; otherwise the
                    // mediaId must be listed. Example: a VOD list ["12", "40"] shows the mark for
                    // mediaId 40 and clears it for 7; a null mediaType or list also clears it.
                    if (mediaTypeQuantity != null && (mediaTypeQuantity.contains("*") || mediaTypeQuantity.contains(mediaId.toString()))) {
                        fingerPrintView.stopAnimation()
                        fingerPrintView.setFingerPrintId(fingerPrint.id)
                        fingerPrintView.getFingerPrintCommonEngine()?.fingerPrintId = fingerPrint.id
                        fingerPrintView.setFpActive(true)
                        fingerPrintView.setFont(fingerPrint.payload.appearance?.font?.type)
                        fingerPrintView.setFontSize(fingerPrint.payload.appearance?.font?.size)
                        fingerPrintView.setDisplayMac(fingerPrint.payload.appearance?.displayMac)
                        fingerPrintView.setDisplayDeviceId(fingerPrint.payload.appearance?.displayDeviceId)
                        fingerPrintView.setText(fingerPrint.payload.appearance?.message)
                        fingerPrintView.setBGColor(fingerPrint.payload.appearance?.background?.color)
                        fingerPrintView.setViewCornerRadius(fingerPrint.payload.appearance?.background?.borderRadius)
                        fingerPrintView.setTextColor(fingerPrint.payload.appearance?.font?.color)
                        fingerPrintView.setFpMessageId(fingerPrint.payload.id)
                        fingerPrintView.setupOpacity(fingerPrint.payload.appearance?.background?.opacity)
                        fingerPrintView.setFPType(
                            fingerPrint.payload.appearance?.type,
                            fingerPrint.payload.appearance?.position?.horizontal,
                            fingerPrint.payload.appearance?.position?.vertical,
                            fingerPrint.payload.appearance?.direction
                        )
                        fingerPrintView.setupFPBlinking(fingerPrint.payload.timing)

                    } else {
                        fingerPrintView.clearFP()
                    }
                    // Without a blinking setting the parent is made visible at once; otherwise its
                    // visibility is not changed here.
                    if (fingerPrint.payload.timing?.blinking == null) fingerPrintView.getParentView()?.visibility = View.VISIBLE
                }
                Type.HIDE_WATERMARK -> {
                    // lastFingerPrint was just set to this message, so this tests the hide
                    // message's own id: "-1" clears the watermark and forgets the stored message,
                    // so later videos do not apply it again.
                    if (lastFingerPrint?.id == "-1") {
                        lastFingerPrint = null
                        fingerPrintView.clearFP()
                        fingerPrintView.stopAnimation()
                    }
                    // Otherwise only a hide whose payload id matches the one on screen removes it;
                    // the hide message stays stored and is applied again by the next playNewVideo.
                    if (fingerPrintView.getFpMessageId() == fingerPrint.payload.id) {
                        fingerPrintView.clearFP()
                        fingerPrintView.visibility = View.INVISIBLE
                        fingerPrintView.stopAnimation()
                    }
                }
                else -> {
                }
            }
            // Raised with bringToFront and a high translationZ so the mark sits above the other
            // children of this layout.
            fingerPrintView.getParentView()?.requestLayout()
            fingerPrintView.bringToFront()
            fingerPrintView.translationZ = 90f
        }
    }

    companion object {
        private fun onCompletionLog(mp: MediaPlayer) {
            SPlog.d("NPAW", "--- Client OnCompletionListener ---")
        }

        private fun onPreparedLog(mp: MediaPlayer) {
            SPlog.d("NPAW", "--- Client OnPreparedListener ---")
        }
    }

    /**
     * Inflates the layout and wires the VideoView callbacks; fingerPrintView and
     * timerFinishedEvent are assigned last.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.video_layout_defplayer, this)
        videoView = findViewById(R.id.def_player_video_view)
        if (Build.VERSION.SDK_INT < 28) {
            videoView.holder?.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                }
            })
        }
        // The video view gives up focus, including touch-mode focus, so it does not hold input
        // focus inside this layout.
        if (videoView.isFocusable) {
            videoView.isFocusable = false
            videoView.isFocusableInTouchMode = false
            if (videoView.hasFocus()) {
                videoView.clearFocus()
            }
        }

        if (useDefaultListeners) {
            videoView.setOnPreparedListener { mp -> onPreparedLog(mp) }
            videoView.setOnErrorListener { _, _, _ -> true }
            videoView.setOnCompletionListener { mp -> onCompletionLog(mp) }
        }
        // Shared completion handler: set on VideoView below and also called from the MediaPlayer's
        // own completion listener, so ENDED is reported either way.
        val listener = MediaPlayer.OnCompletionListener { // on completion
            SPlog.d("Player", "Def Player Video complete")
            playerState = PlayerState.ENDED
            mediaListener?.refreshMediaModel(playerState)
        }
        videoView.setOnPreparedListener { mp -> // on successful prepare
            SPlog.d("Player", "Def Player prepared success full! open $url")
            // From here on, selectTrack, clearTrackSelection and restoreTracksSelection can act,
            // since they all require mediaPlayer.
            mediaPlayer = mp
            if (Build.VERSION.SDK_INT >= 28) {
                mediaPlayer?.setOnMediaTimeDiscontinuityListener { mediaPlayer, mediaTimestamp -> SPlog.d("Adjust seek", "media timestamp $mediaTimestamp timescale ${mediaTimestamp.mediaClockRate / mediaTimestamp.anchorMediaTimeUs}") }
            }
            mediaPlayer?.setOnInfoListener(onInfoListener)
            mediaPlayer?.setOnSeekCompleteListener {
                SPlog.d("OnSeek", "onSeekComplete")
            }
            mediaPlayer?.setOnPreparedListener {
                SPlog.d("OnSeek", "setOnPreparedListener")
            }
            mediaPlayer?.setOnCompletionListener {
                SPlog.d("OnSeek", "setOnCompletionListener")
                listener.onCompletion(it)
            }
            // The player's track list replaces the previous one here. The index mapping used by
            // selectTrack depends on this order.
            trackInfoArray.clear()
            trackMap.clear()
            mediaPlayer?.trackInfo?.let { trackInfoArray.addAll(it) }
            if (Build.VERSION.SDK_INT < 28) {
                setVolume(100)
            }
            // After playNewVideo, startPosition is never -1, so every prepared video seeks to it,
            // 0 included.
            if (startPosition != -1) {
                SPlog.d("Player", "Def Player first seek to $startPosition")
                videoView.seekTo(startPosition)
                playerState = PlayerState.ENDED
            }
            // Builds one DefTrackWrapper per platform track, keyed "language type" or
            // UNDEFINED_CAPTION. Subtitle and timed-text tracks both go to TEXT; other kinds go to
            // UNSUPPORTED without a trackInfo.
            trackInfoArray.forEach { element ->
                run {
                    var caption = UNDEFINED_CAPTION
                    var uniqueIndex = UNDEFINED_CAPTION
                    var type = element.trackType
                    if (!element.language.isNullOrEmpty()) {
                        caption = element.language
                        uniqueIndex = "$caption ${element.trackType}"
                    }
                    var track = DefTrackWrapper(caption, uniqueIndex, TrackType.UNSUPPORTED)
                    when (type) {
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO -> {
                            track = DefTrackWrapper(caption, uniqueIndex, TrackType.AUDIO)
                            track.trackInfo = element
                        }
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO -> {
                            track = DefTrackWrapper(caption, uniqueIndex, TrackType.VIDEO)
                            track.trackInfo = element
                        }
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE -> {
                            track = DefTrackWrapper(caption, uniqueIndex, TrackType.TEXT)
                            track.trackInfo = element
                        }
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> {
                            track = DefTrackWrapper(caption, uniqueIndex, TrackType.TEXT)
                            track.trackInfo = element
                        }
                    }
                    if (trackMap[track.trackType] == null) {
                        trackMap[track.trackType] = ArrayList<Track>(4)
                    }
                    val trackList = trackMap[track.trackType] as ArrayList<Track>
                    // Duplicates are judged by caption alone: a second "eng" audio track, or a
                    // second track with no language, is left out of trackMap but stays in
                    // trackInfoArray.
                    val find = trackList.find { defTrackWrapper -> defTrackWrapper.caption == caption }
                    if (find == null) {
                        trackList.add(track)
                    }
                }
            }
            // Prepare always ends in PLAYING, whatever the seek above set, and analytics events
            // are allowed from now on.
            playerState = PlayerState.PLAYING
            isInitialAnalyticsEventNeeded = false
        }
        videoView.setOnCompletionListener(listener)
        // Stores a description of the error code; returning false leaves further handling to
        // VideoView.
        videoView.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            error = "Def exception $what"
            false
        }
        fingerPrintView = findViewById(R.id.finger_print_view_def)
        timerFinishedEvent = TimerFinishedEvent(this)
    }
}
