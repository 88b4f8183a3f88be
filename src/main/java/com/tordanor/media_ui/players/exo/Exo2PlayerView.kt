/*
 * Hosts ExoPlayer video playback inside a FrameLayout that implements MediaView, and draws a
 * watermark overlay and an optional debug panel on top. The view builds no player of its own:
 * playerInitial hands it an Exo2Player holder, gives that holder weak references to the PlayerView
 * and the debug text view, and later calls delegate to the holder. playNewVideo creates the
 * ExoPlayer on its first call and reuses it afterwards. It then checks the URL, chooses a DRM path
 * (none, standard scheme, persistent Widevine or EXPRESS_PLAY over UDP) and prepares a media item.
 * Track changes store "last selected" indexes on the holder and re-run doTracksSelection.
 * Watermark commands go through showFingerPrintView and are kept so each new video can replay
 * them.
 */
package com.tordanor.media_ui.players.exo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.TracksInfo
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.analytics.PlayerAnalyticsInfo
import com.tordanor.android.base_core.domain.finger_print.FingerPrint
import com.tordanor.android.base_core.domain.finger_print.Type
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.tv_core.UrlUtils
import com.tordanor.android.base_core.qa.QADebugMediaEventListener
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.stb.custom_views.FingerPrintView
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_core.MediaModel.PlayerState
import com.tordanor.media_ui.players.DrmKeySetIdStorage
import com.tordanor.media_ui.players.MediaListener
import com.tordanor.media_ui.players.MediaView

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Every playback call goes through exo2Player. Until playerInitial has supplied one, getters
 * return 0, false or null, and commands do nothing.
 */
@SuppressLint("ViewConstructor")
class Exo2PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), MediaView {

    /**
     * Set only by playerInitial. onAttachedToWindow uses it to choose between first-time wiring
     * and resuming playback.
     */
    private var initialized: Boolean = false
    /**
     * The last watermark command received, even one that was not shown. playNewVideo replays it,
     * and stopVideo and releasePlayer clear it.
     */
    private var lastFingerPrint: FingerPrint? = null
    private var exo2Player: Exo2Player? = null
    /**
     * The raw URL given to playNewVideo, before UrlUtils rewrites it. getUrl returns it, and it is
     * null after a stop.
     */
    private var url: String? = null
    /**
     * TV boxes start in FILL, which stretches the video over the whole view and ignores its aspect
     * ratio. Other devices start in FIT, which keeps the aspect ratio and letterboxes.
     * swapResizeMode toggles between the two.
     */
    private var resizeMode = if (AppConfigProvider.config.isTvBox) AspectRatioFrameLayout.RESIZE_MODE_FILL else AspectRatioFrameLayout.RESIZE_MODE_FIT

    private val simpleExoPlayerView: PlayerView
    private val fingerPrintView: FingerPrintView
    /**
     * Nullable because findViewById returns null when the layout lacks the id. The debug code
     * reaches these views only through ?. or weak references.
     */
    private val debugLayout: ConstraintLayout?
    private val debugTextView: AppCompatTextView?

    private var mediaType: MediaStatisticsType? = null
    /**
     * Used with mediaType to match watermark target lists, and compared as a string: 42 matches
     * the entry "42".
     */
    private var mediaId: Int = 0
    /**
     * Created only when playNewVideo first builds the player with showDebugViews on. It is stopped
     * and dropped in releasePlayer.
     */
    private var debugTextViewHelper: DebugTextViewHelper? = null

    init {
        SPlog.d(Exo2PlayerView::class.java.simpleName, "init")
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.video_layout_exoplayer2, this, true)
        simpleExoPlayerView = findViewById(R.id.player_view)
        fingerPrintView = findViewById(R.id.finger_print_view_ex)
        debugLayout = findViewById(R.id.debug_layout)
        debugTextView = findViewById(R.id.debug_text_view)
        simpleExoPlayerView.resizeMode = resizeMode
        // On a player reset the last frame is cleared and the shutter shows instead, black per the
        // call below.
        simpleExoPlayerView.setKeepContentOnPlayerReset(false)
        // No built-in controls are shown. Playback is driven only through the MediaView methods.
        simpleExoPlayerView.useController = false
        simpleExoPlayerView.setShutterBackgroundColor(Color.BLACK)
        // This cast needs the PlayerView in the layout to use a SurfaceView surface. Any other
        // surface type makes construction throw here.
        val videoSurfaceView: SurfaceView = simpleExoPlayerView.videoSurfaceView as SurfaceView
        // A secure surface keeps the video out of screenshots and off non-secure displays.
        videoSurfaceView.setSecure(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SPlog.d(Exo2PlayerView::class.java.simpleName, "onAttachedToWindow initialized $initialized")
        // The overlay always starts hidden on attach. Only showFingerPrintView makes it visible
        // again.
        fingerPrintView.visibility = INVISIBLE
        // On the first attach the current field is passed back into playerInitial. If no player
        // was set earlier, the view stays without one, and because initialized becomes true this
        // is not retried.
        if (!initialized) playerInitial(exo2Player)
        else {
            SPlog.d(
                Exo2PlayerView::class.java.simpleName,
                "onAttachedToWindow isPlayingInBgModeOn() " + AppConfigProvider.config.isPlayingInBgModeOn + " "
            )
            // Matches onDetachedFromWindow: with background mode off the player was paused on
            // detach, so it resumes here. With background mode on it was never paused and is left
            // alone.
            if (!AppConfigProvider.config.isPlayingInBgModeOn) {
                SPlog.d(Exo2PlayerView::class.java.simpleName, "onAttachedToWindow continueVideo ")
                exo2Player?.player?.play()
            }
        }
    }

    override fun onDetachedFromWindow() {
        SPlog.d(Exo2PlayerView::class.java.simpleName, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Playback keeps running after detach while background play is on or a picture-in-picture
        // activity is running.
        if (!AppConfigProvider.config.isPlayingInBgModeOn && !AppConfigProvider.config.isPipActivityRunning)
            exo2Player?.player?.pause()
        fingerPrintView.visibility = INVISIBLE
    }

    override fun getCurrentPosition(): Long {
        // Only a missing player gives 0. While the duration is unknown, ExoPlayer reports
        // C.TIME_UNSET, which is passed through unchanged.
        return exo2Player?.player?.currentPosition ?: 0
    }

    override fun getDuration(): Long {
        return exo2Player?.player?.duration ?: 0
    }

    override fun isReady(): Boolean {
        // True only in STATE_READY. Idle, buffering and ended all give false.
        return if (exo2Player?.player != null) exo2Player?.player?.playbackState == Player.STATE_READY
        else false
    }

    override fun getMediaId(): String? {
        // This is the id of the player's current MediaItem, not the contentId field passed to
        // playNewVideo.
        return exo2Player?.player?.currentMediaItem?.mediaId
    }

    override fun getUrl(): String? {
        return url
    }

    /**
     * Only ExoTrackWrapper tracks with a known type index and a format are handled; anything else
     * is ignored. The chosen track's unique index is stored for its type. The tracks now selected
     * in the other two types are copied into their stored indexes too, so doTracksSelection
     * applies the full set again and not just the changed type.
     */
    override fun selectTrack(track: Track?) {
        if (exo2Player != null && track != null) {
            if (track is ExoTrackWrapper) {
                // A null index, for example from a track with no type, makes the whole call a
                // no-op.
                val index: Int? = track.trackType?.let { Exo2Player.getTrackIndexByType(it) }
                // tracksInfo is only checked for presence; its contents are not read here.
                val tracksInfo: TracksInfo? = exo2Player?.player?.currentTracksInfo
                if (index != null && tracksInfo != null && track.format != null) {
                    when (track.trackType) {
                        TrackType.TEXT -> {
                            exo2Player!!.lastSubtitleSelectedIndex = track.getUniqueIndex()
                            // If no track of a type is marked selected, that type's stored index
                            // keeps its earlier value instead of being cleared.
                            val audioTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.AUDIO)?.firstOrNull { it.isSelected }
                            val videoTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.VIDEO)?.firstOrNull { it.isSelected }
                            if (videoTrack != null) {
                                exo2Player!!.lastVideoSelectedIndex = videoTrack.getUniqueIndex()
                            }
                            if (audioTrack != null) {
                                exo2Player!!.lastAudioSelectedIndex = audioTrack.getUniqueIndex()
                            }
                            // Choices are stored before this call so that the selection pass sees
                            // all three of them.
                            exo2Player!!.doTracksSelection()
                        }

                        TrackType.AUDIO -> {
                            exo2Player!!.lastAudioSelectedIndex = track.getUniqueIndex()
                            val subtitlesTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.TEXT)?.firstOrNull { it.isSelected }
                            if (subtitlesTrack != null) {
                                exo2Player!!.lastSubtitleSelectedIndex = subtitlesTrack.getUniqueIndex()
                            }
                            val videoTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.VIDEO)?.firstOrNull { it.isSelected }
                            if (videoTrack != null) {
                                exo2Player!!.lastVideoSelectedIndex = videoTrack.getUniqueIndex()
                            }
                            exo2Player!!.doTracksSelection()
                        }

                        // Same as the TEXT and AUDIO branches with the roles rotated: VIDEO gets
                        // the new index, and TEXT and AUDIO are copied from their current
                        // selections.
                        TrackType.VIDEO -> {
                            exo2Player!!.lastVideoSelectedIndex = track.getUniqueIndex()
                            val subtitlesTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.TEXT)?.firstOrNull { it.isSelected }
                            if (subtitlesTrack != null) {
                                exo2Player!!.lastSubtitleSelectedIndex = subtitlesTrack.getUniqueIndex()
                            }
                            val audioTrack: Track? = exo2Player?.trackTypeListHashMap?.get(TrackType.AUDIO)?.firstOrNull { it.isSelected }
                            if (audioTrack != null) {
                                exo2Player!!.lastAudioSelectedIndex = audioTrack.getUniqueIndex()
                            }
                            exo2Player!!.doTracksSelection()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun clearTrackSelection(type: TrackType?) {
        if (exo2Player != null && type != null) {
            // Types that have no track index (-1) are ignored.
            if (Exo2Player.getTrackIndexByType(type) != -1) {
                SPlog.d("LOG", "clearSelectionOverrides ")
                // Only the stored choice for the given type is cleared. Selection then runs again
                // with the other two types unchanged.
                if (type == TrackType.AUDIO) exo2Player?.lastAudioSelectedIndex = null
                if (type == TrackType.TEXT) exo2Player?.lastSubtitleSelectedIndex = null
                if (type == TrackType.VIDEO) exo2Player?.lastVideoSelectedIndex = null
                exo2Player?.doTracksSelection()
            }
        }
    }

    override fun getLastSelectedAudioIndex(): String? {
        return exo2Player?.lastAudioSelectedIndex
    }

    override fun getLastSelectedSubIndex(): String? {
        return exo2Player?.lastSubtitleSelectedIndex
    }

    /**
     * Passed straight to the holder. It is ignored when no player is wired.
     */
    override fun saveLastSelectedTracksData(lastAudioIndexId: String?, lastSubIndexId: String?) {
        exo2Player?.saveLastSelectedTracksData(lastAudioIndexId, lastSubIndexId)
    }

    /**
     * The video choice is kept and no selection pass runs, so the cleared values only matter at
     * the next selection.
     */
    override fun clearTrackSelectionValues() {
        exo2Player?.lastSubtitleSelectedIndex = null
        exo2Player?.lastAudioSelectedIndex = null
    }

    /**
     * Only stores the preferences. They take effect when playNewVideo passes them to
     * createTrackSelector, either while building the player or in the reuse branch.
     */
    override fun setDefaultAudioAndSubtitlesLang(audioLang: String?, subtitlesLang: String?) {
        if (exo2Player != null) {
            SPlog.d(
                "Track",
                " audioLang trackSelector $audioLang $subtitlesLang ${exo2Player!!.lastSubtitleSelectedIndex}"
            )
            exo2Player!!.prefAudioLang = audioLang
            exo2Player!!.prefSubtitlesLang = subtitlesLang
        }
    }

    override fun continueVideo() {
        exo2Player?.player?.play()
    }

    override fun pauseVideo(info: PlayerAnalyticsInfo?) {
        exo2Player?.player?.pause()
    }

    /**
     * fullStop is passed to stopWithReset. Clearing lastFingerPrint stops the next playNewVideo
     * from replaying an old watermark.
     */
    override fun stopVideo(info: PlayerAnalyticsInfo?, fullStop: Boolean) {
        url = null
        exo2Player?.stopWithReset(fullStop)
        fingerPrintView.visibility = INVISIBLE
        lastFingerPrint = null
        fingerPrintView.stopAnimation()
    }

    override fun releasePlayer() {
        fingerPrintView.visibility = INVISIBLE
        lastFingerPrint = null
        fingerPrintView.stopAnimation()
        url = null
        // stopVideo always does a full reset, whatever stops were made earlier.
        stopVideo(null, true)
        // The debug helper keeps reading the player, so it is stopped before the holder is
        // released.
        debugTextViewHelper?.stop()
        debugTextViewHelper = null
        // The holder reference is kept and initialized stays true, so a later attach tries to
        // resume but does not rewire.
        exo2Player?.release()
    }

    override fun mute() {
        if (exo2Player != null && exo2Player!!.player != null) {
            // A volume of 0 silences playback without pausing it. unMute always restores full
            // volume 1, not any earlier level.
            exo2Player!!.player?.volume = 0f
        }
    }

    override fun unMute() {
        if (exo2Player != null && exo2Player!!.player != null) exo2Player!!.player?.volume = 1f
    }

    override fun swapResizeMode() {
        // Any mode other than FIT becomes FIT, and FIT becomes FILL. For example, a TV box goes
        // FILL, then FIT, then FILL again.
        resizeMode = if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) AspectRatioFrameLayout.RESIZE_MODE_FILL else AspectRatioFrameLayout.RESIZE_MODE_FIT
        simpleExoPlayerView.resizeMode = resizeMode
    }

    override fun seekToPosition(time: Int) {
        if (exo2Player != null) exo2Player!!.seekToPosition(time)
    }

    override fun setMediaListener(mediaListener: MediaListener) {
        // When no player is wired the listener is dropped and not stored anywhere. It must be set
        // again after playerInitial.
        if (exo2Player != null) exo2Player!!.setModelLiveData(mediaListener)
    }

    override fun setFingerDataStorage(fingerPrintCommonEngine: FingerPrintCommonEngine) {
        fingerPrintView.setFingerData(fingerPrintCommonEngine)
    }

    override fun setQADebugListener(qaDebugMediaEventListener: QADebugMediaEventListener) {
        // Held only weakly, so the caller must keep the listener alive for events to arrive.
        if (exo2Player != null) exo2Player!!.qaDebugMediaEventListener =
            WeakReference(qaDebugMediaEventListener)
    }

    override fun showDebugView(shouldBeVisible: Boolean) {
        if (shouldBeVisible) debugLayout?.visibility = VISIBLE
        else debugLayout?.visibility = GONE
    }

    /**
     * Steps run in this order: store the media identity, replay the watermark, create or refresh
     * the player, check the URL, reset if the URI changed, reject DRM over UDP or RTMP, then
     * prepare on one of the DRM paths. Each error path reports PlayerState.ERROR through the media
     * listener and does a full reset.
     */
    override fun playNewVideo(
        newUrlPath: String?,
        startPosition: Int?,
        drmEntity: DrmList?,
        playWhenReady: Boolean,
        contentId: Int,
        contentType: MediaStatisticsType?,
        analyticsInfo: PlayerAnalyticsInfo?
    ) {
        // These are stored before the player check, so getUrl and watermark matching follow the
        // new video even without a player.
        mediaType = contentType
        mediaId = contentId
        url = newUrlPath
        // The replay comes after mediaType and mediaId are updated, because whether a watermark
        // shows depends on the type and id of the new video.
        if (lastFingerPrint != null) {
            showFingerPrintView(lastFingerPrint!!)
        }
        simpleExoPlayerView.requestLayout()
        val exo2Player = this.exo2Player ?: return

        // A null startPosition stays null all the way to prepare and loadDashLicense.
        val latestPosition: Long? = startPosition?.toLong()
        exo2Player.lastLatestPosition = latestPosition
        exo2Player.currentMediaId = contentId
        exo2Player.playWhenReady = playWhenReady
        exo2Player.analyticsInfo = analyticsInfo
        // isPersistentLicense is reset here and set again only on the standard DRM path.
        exo2Player.isInitialAnalyticsEventNeeded = true
        exo2Player.isPersistentLicense = null
        // Track lists from the previous media are dropped, so selectTrack only sees tracks of the
        // new item.
        exo2Player.trackTypeListHashMap?.clear()
        SPlog.d("Subt", "initializePlayer: ${exo2Player.player}")
        val tordanorDataSourceFactory = exo2Player.tordanorDataSourceFactory
        val context = exo2Player.context
        // The player is built only on the first call. Later calls reuse it and only refresh the
        // track parameters and playWhenReady.
        if (exo2Player.player == null) {
            exo2Player.renderersFactory = DefaultRenderersFactory(context.applicationContext)
            exo2Player.trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()).apply {
                setParameters(exo2Player.createTrackSelector(exo2Player.prefAudioLang, exo2Player.prefSubtitlesLang))
            }
            // Buffers between 10 s and 10 s. Playback starts after 2.5 s buffered, or after 5 s
            // following a rebuffer.
            exo2Player.loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(10000, 10000, 2500, 5000)
                .build()
            exo2Player.player = ExoPlayer.Builder(context, exo2Player.renderersFactory!!)
                .setMediaSourceFactory(tordanorDataSourceFactory)
                .setTrackSelector(exo2Player.trackSelector!!)
                .setLoadControl(exo2Player.loadControl!!)
                .build()
            val parameters = exo2Player.player?.trackSelectionParameters?.buildUpon()?.build()
            if (parameters != null) {
                exo2Player.player?.trackSelectionParameters = parameters
            }
            // The holder's listener is attached before any media is prepared, so it receives every
            // state change.
            exo2Player.player?.addListener(exo2Player.listener)
            if (exo2Player.showFullExoplayerLog) {
                exo2Player.player!!.addAnalyticsListener(exo2Player.analyticsListener)
            }
            if (AppConfigProvider.config.isDebug) {
                exo2Player.player?.addAnalyticsListener(EventLogger(exo2Player.trackSelector))
            }
            // true lets ExoPlayer handle audio focus with these attributes.
            exo2Player.player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
            exo2Player.player?.playWhenReady = exo2Player.playWhenReady
            // Uses the weak reference set by playerInitial. If the view has been collected, the
            // player has no output view.
            exo2Player.simpleExoPlayerView?.get()?.player = exo2Player.player
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (exo2Player.simpleExoPlayerView?.get()?.videoSurfaceView as? SurfaceView)?.holder?.addCallback(
                    object : SurfaceHolder.Callback {
                        override fun surfaceCreated(holder: SurfaceHolder) {}

                        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

                        override fun surfaceDestroyed(holder: SurfaceHolder) {}
                    }
                )
            }
            if (exo2Player.showDebugViews) {
                debugTextViewHelper?.stop()
                // Requires the debug text view set by playerInitial. With showDebugViews on and no
                // such view, the !! throws.
                debugTextViewHelper = DebugTextViewHelper(exo2Player.player!!, exo2Player.debugTextView?.get()!!).apply { start() }
            }
        } else {
            SPlog.i("Subt", " selected subt ${exo2Player.lastSubtitleSelectedIndex} ")
            // Refreshing the parameters lets language preferences set since the last video apply
            // to the reused player.
            exo2Player.player?.trackSelector?.setParameters(
                exo2Player.createTrackSelector(exo2Player.prefAudioLang, exo2Player.prefSubtitlesLang)
            )
            exo2Player.player!!.playWhenReady = exo2Player.playWhenReady
        }
        // Below Android P the surface size follows the layout instead of a fixed size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            (exo2Player.simpleExoPlayerView?.get()?.videoSurfaceView as? SurfaceView)?.holder?.setSizeFromLayout()
        }

        val checkedUrl = UrlUtils.checkParamsForReplace(context, newUrlPath)
        exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent(" Start New Url $newUrlPath", Color.YELLOW)
        if (QAUtils.shuffleQaString(newUrlPath) == "null" || QAUtils.shuffleQaString(newUrlPath) == null) {
            exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent("PLAYBACK ERROR: URL IS NULL", Color.RED)
        }
        // The key id from any earlier video is cleared before a new DRM path can run.
        exo2Player.lastDrmPsshKId = null
        // An unusable URL reports ERROR with no message and fully resets the player.
        if (checkedUrl == null) {
            exo2Player.mediaListener?.get()?.refreshMediaModel(PlayerState.ERROR, null)
            exo2Player.stopWithReset(true)
            return
        }

        val currentPlayer = exo2Player.player
        // A player that is active on a different URI is fully reset first. The same URI, or an
        // idle player, skips the reset.
        if (currentPlayer != null && currentPlayer.playbackState != Player.STATE_IDLE) {
            if (Uri.parse(checkedUrl) != exo2Player.player?.currentMediaItem?.playbackProperties?.uri) {
                exo2Player.stopWithReset(true)
            }
        }
        val uri = Uri.parse(checkedUrl)

        // DRM over UDP (except MARLIN) and over RTMP can't be played
        if (drmEntity != null &&
            ((uri.scheme == "udp" && drmEntity.la?.get("MARLIN") == null) || uri.scheme == "rtmp")
        ) {
            exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent("DRM for UDP and RTMP not supported yet!", Color.RED)
            SPlog.e("PlayBackError", "DRM for UDP not supported yet!")
            exo2Player.mediaListener?.get()?.refreshMediaModel(PlayerState.ERROR, context.getString(R.string.drm_error))
            exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent(
                "PlayBackError ---> " + context.getString(R.string.drm_error),
                Color.RED
            )
            exo2Player.stopWithReset(true)
            return
        }

        // Schemes are tried in the order MARLIN, WIDEVINE, PLAYREADY. A scheme is used only if
        // useDrmScheme enabled it and la has an entry for it. With {WIDEVINE, PLAYREADY} enabled
        // and both present, WIDEVINE wins.
        if (drmEntity?.la != null) {
            val drmSchemesSet = exo2Player.drmSchemesSet
            val uuid: UUID?
            val entity: DrmEntity?
            if (drmSchemesSet.contains(DrmScheme.MARLIN) && drmEntity.la?.get("MARLIN") != null) {
                SPlog.d("DRM", " marlin ")
                exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent("DRM MARLIN ", Color.CYAN)
                // UUID_NIL keeps MARLIN off the standard DRM path below. It can only continue
                // through the EXPRESS_PLAY branch.
                uuid = C.UUID_NIL
                entity = drmEntity.la?.get("MARLIN")
            } else if (drmSchemesSet.contains(DrmScheme.WIDEVINE) && drmEntity.la?.get("WIDEVINE") != null) {
                SPlog.d("DRM", " wideVine ")
                exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent("DRM WIDEVINE ", Color.CYAN)
                uuid = C.WIDEVINE_UUID
                entity = drmEntity.la?.get("WIDEVINE")
            } else if (drmSchemesSet.contains(DrmScheme.PLAYREADY) && drmEntity.la?.get("PLAYREADY") != null) {
                SPlog.d("DRM", " playready ")
                exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent("DRM PLAYREADY ", Color.CYAN)
                uuid = C.PLAYREADY_UUID
                entity = drmEntity.la?.get("PLAYREADY")
            } else {
                SPlog.e("PlayBackError", " DRM in application is switched off!")
                exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent(
                    "PlayBack DRM Error ---> DRM in application is switched off!",
                    Color.CYAN
                )
                // With neither value set, the code falls to the final "No supported DRM schema"
                // error branch.
                uuid = null
                entity = null
            }

            // This is the standard DRM path: a real scheme UUID and a license entity.
            if (entity != null && uuid != null && uuid != C.UUID_NIL) {
                tordanorDataSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.DEFAULT_MODE
                exo2Player.isPersistentLicense = entity.persistentLicense
                val licenseUri = Uri.parse(entity.licenseUrl)
                exo2Player.drmEntity = entity
                exo2Player.scheme = uuid
                // The persistent path needs DASH, Widevine and persistentLicense not explicitly
                // false; null counts as persistent. This method does not call prepare on this
                // path.
                if (Util.inferContentType(uri) == C.TYPE_DASH && uuid == C.WIDEVINE_UUID &&
                    entity.persistentLicense != false
                ) {
                    SPlog.d(
                        "DRM",
                        " playNewVideo Persistent licenseUrl ${entity.licenseUrl} persistent licenseUrl ${entity.drmPersistent?.drmPsshKid}"
                    )
                    exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent(
                        "DRM playNewVideo licenseUrl ${entity.licenseUrl} persistent licenseUrl ${entity.drmPersistent?.drmPsshKid}",
                        Color.CYAN
                    )
                    // If the HTTP data source factory or the download tracker is missing, nothing
                    // is loaded and nothing is prepared.
                    if (exo2Player.httpDataSourceFactory?.createDataSource() != null) {
                        val widevineDownloadTracker = exo2Player.widevineDownloadTracker
                        if (widevineDownloadTracker != null) {
                            // Requires useDrmScheme to have supplied the key-set storage first, or
                            // the !! throws.
                            val drmKeySetIdStorage = exo2Player.drmKeySetIdStorage!!
                            widevineDownloadTracker.loadDashLicense(
                                exo2Player.qaDebugMediaEventListener?.get(),
                                checkedUrl,
                                drmKeySetIdStorage,
                                licenseUri,
                                latestPosition,
                                contentId,
                                exo2Player.drmEntity,
                                exo2Player.scheme
                            )
                        }
                    }
                } else {
                    SPlog.d(
                        "DRM",
                        " playNewVideo Simple licenseUrl ${entity.licenseUrl} persistent licenseUrl ${entity.drmPersistent?.drmPsshKid}"
                    )
                    val licenseUrl = entity.licenseUrl
                    var mediaItem = Exo2Player.createMediaItem(uri, contentId, uuid, licenseUrl, entity)
                    // A stored key id lets the item use an offline key set in place of fetching a
                    // license.
                    val keyId = entity.drmPersistent?.keyId
                    if (keyId != null) {
                        val helper = OfflineLicenseHelper.newWidevineInstance(
                            licenseUrl,
                            exo2Player.httpDataSourceFactory!!,
                            DrmSessionEventListener.EventDispatcher()
                        )
                        // an offline key set is used only while its license has time left
                        var isLicenseValid = false
                        try {
                            // The pair's first value is the license seconds left. 3600 makes the
                            // key set usable; 0 keeps the online license item.
                            val licenseDurationRemainingSec = helper.getLicenseDurationRemainingSec(keyId)
                            val first = licenseDurationRemainingSec.first
                            Log.d("DRM", "[LICENSE] Time remaining $first sec")
                            isLicenseValid = first!! > 0L
                        } catch (e: DrmSession.DrmSessionException) {
                            // On a DRM session failure isLicenseValid stays false, and the item
                            // built with the license URL is prepared.
                            e.printStackTrace()
                        } finally {
                            // The helper is released whether the check succeeds or fails.
                            helper.release()
                        }
                        if (isLicenseValid) {
                            // The new DRM configuration holds only the scheme and the key set id,
                            // with no license URL.
                            mediaItem = mediaItem.buildUpon()
                                .setDrmConfiguration(
                                    MediaItem.DrmConfiguration.Builder(uuid).setKeySetId(keyId).build()
                                )
                                .build()
                        }
                    }
                    exo2Player.prepare(mediaItem, latestPosition)
                }
            } else if (entity != null && entity.provider == "EXPRESS_PLAY" && uri.scheme == "udp") {
                tordanorDataSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.EXPRESSPLAY_MODE
                tordanorDataSourceFactory.expressPlayLicenseUrl = entity.licenseUrl
                tordanorDataSourceFactory.expressPlayIv = entity.iv
                tordanorDataSourceFactory.expressPlayContentId = entity.contentId
                exo2Player.prepare(Exo2Player.createMediaItem(uri, contentId, null, null, null), latestPosition)
                // Cleared after prepare, so the holder does not treat this item as standard DRM.
                exo2Player.drmEntity = null
                exo2Player.scheme = null
            } else {
                SPlog.e("PlayBackError", " No supported DRM schema ")
                // Reached when la exists but no enabled scheme matched, or when MARLIN was chosen
                // without EXPRESS_PLAY over UDP.
                exo2Player.mediaListener?.get()?.refreshMediaModel(
                    PlayerState.ERROR,
                    context.getString(R.string.drm_not_supported_by_device)
                )
                exo2Player.stopWithReset(true)
                exo2Player.qaDebugMediaEventListener?.get()?.onDebugMediaEvent(
                    "PlayBackError ---> No supported DRM schema",
                    Color.CYAN
                )
                exo2Player.drmEntity = null
                exo2Player.scheme = null
            }
        } else {
            // The default mode is restored so that EXPRESS_PLAY settings from an earlier video do
            // not apply to clear content.
            tordanorDataSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.DEFAULT_MODE
            val mediaItem = Exo2Player.createMediaItem(uri, contentId, null, null, null)
            exo2Player.drmEntity = null
            exo2Player.scheme = null
            exo2Player.prepare(mediaItem, latestPosition)
        }
    }

    override fun useDrmScheme(schemeList: Set<DrmScheme>, drmKeySetIdStorage: DrmKeySetIdStorage) {
        // Schemes build up across calls and are never removed here. Nothing is stored when no
        // player is wired.
        exo2Player?.drmSchemesSet?.addAll(schemeList)
        exo2Player?.drmKeySetIdStorage = drmKeySetIdStorage
    }

    /**
     * Every command is stored first, even when not shown, so playNewVideo can replay it for the
     * next video.
     */
    fun showFingerPrintView(fingerPrint: FingerPrint) {
        lastFingerPrint = fingerPrint
        if (fingerPrintView.isViewVisible) {
            when (fingerPrint.type) {
                Type.SHOW_WATERMARK -> {
                    // The media type selects which target list applies. An unknown or null type
                    // gives null, and the watermark is cleared.
                    val list = when (mediaType) {
                        MediaStatisticsType.TV_CHANNEL -> fingerPrint.payload.content?.TV_CHANNEL
                        MediaStatisticsType.CATCHUP -> fingerPrint.payload.content?.CATCHUP
                        MediaStatisticsType.VOD -> fingerPrint.payload.content?.VOD
                        else -> null
                    }
                    // For example, ["*"] matches any video, and ["12","40"] matches only when
                    // mediaId is 40.
                    if (list != null && (list.contains("*") || list.contains(mediaId.toString()))) {
                        // Any running animation is stopped before the new appearance and timing
                        // are applied.
                        fingerPrintView.stopAnimation()
                        fingerPrintView.setFingerPrintId(fingerPrint.id)
                        fingerPrintView.setFpActive(true)
                        fingerPrintView.fingerPrintCommonEngine?.fingerPrintId = fingerPrint.id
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
                        // Without blinking timing the overlay becomes visible at once. Otherwise
                        // setupFPBlinking controls when it shows.
                        if (fingerPrint.payload.timing?.blinking == null) fingerPrintView.parentView?.visibility = VISIBLE
                    } else fingerPrintView.clearFP()
                }

                Type.HIDE_WATERMARK -> {
                    // lastFingerPrint was just set to this command, so this tests the incoming
                    // hide command's id.
                    if (lastFingerPrint?.id == "-1") {
                        lastFingerPrint = null
                        fingerPrintView.clearFP()
                        fingerPrintView.stopAnimation()
                    }
                    // A hide only removes the overlay when it targets the message currently on
                    // screen.
                    if (fingerPrintView.fpMessageId == fingerPrint.payload.id) {
                        fingerPrintView.clearFP()
                        fingerPrintView.visibility = INVISIBLE
                        fingerPrintView.stopAnimation()
                    }
                }

                else -> {}
            }
            fingerPrintView.parentView?.requestLayout()
            fingerPrintView.bringToFront()
            // A high translationZ keeps the overlay above the video surface and debug views.
            fingerPrintView.translationZ = 90f
        } else if (fingerPrint.type == Type.HIDE_WATERMARK) {
            if (fingerPrintView.fpMessageId == fingerPrint.payload.id) {
                fingerPrintView.visibility = INVISIBLE
                fingerPrintView.stopAnimation()
            }
        }
    }

    /**
     * Must run before playNewVideo builds the player, since that build reads the weak view
     * references set here. If the holder already has a player, it is attached to the PlayerView at
     * once. The references are weak, so the holder does not keep this view alive.
     */
    internal fun playerInitial(player: Exo2Player?) {
        exo2Player = player
        exo2Player?.debugTextView = WeakReference(debugTextView)
        exo2Player?.apply {
            simpleExoPlayerView = WeakReference(this@Exo2PlayerView.simpleExoPlayerView)
            simpleExoPlayerView?.get()?.player = this.player
            debugTextView = WeakReference(this@Exo2PlayerView.debugTextView)
        }
        initialized = true
    }
}
