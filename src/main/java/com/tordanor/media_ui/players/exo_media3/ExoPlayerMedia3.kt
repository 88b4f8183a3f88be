/*
 * Wraps one Media3 ExoPlayer and drives it from the app's player items, publishing the player
 * through exo2PlayerFlow. playNewItem applies track preferences from the stored media package
 * params and the caller's selections and picks a data source mode. It then calls prepare directly
 * or goes through prepareWithDrm, which chooses a DRM scheme, caps resolution and either hands
 * license loading to DrmEngine or builds a DRM media item. prepare sets the item and seeks, then
 * prepares locally or hands playback to the cast view model. Player callbacks go through the inner
 * PlayerListener into PlayerStateHelper, and the playing-params methods build analytics snapshots
 * from the live player and shared fields.
 */
package com.tordanor.media_ui.players.exo_media3

import android.content.Context
import android.graphics.Color
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import androidx.core.net.toUri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.net11tvplayer.android.R
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.BufferState
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.CdnData
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.CurrentPlayingParams
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamStateDto
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.domain.tv_core.UrlUtils.checkParamsForReplace
import com.tordanor.android.base_core.domain.tv_core.UrlUtils.replaceParamsForSSAI

import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.qa.DebugEventProvider
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_core.WidevineSecurityLevel
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.cast.CastViewModel
import com.tordanor.media_ui.cast.ChromeCastDevice
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.players.LiveSeekListenerListener
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tv.zenmetor.smartlib.SmartLib
import tv.zenmetor.smartlib.session.streaming.AbstractSession
import tv.zenmetor.smartlib.session.streaming.StreamingSession

@UnstableApi
@Suppress("CheckResult")
class ExoPlayerMedia3(
    internal val context: Context,
    internal val mediaDb: MediaRepositoryImpl,
    private val systemProvider: SystemProvider,
    marlinProvider: MarlinProvider,
    internal val isOneTimePlayer: Boolean,
    private val connectionProvider: ConnectionProvider,
    private val isSmartLibEnabled: Boolean,
    userAgent: String,
    internal val isDolbySupportedByDevice: Boolean,
    isFlagEnabled: Boolean,
    private val isInitialMute: Boolean,
) : com.tordanor.media_ui.players.exo_media3.PlayerListener {
    internal val scope = DefaultDomainScope()
    /**
     * One listener instance is handed to both the media source factory and DrmEngine, so both
     * report to the same object.
     */
    private val drmDownloadListener = ExoPlayerMedia3DrmDownloadListener(this)
    /**
     * Holds the current player; the second init block fills it, and playNewItem publishes again
     * whichever player it uses. Consumers observe the read-only view below.
     */
    private val _exo2PlayerFlow = MutableStateFlow<Player?>(null)
    val exo2PlayerFlow: StateFlow<Player?> = _exo2PlayerFlow
    /**
     * Set only by rewindToPosition; playNewItem and prepare cancel it and detach it from the
     * player before a new item, and stop, reset, release and stopStream cancel it.
     */
    private var timelineListener: LiveSeekListenerListener? = null
    /**
     * Comma-joined entries of the item's license map, filled by prepareWithDrm and cleared at the
     * start of every prepare; sent as providedErrorCode by both playing-params builders.
     */
    private var drmAnalytics: String? = null
    /**
     * Cleared whenever an item is prepared; reported as an empty string while null.
     */
    internal var httpErrorCode: String? = null
    internal var manifestAsText: String? = null
    /**
     * Used as the CMCD session id when CMCD is enabled, and sent as providedErrorStringMessage in
     * every playing-params snapshot.
     */
    internal var playbackSessionId: String? = null

    internal var smartLibStreamingSession: StreamingSession? = null
    private var videoAdapter: VideoAdapter? = null

    private val httpDataSourceFactory: OkHttpDataSource.Factory

    /**
     * Wall-clock render times in milliseconds, oldest first; DiagnosticOnScreenLambda trims it to
     * a one-second window and uses its size as the frame rate.
     */
    internal val frameTimestamps: ArrayList<Long> = ArrayList()
    /**
     * Read once at construction and read again on every playNewItem; PlayerStateHelper receives
     * the construction-time value, so playNewItem also pushes the fresh one into
     * defaultMediaParams.
     */
    internal var mediaPackageParams: DefaultMediaParams = mediaDb.dataSource.getMediaPackageParams()
    /**
     * Copied unchanged into every playing-params snapshot built by this class.
     */
    internal var bufferState: BufferState = BufferState.BufferEmpty

    /**
     * Two CMCD factories; initialize and prepare install one of them on the media source factory
     * according to isCDCMEnable, so a config change takes effect on the next prepared item.
     */
    private val cmcdConfigurationFactory = CmcdConfigurationLambda()
    private val cmcdDisabledConfigurationFactory = CmcdDisabledConfigurationLambda()

    private val mediaSourceFactory: TordanorDataSourceFactory

    /**
     * The cookie manager accepts all cookies and is shared two ways: OkHttp reads and writes it
     * through JavaNetCookieJar, and it is installed as the process-wide CookieHandler, so plain
     * java.net connections use the same store. The one client built here serves both the data
     * source factory and TordanorDataSourceFactory.
     */
    init {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        val clientBuilder = OkHttpClient.Builder()
            .dns(smartDns)
            .cookieJar(JavaNetCookieJar(cookieManager))
        CookieHandler.setDefault(cookieManager)
        val instanceOkHttpClient = clientBuilder.build()
        // Every request from this factory carries the given user agent; the same factory is handed
        // to DrmEngine and to the offline license check in prepareWithDrm.
        httpDataSourceFactory = OkHttpDataSource.Factory(instanceOkHttpClient).setUserAgent(userAgent)
        mediaSourceFactory = TordanorDataSourceFactory(
            context,
            httpDataSourceFactory,
            instanceOkHttpClient,
            drmDownloadListener,
        )
    }

    internal val debugEventProvider = DebugEventProvider()

    /**
     * True while the video should stay covered; cleared on each new item and on STATE_READY, and
     * written through updateShutterState, which rewindToPosition hands to the live seek listener.
     */
    internal val _shutterState = MutableStateFlow(false)
    val shutterState = _shutterState

    /**
     * Extension renderers are enabled, and asynchronous MediaCodec buffer queueing is forced on
     * rather than left to the library's default.
     */
    private val renderersFactory: DefaultRenderersFactory =
        DefaultRenderersFactory(context.applicationContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            .forceEnableMediaCodecAsynchronousQueueing()

    internal val playerStateProvider = PlayerStateHelper(
        this,
        isOneTimePlayer,
        mediaPackageParams,
        connectionProvider,
    )
    internal val drmEngine = DrmEngine(
        mediaRepository = mediaDb,
        httpDataSourceFactory = httpDataSourceFactory,
        downloadListener = drmDownloadListener,
        systemProvider = systemProvider,
        marlinProvider = marlinProvider,
    )

    private val listener = PlayerListener(this)
    private val smartLibAdsListener = SmartLibAdsListener(this)

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the fields
     * initialize uses: it registers listener and reads playerStateProvider, renderersFactory and
     * the CMCD factories, which would still be null if this ran earlier.
     */
    init {
        _exo2PlayerFlow.value = initialize()
    }

    /**
     * Handed to the live seek listener so it can raise or lower the shutter through a plain
     * callback.
     */
    private val updateShutterState: (Boolean) -> Unit = { _shutterState.value = it }

    override val owner: Any
        get() = this

    /**
     * The restarter put a fresh link into the current item; the item is prepared again from it,
     * keeping the restart count, so the restart limit still ends in an error.
     */
    override fun handleNewInternalItem(data: SimpleMediaData?) {
        // Does nothing when no item is current. Unlike playNewItem, the stored playback URL is
        // used as it is, with no SSAI parameter replacement or SmartLib URL, and neither the
        // player nor the state item is reset before preparing.
        val item = playerStateProvider.playerStateFlow.value.playerItem ?: return
        val playUrl = getUri(null, item.mediaUrl?.playbackUrl)
        if (item.mediaUrl?.drm == null) {
            prepare(createMediaItem(playUrl, item.mediaUrl?.id ?: -1, null, null, null, item.posterUrl ?: "", item.streamType), item.startPosition, item.isRewind)
        } else {
            prepareWithDrm(item.mediaUrl, playUrl, item.mediaUrl.playbackUrl, item.startPosition, item.isRewind)
        }
    }

    /**
     * Cancels any pending live seek and stops the player; stop keeps the media item, so rePrepare
     * can start it again.
     */
    override fun stopStream() {
        timelineListener?.cancel()
        exo2PlayerFlow.value?.stop()
    }

    /**
     * Builds the player; called from the init block, and by playNewItem only if the flow holds no
     * player. The DefaultAllocator trims its memory on reset, buffering follows CustomLoadControl,
     * and tracks are chosen by DefaultTrackSelector with adaptive video selection.
     */
    fun initialize(): ExoPlayer {
        mediaSourceFactory.setCmcdConfigurationFactory(
            if (AppConfigProvider.config.isCDCMEnable) {
                cmcdConfigurationFactory
            } else {
                cmcdDisabledConfigurationFactory
            },
        )
        val renderersFactoryToSet = renderersFactory
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .setRenderersFactory(renderersFactoryToSet)
            .setLoadControl(CustomLoadControl(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)))
            .setTrackSelector(
                DefaultTrackSelector(
                    context,
                    AdaptiveTrackSelection.Factory(),
                ),
            ).build()

        // listener forwards state, error, track and seek events; the analytics logger writes CDN
        // data into playerStateProvider and feeds debug events.
        player.addListener(listener)
        player.addAnalyticsListener(
            ExoPlayerEventLogger(
                { playerStateProvider.cdnData = it },
                debugEventProvider,
                playerStateProvider,
            ),
        )

        // Starting muted matters beyond sound: every updateItem and onTracksChanged call passes
        // volume equal to 0 as the muted flag.
        if (isInitialMute) player.volume = 0f
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled) {
            // The frame listener runs for every rendered frame, so it is attached only when
            // on-screen diagnostics are enabled in config.
            player.setVideoFrameMetadataListener(DiagnosticOnScreenLambda())
        }
        // With handleAudioFocus true the player requests audio focus itself and pauses or ducks
        // when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true)
        // The analytics adapter is created only when enabled and the plugin instance exists;
        // release destroys it before releasing the player.
        if (systemProvider.isNPAWEnable) {
            NpawPluginProvider.getInstance()?.let {
                videoAdapter = it.videoBuilder()
                    .setPlayerAdapter(Media3ExoPlayerAdapter(context, player))
                    .build()
            }
        }

        return player
    }

    /**
     * Starts a new item on the existing player. Track parameters are built and applied before the
     * URL is resolved and prepared, so the first track selection of the new item already uses
     * them, and the DRM engine's last key id is cleared and its scope stopped before anything of
     * the new item loads.
     */
    fun playNewItem(playerItem: PlayerItemNew, selections: MediaObjectSelections) {
        _shutterState.value = false
        // Drops the previous item's live seek listener so it is no longer attached when the new
        // item loads.
        timelineListener?.cancel()
        timelineListener?.let { exo2PlayerFlow.value?.removeListener(it) }
        // Read again so each item uses the current saved preferences; the same object then goes to
        // PlayerStateHelper.
        mediaPackageParams = mediaDb.dataSource.getMediaPackageParams()
        playerStateProvider.defaultMediaParams = mediaPackageParams
        SPlog.d(
            "Exo",
            "new player item " + playerItem.mediaAnalyticId + " " + playerItem.contentTitle + " " + playerItem.mediaUrl?.playbackUrl + " start position " + playerItem.startPosition,
        )
        drmEngine.lastDrmPsshKid = null
        drmEngine.scope.onStop()

        // player build
        val player = exo2PlayerFlow.value ?: initialize()
        // playWhenReady comes from the selections before preparing, so the new item starts or
        // waits as the caller asked.
        player.playWhenReady = selections.providePlayWhenReady()
        _exo2PlayerFlow.value = player

        // media track filters
        val trackSelectionParametersBuilder =
            player.trackSelectionParameters
                .buildUpon()
                .clearOverrides()
        // The builder above starts from clearOverrides, which drops manual track picks from the
        // previous item; the flags below then switch whole track types on or off.
        var disableAudio = false

        // Audio is enabled when the caller chose a language or the saved default is not "OFF"; for
        // example, audioLang null with default "OFF" disables the audio track type entirely. The
        // Dolby flag is read per connection: cellular settings apply whenever a cellular network
        // is enabled, Wi-Fi settings otherwise.
        if (selections.audioLang != null || mediaPackageParams.defaultAudioLang != "OFF") {
            val audioLang = selections.audioLang ?: mediaPackageParams.defaultAudioLang
            trackSelectionParametersBuilder.setPreferredAudioLanguage(audioLang)
            var mactSet = false
            val isDolbyActive = if (connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
                mediaPackageParams.savedVideoAudioParams.cellularDolbyActive
            } else {
                mediaPackageParams.savedVideoAudioParams.wifiDolbyActive
            }
            // When Dolby is active for this connection and the subscription allows it, the
            // preferred audio MIME types end up E-AC-3 JOC first and AC-4 second; otherwise only
            // AAC is preferred. Preferences rank tracks and do not exclude the others.
            if (isDolbyActive && mediaPackageParams.allowDolbyAtmosBySubscription) {
                trackSelectionParametersBuilder.setPreferredAudioMimeTypes(MimeTypes.AUDIO_E_AC3_JOC)
                mactSet = true
            }
            if (mactSet) {
                trackSelectionParametersBuilder.setPreferredAudioMimeTypes(MimeTypes.AUDIO_E_AC3_JOC, MimeTypes.AUDIO_AC4)
            } else {
                trackSelectionParametersBuilder.setPreferredAudioMimeTypes(MimeTypes.AUDIO_AAC)
            }
        } else {
            disableAudio = true
        }
        trackSelectionParametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, disableAudio)

        var disableSub = false
        // Subtitles are disabled only when the caller chose no language and the saved last
        // language is "OFF" or subtitles are hidden. Example: subLang "en" enables text even if
        // subtitles were hidden; subLang null with last language "de" and visible subtitles
        // prefers German.
        if (selections.subLang == null && (mediaPackageParams.lastSubtitleLang == "OFF" || !mediaPackageParams.isSubtitlesVisible)) {
            disableSub = true
        } else {
            val subLang = selections.subLang ?: mediaPackageParams.lastSubtitleLang
            trackSelectionParametersBuilder.setPreferredTextLanguage(subLang)
        }
        trackSelectionParametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, disableSub)

        // The height cap is the smaller of the package maximum and the saved quality for the
        // current connection, e.g. package 1080 and cellular 480 gives 480; width stays unbounded,
        // so only height limits the video track.
        val videoDecodeSize = minOf(
            mediaPackageParams.maxQualityParam.height,
            if (connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
                mediaPackageParams.savedVideoAudioParams.cellularVideoQuality.height
            } else {
                mediaPackageParams.savedVideoAudioParams.wifiVideoQuality.height
            },
        )
        trackSelectionParametersBuilder.setMaxVideoSize(Int.MAX_VALUE, videoDecodeSize)

        SPlog.d("Track", " createTrackSelector " + player.trackSelectionParameters.preferredTextLanguages + " " + player.trackSelectionParameters.preferredAudioLanguages)
        // Assigning replaces the whole parameter set on the player, including the disabled types
        // and the size cap built above.
        player.trackSelectionParameters = trackSelectionParametersBuilder.build()
        // A SmartLib session is attached only for non-live streams; its URL is offered below if it
        // returns one.
        if (isSmartLibEnabled && playerItem.streamType !is StreamType.Live) {
            activateSmartlibSession(player)
        }

        // A missing playback URL becomes an empty string. The URL goes through parameter checks
        // and SSAI replacement, then is offered to the SmartLib session; any exception from getURL
        // yields null, and getUri receives both candidates.
        val playbackUrl = playerItem.mediaUrl?.playbackUrl ?: ""
        val contentUrl = replaceParamsForSSAI(context, checkParamsForReplace(context, playbackUrl))
        val playUrl = getUri(
            try {
                contentUrl?.let { smartLibStreamingSession?.getURL(it) }
            } catch (e: Exception) {
                null
            },
            contentUrl,
        )

        // A player that is not idle is reset only when its current item points to a different URI;
        // for the same URI it keeps its state and prepare sets the item again.
        if (player.playbackState != Player.STATE_IDLE) {
            if (player.currentMediaItem?.localConfiguration?.uri != playUrl) {
                reset()
            }
        }

        // An empty URI prepares nothing and leaves the player as it is.
        if (playUrl != Uri.EMPTY) {
            if (playerItem.mediaUrl?.drm == null) {
                // The data source mode is set before the media item: "udp" URLs always use UDP
                // mode; otherwise DASH or HLS URLs use content steering only when config enables
                // it, and everything else the default mode. Example: an .mpd URL with steering off
                // falls to DEFAULT_MODE.
                mediaSourceFactory.currentMode = when {
                    playUrl.scheme == "udp" -> TordanorDataSourceFactory.TordanorDataSourceMode.UDP_MODE
                    Util.inferContentType(playUrl) == C.CONTENT_TYPE_DASH && AppConfigProvider.config.isContentSteeringEnable -> {
                        TordanorDataSourceFactory.TordanorDataSourceMode.DASH_CONTENT_STEERING
                    }

                    Util.inferContentType(playUrl) == C.CONTENT_TYPE_HLS && AppConfigProvider.config.isContentSteeringEnable -> {
                        TordanorDataSourceFactory.TordanorDataSourceMode.HLS_CONTENT_STEERING
                    }

                    else -> {
                        TordanorDataSourceFactory.TordanorDataSourceMode.DEFAULT_MODE
                    }
                }

                val mediaItem = createMediaItem(
                    playUrl,
                    playerItem.mediaUrl?.id ?: -1,
                    null,
                    null,
                    null,
                    playerItem.posterUrl ?: "",
                    playerItem.streamType,
                )
                // updateItem runs before prepare because prepare reads the stream type and cast
                // data back from playerStateProvider's current item; the muted flag comes from the
                // current volume.
                playerStateProvider.updateItem(
                    playerItem,
                    selections,
                    player.volume == 0f,
                )
                prepare(mediaItem, playerItem.startPosition, playerItem.isRewind)
            } else {
                // DRM items always reset the player first, whatever the URI, so no previous media
                // item remains when prepareWithDrm starts.
                reset()

                playerStateProvider.updateItem(
                    playerItem,
                    selections,
                    player.volume == 0f,
                )

                prepareWithDrm(playerItem.mediaUrl, playUrl, contentUrl, playerItem.startPosition, playerItem.isRewind)
            }
            // The CDN probe is a separate GET of the raw playback URL on a fresh OkHttpClient,
            // without the shared cookies or user agent; its result arrives on OkHttp's thread in
            // CdnInfoLambda. A null URL becomes the string "null", which Request.Builder rejects,
            // and that exception is swallowed.
            if (AppConfigProvider.config.isSendCdnInfoEventEnabled) {
                try {
                    val url = playerItem.mediaUrl?.playbackUrl.toString()
                    val okHttpClient = OkHttpClient()
                    val request = Request.Builder().url(url).build()
                    okHttpClient.newCall(request).enqueue(CdnInfoLambda())
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Reports zeros when there is no player; contentDuration is C.TIME_UNSET while the duration is
     * still unknown.
     */
    fun getCurrentMediaCondition(): MediaDataCondition {
        val currentPlayer = exo2PlayerFlow.value
        return MediaDataCondition(
            currentPlayer?.currentPosition ?: 0,
            currentPlayer?.contentDuration ?: 0,
        )
    }

    fun getCurrentPosition(): Long = exo2PlayerFlow.value?.currentPosition ?: 0

    /**
     * Builds a snapshot and hands it to the current item's sendPlayingParamsLambda; nothing is
     * sent when no item or lambda is set. Position and duration come from the content timeline,
     * error codes fall back to empty strings, and startSecond truncates the current position, e.g.
     * 12999 ms gives "12". cdnData and analyticsCdn travel in the orientationProviderResult and
     * cdnReconnectResult slots.
     */
    fun updatePlayingParams(
        playWhenReady: Boolean,
        currentState: PlayerModel.PlayerState.IDLE? = null,
        isError: Boolean = false,
        httpResponseCode: Long? = null,
        isVideoFormatChanged: Boolean = false,
        cdnData: CdnData? = null,
        analyticsCdn: String? = null,
        watchDurationAnalytix: String = "0",
        stopReason: ContentStopReason? = null,
    ) {
        val curPlayer = exo2PlayerFlow.value
        playerStateProvider.playerStateFlow.value.playerItem?.sendPlayingParamsLambda?.invoke(
            playerStateProvider.provideCurrentPlayingParams(
                playWhenReady,
                curPlayer?.contentPosition ?: 0,
                curPlayer?.contentDuration,
                curPlayer.getSelectedTrackData(),
                curPlayer?.playerError?.errorCode?.toString() ?: "",
                httpErrorCode ?: "",
                currentState ?: playerStateProvider.playerStateFlow.value.playerState,
                curPlayer?.videoSize?.height ?: 0,
                isError,
                httpResponseCode,
                isVideoFormatChanged,
                false,
                false,
                providedErrorStringMessage = playbackSessionId,
                providedErrorCode = drmAnalytics,
                reason = stopReason,
                reasonPlay = null,
                orientationProviderResult = cdnData,
                cdnReconnectResult = analyticsCdn,
                watchDurationAnalytix = watchDurationAnalytix,
                bufferState = bufferState,
                startSecond = TimeUnit.MILLISECONDS.toSeconds(curPlayer?.currentPosition ?: 0).toString(),
                streamStateDto = null,
            ),
        )
    }

    /**
     * The selections are stored so later track changes and rePrepare read their playWhenReady.
     */
    fun continuePlaying(selections: MediaObjectSelections?) {
        exo2PlayerFlow.value?.let {
            it.playWhenReady = selections?.providePlayWhenReady(false) ?: true
        }
        playerStateProvider.selections = selections
        SPlog.d("Exo", "continue X")
        exo2PlayerFlow.value?.play()
    }

    /**
     * isPreviousPause makes the next selectVideoTrack on a stream that is not DVR-seekable only
     * rebuild the track list; the state moves to STOPPED right after pausing.
     */
    fun pause(selections: MediaObjectSelections?) {
        SPlog.d("Exo", "pause")
        exo2PlayerFlow.value?.let {
            it.playWhenReady = selections?.providePlayWhenReady(false) ?: true
        }
        playerStateProvider.selections = selections
        playerStateProvider.isPreviousPause = true
        exo2PlayerFlow.value?.let {
            it.pause()
        }
        playerStateProvider.updatePlayerState(PlayerModel.PlayerState.STOPPED)
    }

    /**
     * A one-time player is released for good and cannot be prepared again; a reusable one is only
     * stopped. SmartLib and the state helper are cleared either way.
     */
    fun stop() {
        SPlog.d("Exo", "stop")
        timelineListener?.cancel()
        clearSmartlib()
        if (isOneTimePlayer) {
            SPlog.d("Exo", "full release")
            release()
        } else {
            SPlog.d("Exo", "only stop")
            exo2PlayerFlow.value?.stop()
        }
        playerStateProvider.reset()
    }

    /**
     * Unlike stop, this also clears the media items, so rePrepare finds no current item until a
     * new one is set.
     */
    fun reset() {
        SPlog.d("Exo", "reset")
        clearSmartlib()
        timelineListener?.cancel()
        exo2PlayerFlow.value?.clearMediaItems()
        exo2PlayerFlow.value?.stop()
        playerStateProvider.reset()
    }

    fun release() {
        clearSmartlib()
        timelineListener?.cancel()
        SPlog.d("Exo", "full release")
        videoAdapter?.destroy()
        exo2PlayerFlow.value?.release()
    }

    fun updateVolumeLevel(volumeLevel: Float) {
        exo2PlayerFlow.value?.volume = volumeLevel
    }

    // Update Track selection
    fun selectVideoTrack(track: Track?, selections: MediaObjectSelections?, fromUserSelection: Boolean) {
        // Three cases: after a pause on a stream that is not DVR-seekable, the track list is
        // rebuilt and sent again without changing selection; an ExoTrackWrapperMedia3 is applied
        // only while playing with playWhenReady not false, or always when the call is not from the
        // user; any other track clears video overrides so adaptive selection resumes.
        val player = exo2PlayerFlow.value
        playerStateProvider.selections = selections
        player?.let {
            when {
                playerStateProvider.isPreviousPause && !isCanBeDvrPlay() -> {
                    playerStateProvider.onTracksChanged(
                        buildTrackMap(
                            player.currentTracks,
                            player,
                            mediaPackageParams,
                            playerStateProvider.selections,
                            isDolbySupportedByDevice,
                        ),
                        player.volume == 0f,
                    )
                }

                track is ExoTrackWrapperMedia3 -> {
                    val isPlayingNow = exo2PlayerFlow.value?.isPlaying == true
                    if ((isPlayingNow && playerStateProvider.selections?.playWhenReady != false) || !fromUserSelection) {
                        overrideSelectedTrackForType(track, it)
                    }
                }

                else -> clearVideoSelection()
            }
        }
        // Because && binds tighter than ||, this reads as (not playing and playWhenReady true) or
        // not from the user. Example: fromUserSelection false always prepares again; a user pick
        // while paused with playWhenReady true does too.
        if (exo2PlayerFlow.value?.isPlaying != true && playerStateProvider.selections?.playWhenReady == true || !fromUserSelection) {
            rePrepare()
        }
    }

    /**
     * A null track or an unknown track type disables audio; ExoTrackWrapperMedia3 goes through the
     * shared override helper.
     */
    fun selectAudioTrack(track: Track?, selections: MediaObjectSelections?) {
        val player = exo2PlayerFlow.value
        playerStateProvider.selections = selections
        player?.let { playerQ ->
            track?.let { trackQ ->
                when {
                    trackQ is ExoTrackWrapperMedia3 -> overrideSelectedTrackForType(trackQ, playerQ)
                    // AudioDolbyTrack is applied by indices into currentTracks: the group index
                    // must be below the group count and the track index below that group's length,
                    // otherwise nothing changes. setOverrideForType replaces any earlier audio
                    // override, and the type is enabled again because playNewItem may have
                    // disabled audio.
                    trackQ is AudioDolbyTrack -> {
                        val track = trackQ as AudioDolbyTrack
                        val trackIndex = track.trackIndex
                        val rendererIndex = trackQ.groupIndex
                        val tracks = playerQ.currentTracks

                        if (rendererIndex < tracks.groups.size) {
                            val trackGroups = playerQ.currentTracks.groups[track.groupIndex].mediaTrackGroup

                            if (trackIndex < trackGroups.length) {
                                playerQ.trackSelectionParameters =
                                    playerQ.trackSelectionParameters
                                        .buildUpon()
                                        .setOverrideForType(
                                            TrackSelectionOverride(trackGroups, trackIndex),
                                        )
                                        .setTrackTypeDisabled(trackGroups.type, false)
                                        .build()
                            }
                        }
                    }

                    else -> disableTrackGroup(C.TRACK_TYPE_AUDIO)
                }
            } ?: disableTrackGroup(C.TRACK_TYPE_AUDIO)
        }
    }

    /**
     * Same pattern as audio: ExoTrackWrapperMedia3 is applied as an override, while null or any
     * other track disables text until manageSubtitlesEnabled or the next playNewItem sets it
     * again.
     */
    fun selectSubtitleTrack(track: Track?, selections: MediaObjectSelections?) {
        val player = exo2PlayerFlow.value
        playerStateProvider.selections = selections
        player?.let { playerQ ->
            track?.let {
                if (it is ExoTrackWrapperMedia3) {
                    overrideSelectedTrackForType(it, playerQ)
                } else {
                    disableTrackGroup(C.TRACK_TYPE_TEXT)
                }
            } ?: disableTrackGroup(C.TRACK_TYPE_TEXT)
        }
    }

    /**
     * Only video overrides are removed, so audio and text picks stay while video returns to
     * adaptive selection within the size cap.
     */
    fun clearVideoSelection() {
        exo2PlayerFlow.value?.trackSelectionParameters?.let {
            val builder = it.buildUpon()
            builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
            exo2PlayerFlow.value?.trackSelectionParameters = builder.build()
        }
    }

    /**
     * Other parameters are kept; the type stays off until something enables it again, such as the
     * AudioDolbyTrack branch, manageSubtitlesEnabled or the next playNewItem.
     */
    fun disableTrackGroup(trackType: Int) {
        exo2PlayerFlow.value?.let {
            exo2PlayerFlow.value?.trackSelectionParameters =
                it.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(trackType, true)
                    .build()
        }
    }

    fun manageSubtitlesEnabled(isEnable: Boolean) {
        exo2PlayerFlow.value?.let {
            exo2PlayerFlow.value?.trackSelectionParameters =
                it.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !isEnable)
                    .build()
        }
    }

    /**
     * The cellular-only guard mirrors prepare: with isOnlyCellular set and no cellular network, it
     * reports IDLE and raises the fixed error code instead of preparing. Otherwise the current
     * item is prepared again and started only when the selections ask for playWhenReady true; with
     * no current item nothing happens.
     */
    fun rePrepare() {
        if (mediaPackageParams.isOnlyCellular && !connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
            updatePlayingParams(false, PlayerModel.PlayerState.IDLE)
            playerStateProvider.onError(
                errorString = null,
                errorCode = -118754,
                isDrmError = false,
            )
        } else {
            SPlog.d("DRM", "rePrepare")
            debugEventProvider.sendDebugEvent(Color.CYAN, "DRM rePrepare")
            if (exo2PlayerFlow.value?.currentMediaItem != null) {
                exo2PlayerFlow.value?.prepare()
                if (playerStateProvider.selections?.playWhenReady == true) {
                    exo2PlayerFlow.value?.play()
                }
            }
        }
    }

    /**
     * For rewind items the position is an offset from the current one, e.g. current 60000 ms and
     * position -10000 seeks to 50000 ms; otherwise it is absolute. Ad skips jump straight to the
     * ad end time.
     */
    fun seekToPosition(seekType: PlayerSeekType) {
        when (seekType) {
            is PlayerSeekType.SeekToPosition -> {
                val isRewind = playerStateProvider.playerStateFlow.value.playerItem?.isRewind ?: false
                if (isRewind) {
                    exo2PlayerFlow.value?.let {
                        it.seekTo(
                            (exo2PlayerFlow.value?.currentPosition ?: 0) + seekType.position,
                        )
                    }
                } else {
                    exo2PlayerFlow.value?.let { it.seekTo(seekType.position.toLong()) }
                }
            }

            is PlayerSeekType.AdsSkipSeek -> {
                exo2PlayerFlow.value?.let { it.seekTo(seekType.adsEndTime) }
            }
        }
    }

    /**
     * Any earlier session is cleared first, then a new one is attached to the player with
     * advertising on and ad events routed to smartLibAdsListener.
     */
    fun activateSmartlibSession(player: Player) {
        clearSmartlib()

        smartLibStreamingSession = SmartLib.getInstance().createStreamingSession()
        smartLibStreamingSession?.attachPlayer(player)
        smartLibStreamingSession?.activateAdvertising()
        smartLibStreamingSession?.setAdEventsListener(smartLibAdsListener)
    }

    /**
     * Called from stop, reset and release, and before each new session is created.
     */
    fun clearSmartlib() {
        SPlog.d("Exo", "clear smartlib")
        SmartLib.getInstance().release()
        smartLibStreamingSession?.stopStreamingSession()
    }

    /**
     * Creates nothing when there is no player; the created listener is kept so later items can
     * cancel and detach it.
     */
    private fun rewindToPosition(startPosition: Long) {
        timelineListener = LiveSeekListenerListener(exo2PlayerFlow.value ?: return, startPosition, updateShutterState)
    }

    /**
     * Every prepare resets per-item error data and the live seek listener, then checks the
     * cellular-only rule: with isOnlyCellular set and no cellular network it raises the fixed
     * error code and loads nothing.
     */
    fun prepare(item: MediaItem, startPosition: Long?, isRewind: Boolean) {
        mediaSourceFactory.setCmcdConfigurationFactory(
            if (AppConfigProvider.config.isCDCMEnable) {
                cmcdConfigurationFactory
            } else {
                cmcdDisabledConfigurationFactory
            },
        )
        drmAnalytics = null
        httpErrorCode = null
        timelineListener?.cancel()
        timelineListener?.let { exo2PlayerFlow.value?.removeListener(it) }
        if (mediaPackageParams.isOnlyCellular && !connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
            playerStateProvider.onError(
                errorString = null,
                errorCode = -118754,
                isDrmError = false,
            )
        } else {
            // Null or -1 means no rewind start. With a valid one, the live seek listener is
            // created before the item is set and no seek is issued here.
            if (isRewind && startPosition != null && startPosition != -1L) {
                exo2PlayerFlow.value?.let {
                    rewindToPosition(startPosition)
                }

                exo2PlayerFlow.value?.setMediaItem(item)
            } else {
                exo2PlayerFlow.value?.setMediaItem(item)

                // Only VOD seeks to the stored start, or 0 when absent; other stream types go to
                // the window's default position.
                val streamType = playerStateProvider.playerStateFlow.value.playerItem?.streamType
                if (streamType == StreamType.Vod) {
                    exo2PlayerFlow.value?.seekTo(startPosition ?: 0)
                } else {
                    exo2PlayerFlow.value?.seekToDefaultPosition()
                }
            }

            // Without a cast device the local player prepares. With one, the local player is left
            // unprepared and the cast view model receives the item, the license URL if a DRM
            // entity is set, and the playback URL; only a ChromeCastDevice gets its route selected
            // and the URL loaded.
            if (CastManager.castViewModel?.currentDevice == null) {
                exo2PlayerFlow.value?.prepare()
            } else {
                if (playerStateProvider.playerStateFlow.value.playerItem != null) {
                    val viewModel: CastViewModel? = CastManager.castViewModel
                    if (viewModel != null) {
                        val playerItem = playerStateProvider.playerStateFlow.value.playerItem
                        val drmUrl =
                            if (drmEngine.drmEntity != null) drmEngine.drmEntity!!.licenseUrl?.let { Uri.parse(it) } else null
                        viewModel.playerItem = playerItem
                        viewModel.licenseUrl = drmUrl
                        viewModel.urlToPlay = playerItem?.mediaUrl?.playbackUrl!!
                        viewModel.deviceState = CastDeviceState.CONNECTING
                        viewModel.stopSearch()
                        if (viewModel.currentDevice != null &&
                            viewModel.currentDevice is ChromeCastDevice
                        ) {
                            viewModel.mediaRouter.selectRoute(
                                (viewModel.currentDevice as ChromeCastDevice).route,
                            )
                            viewModel.loadUrlToClient()
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses how a DRM item is played. A udp URL without a Marlin entry is refused: it reports
     * IDLE, raises a DRM error and resets. With license data, the scheme is picked in the fixed
     * order Marlin, Widevine, PlayReady, each needing device support in drmSchemesSet and an entry
     * in the license map; without license data the item plays unprotected.
     */
    fun prepareWithDrm(
        mediaUrl: MediaUrl?,
        playUrl: Uri,
        contentUrl: String?,
        startPosition: Long?,
        isRewind: Boolean,
    ) {
        val drm: DrmList? = mediaUrl?.drm
        drmAnalytics = drm?.la?.entries?.joinToString(", ")
        httpErrorCode = null
        val assetId = mediaUrl?.id
        val playerItem = playerStateProvider.playerStateFlow.value.playerItem
        if (playUrl.scheme == "udp") {
            val isMarlinAvailable = drm?.la?.get(DrmScheme.MARLIN.name) != null
            when {
                !isMarlinAvailable -> {
                    val integer = Color.RED
                    debugEventProvider.sendDebugEvent(integer, "DRM for UDP and RTMP not supported yet!")
                    SPlog.e("PlayBackError", "DRM for UDP not supported yet!")
                    updatePlayingParams(false, PlayerModel.PlayerState.IDLE)
                    playerStateProvider.onError(
                        errorString = context.getString(R.string.drm_error),
                    )
                    debugEventProvider.sendDebugEvent(
                        integer,
                        "PlayBackError ---> " + context.getString(R.string.drm_error),
                    )
                    reset()
                    return
                }
            }
        }
        if (drm != null && drm.la != null) {
            var scheme: UUID? = null
            val drmMediaItem: DrmEntity? = when {
                drmEngine.drmSchemesSet.contains(DrmScheme.MARLIN) && drm.la?.get(DrmScheme.MARLIN.name) != null -> {
                    SPlog.d("DRM", " marlin ")
                    debugEventProvider.sendDebugEvent(Color.CYAN, "DRM MARLIN ")
                    scheme = C.UUID_NIL
                    drm.la?.get(DrmScheme.MARLIN.name)
                }

                drmEngine.drmSchemesSet.contains(DrmScheme.WIDEVINE) && drm.la?.get(DrmScheme.WIDEVINE.name) != null -> {
                    SPlog.d("DRM", " wideVine ")
                    debugEventProvider.sendDebugEvent(Color.CYAN, "DRM WIDEVINE ")
                    scheme = C.WIDEVINE_UUID
                    drm.la?.get(DrmScheme.WIDEVINE.name)
                }

                drmEngine.drmSchemesSet.contains(DrmScheme.PLAYREADY) && drm.la?.get(DrmScheme.PLAYREADY.name) != null -> {
                    SPlog.d("DRM", " playready ")
                    debugEventProvider.sendDebugEvent(Color.CYAN, "DRM PLAYREADY ")
                    scheme = C.PLAYREADY_UUID
                    drm.la?.get(DrmScheme.PLAYREADY.name)
                }

                else -> {
                    SPlog.e("PlayBackError", " DRM in application is switched off!")
                    debugEventProvider.sendDebugEvent(
                        Color.CYAN,
                        "PlayBack DRM Error ---> DRM in application is switched off!",
                    )
                    null
                }
            }

            // Marlin maps to UUID_NIL and lands here together with the no-scheme cases. Only an
            // EXPRESS_PLAY entity over udp plays, with its license URL, IV and content id handed
            // to the data source factory; every other case clears the engine and raises the
            // not-supported-by-device error.
            if (drmMediaItem == null || scheme == null || scheme == C.UUID_NIL) {
                if (drmMediaItem != null && drmMediaItem.provider == "EXPRESS_PLAY" && playUrl.scheme == "udp") {
                    mediaSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.EXPRESS_PLAY
                    mediaSourceFactory.expressPlayLicenseUrl = drmMediaItem.licenseUrl
                    mediaSourceFactory.expressPlayIv = drmMediaItem.iv
                    mediaSourceFactory.expressPlayContentId = drmMediaItem.contentId
                    val mediaItem = createMediaItem(
                        playUrl,
                        assetId ?: -1,
                        null,
                        null,
                        null,
                        playerItem?.posterUrl ?: "",
                        playerItem?.streamType ?: StreamType.Vod,
                    )
                    prepare(mediaItem, startPosition, isRewind)
                    drmEngine.drmEntity = null
                    drmEngine.scheme = null
                } else {
                    SPlog.e("PlayBackError", " No supported DRM schema ")
                    val integer = Color.CYAN
                    debugEventProvider.sendDebugEvent(integer, "PlayBackError ---> No supported DRM schema")
                    drmEngine.drmEntity = null
                    drmEngine.scheme = null
                    playerStateProvider.onError(
                        errorString = context.getString(R.string.drm_not_supported_by_device),
                        isDrmError = false,
                    )
                }
            } else {
                // Protected streams pick the content steering mode for DASH and HLS without
                // checking isContentSteeringEnable, unlike playNewItem.
                when (Util.inferContentType(playUrl)) {
                    C.CONTENT_TYPE_DASH -> {
                        mediaSourceFactory.currentMode =
                            TordanorDataSourceFactory.TordanorDataSourceMode.DASH_CONTENT_STEERING
                    }
                    C.CONTENT_TYPE_HLS -> {
                        mediaSourceFactory.currentMode =
                            TordanorDataSourceFactory.TordanorDataSourceMode.HLS_CONTENT_STEERING
                    }
                    else -> {
                        mediaSourceFactory.currentMode = TordanorDataSourceFactory.TordanorDataSourceMode.DEFAULT_MODE
                    }
                }
                val licenseUrl = drmMediaItem.licenseUrl

                // The engine keeps the chosen entity and scheme; prepare reads the license URL
                // from the entity when handing playback to a cast device.
                drmEngine.drmEntity = drmMediaItem
                drmEngine.scheme = scheme

                // Widevine L3 caps height at 719, L2 at the HD height, and every other case is
                // uncapped; the tighter of this and the quality cap wins. Example: L3 with package
                // and saved quality both 1080 gives 719.
                val securityLevel = drmEngine.widevineSecurityLevel
                val maxHeight: Int =
                    if (scheme == C.WIDEVINE_UUID && securityLevel == WidevineSecurityLevel.L3) {
                        719
                    } else if ((scheme == C.WIDEVINE_UUID && securityLevel == WidevineSecurityLevel.L2)) {
                        VideoResolutions.HD.height
                    } else {
                        Int.MAX_VALUE
                    }
                val videoDecodeSize = minOf(
                    mediaPackageParams.maxQualityParam.height,
                    if (connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
                        mediaPackageParams.savedVideoAudioParams.cellularVideoQuality.height
                    } else {
                        mediaPackageParams.savedVideoAudioParams.wifiVideoQuality.height
                    },
                )
                // Only the size cap changes here; the language and disabled-type settings applied
                // by playNewItem remain.
                val trackSelectionParametersBuilder =
                    exo2PlayerFlow.value?.trackSelectionParameters
                        ?.buildUpon()?.apply {
                            setMaxVideoSize(
                                Int.MAX_VALUE,
                                maxHeight.coerceAtMost(videoDecodeSize),
                            )
                        }
                if (trackSelectionParametersBuilder != null) {
                    exo2PlayerFlow.value?.trackSelectionParameters = trackSelectionParametersBuilder.build()
                }

                // Widevine DASH, and Widevine HLS with a content URL, go to DrmEngine on its own
                // scope when persistentLicense is not false, null counting as allowed; this method
                // does not call prepare on those paths. The stream URI passed is the content URL,
                // not the SmartLib one.
                if (Util.inferContentType(playUrl) == C.CONTENT_TYPE_DASH && scheme == C.WIDEVINE_UUID && drmMediaItem.persistentLicense != false) {
                    SPlog.d(
                        "DRM",
                        " playNewVideo Persistent licenseUrl ${drmMediaItem.licenseUrl} persistent licenseUrl ${drmMediaItem.drmPersistent?.drmPsshKid}",
                    )
                    debugEventProvider.sendDebugEvent(
                        Color.CYAN,
                        "DRM playNewVideo licenseUrl ${drmMediaItem.licenseUrl} persistent licenseUrl ${drmMediaItem.drmPersistent?.drmPsshKid}",
                    )
                    drmEngine.scope.launch {
                        drmEngine.loadDashLicense(
                            qaDebugMediaEventListener = null,
                            licenseUri = licenseUrl.toUri(),
                            drmEntity = drmMediaItem,
                            mediaId = assetId,
                            startPosition = startPosition,
                            streamUri = contentUrl,
                            scheme = scheme,
                        )
                    }
                } else if (Util.inferContentType(playUrl) == C.CONTENT_TYPE_HLS && scheme == C.WIDEVINE_UUID && drmMediaItem.persistentLicense != false && contentUrl != null) {
                    SPlog.d(
                        "DRM",
                        " playNewVideo Persistent licenseUrl ${drmMediaItem.licenseUrl} persistent licenseUrl ${drmMediaItem.drmPersistent?.drmPsshKid}",
                    )
                    debugEventProvider.sendDebugEvent(
                        Color.CYAN,
                        "DRM playNewVideo licenseUrl ${drmMediaItem.licenseUrl} persistent licenseUrl ${drmMediaItem.drmPersistent?.drmPsshKid}",
                    )
                    drmEngine.scope.launch {
                        drmEngine.loadNonDashLicense(
                            qaDebugMediaEventListener = null,
                            licenseUri = licenseUrl.toUri(),
                            drmEntity = drmMediaItem,
                            mediaId = assetId,
                            startPosition = startPosition,
                            streamUri = contentUrl,
                            scheme = scheme,
                        )
                    }
                } else {
                    // Remaining cases build a media item carrying the scheme, license URL and
                    // entity, with an empty poster.
                    SPlog.d(
                        "DRM",
                        " playNewVideo Simple licenseUrl ${drmMediaItem.licenseUrl} persistent licenseUrl ${drmMediaItem.drmPersistent?.drmPsshKid}",
                    )
                    val mediaItem = createMediaItem(
                        playUrl,
                        assetId ?: -1,
                        scheme,
                        drmMediaItem.licenseUrl,
                        drmMediaItem,
                        "",
                        playerItem?.streamType ?: StreamType.Vod,
                    )

                    // With a stored key id, the remaining license time is queried through a
                    // Widevine OfflineLicenseHelper; a positive first value of the returned pair
                    // plays from the stored key set, while zero, a negative value or a
                    // DrmSessionException falls back to the online item. The helper is released in
                    // finally; without a key id the online item is prepared directly.
                    drmMediaItem.drmPersistent?.keyId?.let { id ->
                        val licenseUrl = drmMediaItem.licenseUrl
                        val emptyDrmEventDispatcher = DrmSessionEventListener.EventDispatcher()
                        var isOfflineLicenseNotExpired = false
                        val drmSession =
                            OfflineLicenseHelper.newWidevineInstance(
                                /* defaultLicenseUrl= */ licenseUrl,
                                /* dataSourceFactory= */
                                httpDataSourceFactory,
                                /* eventDispatcher= */
                                emptyDrmEventDispatcher,
                            )

                        try {
                            val licenseDurationRemainingSec = drmSession.getLicenseDurationRemainingSec(id)
                            val licenseExpiredTime = licenseDurationRemainingSec.first
                            SPlog.d("DRM", "[LICENSE] Time remaining ${licenseExpiredTime} sec")
                            isOfflineLicenseNotExpired = licenseExpiredTime > 0L
                        } catch (e: DrmSession.DrmSessionException) {
                            e.printStackTrace()
                        } finally {
                            drmSession.release()
                        }

                        if (isOfflineLicenseNotExpired) {
                            val downloadedDrmHelper =
                                MediaItem.DrmConfiguration.Builder(scheme)
                                    .setKeySetId(id)
                                    .build()
                            val mediaItemOffline =
                                mediaItem.buildUpon()
                                    .setDrmConfiguration(downloadedDrmHelper).build()

                            prepare(
                                item = mediaItemOffline,
                                startPosition = startPosition,
                                isRewind = isRewind,
                            )
                        } else {
                            prepare(
                                item = mediaItem,
                                startPosition = startPosition,
                                isRewind = isRewind,
                            )
                        }
                    } ?: run {
                        prepare(mediaItem, startPosition, isRewind)
                    }
                }
            }
        } else {
            // No license data: the item plays as a plain one, and the engine's entity and scheme
            // are cleared so casting gets no license URL.
            val mediaItem = createMediaItem(
                playUrl,
                assetId ?: -1,
                null,
                null,
                null,
                playerItem?.posterUrl ?: "",
                playerItem?.streamType ?: StreamType.Vod,
            )
            drmEngine.drmEntity = null
            drmEngine.scheme = null
            prepare(mediaItem, startPosition, isRewind)
        }
    }

    /**
     * Forwards player callbacks to PlayerStateHelper together with current player values; player
     * is this wrapper, passed on for the helper's use.
     */
    internal inner class PlayerListener(private val player: ExoPlayerMedia3) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            SPlog.d(
                "PlayerListener",
                "onPlaybackStateChanged playbackState $playbackState",
            )
            // Reaching READY lifts the shutter before the helper is notified.
            if (playbackState == Player.STATE_READY) {
                _shutterState.value = false
            }
            playerStateProvider.onPlaybackStateChanged(
                playbackState,
                exo2PlayerFlow.value?.playWhenReady,
                exo2PlayerFlow.value?.currentPosition,
                exo2PlayerFlow.value?.currentManifest,
                exo2PlayerFlow.value?.duration,
                exo2PlayerFlow.value,
                player,
            )
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            playerStateProvider.onPlayWhenReadyChanged(playWhenReady, exo2PlayerFlow.value?.playbackState)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors are not handled here; the helper decides on retries given the current media
            // item, always marked as non-DRM.
            SPlog.e("PlayBackError", "onPlayerError Reset Exo and reinitialize")
            playerStateProvider.onPlayerErrorRetry(
                error,
                exo2PlayerFlow.value?.currentMediaItem,
                isDrmError = false,
            )
        }

        override fun onTracksChanged(tracks: Tracks) {
            // The track map is rebuilt from the new tracks with the current package params and
            // selections; muted is passed as volume equal to 0.
            val currentPlayer = exo2PlayerFlow.value ?: return
            playerStateProvider.onTracksChanged(
                buildTrackMap(tracks, currentPlayer, mediaPackageParams, playerStateProvider.selections, isDolbySupportedByDevice),
                exo2PlayerFlow.value?.volume?.equals(0f) ?: false,
            )
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            SPlog.d(
                "PlayerListener",
                "onPositionDiscontinuity oldPosition position ${oldPosition.positionMs} newPosition ${newPosition.positionMs} reason $reason",
            )

            // Only seeks carry a stop reason, UserMove with the position before the jump; other
            // discontinuities pass none.
            provideCurrentPlayingParams(
                false,
                stopReason = if (reason == Player.DISCONTINUITY_REASON_SEEK) ContentStopReason.UserMove(oldPosition.positionMs) else null,
            )
        }
    }

    /**
     * Builds a snapshot and returns it to the caller instead of sending it; the stream state is
     * computed only when withStreamState is set and a player exists.
     */
    fun provideCurrentPlayingParams(
        isWhileRequest: Boolean,
        httpResponseCode: Long? = null,
        isPlayRequested: Boolean = false,
        needToSendErrorToAnalytics: Boolean = false,
        isCorrectedUserStopReasonForError: Boolean = false,
        stopReason: ContentStopReason? = null,
        playReason: ContentPlayReason? = null,
        watchDurationAnalytix: String = "0",
        withStreamState: Boolean = false,
    ): CurrentPlayingParams {
        val curPlayer = exo2PlayerFlow.value
        val playerStateProvideHelper = playerStateProvider
        val currentState = playerStateProvideHelper.playerStateFlow.value.playerState

        // Absolute live position of the playhead together with the DVR availability
        val streamStateDto = if (withStreamState && curPlayer != null) {
            val timeline = curPlayer.currentTimeline
            var livePosition = 0L
            // The absolute position is the playhead plus the window's wall-clock start, e.g. start
            // 1,000,000 ms and position 30,000 ms gives 1,030,000; an empty timeline or a failing
            // window lookup leaves it 0.
            if (!timeline.isEmpty) {
                val window = Timeline.Window()
                val isWindowLoaded = try {
                    timeline.getWindow(curPlayer.currentMediaItemIndex, window)
                    true
                } catch (e: Exception) {
                    false
                }
                if (isWindowLoaded && window.windowStartTimeMs != Long.MIN_VALUE) {
                    livePosition = curPlayer.currentPosition + window.windowStartTimeMs
                }
            }
            StreamStateDto(livePosition, isCanBeDvrPlay())
        } else {
            null
        }

        val curPlayingParams = playerStateProvideHelper.provideCurrentPlayingParams(
            isWhileRequest,
            curPlayer?.contentPosition ?: 0,
            curPlayer?.contentDuration,
            curPlayer.getSelectedTrackData(),
            curPlayer?.playerError?.errorCode?.toString() ?: "",
            httpErrorCode ?: "",
            currentState,
            curPlayer?.videoSize?.height ?: 0,
            false,
            httpResponseCode,
            false,
            isPlayRequested,
            needToSendErrorToAnalytics,
            isCorrectedUserStopReasonForError,
            playbackSessionId,
            drmAnalytics,
            stopReason,
            playReason,
            null,
            watchDurationAnalytix = watchDurationAnalytix,
            bufferState = bufferState,
            startSecond = TimeUnit.MILLISECONDS.toSeconds(curPlayer?.currentPosition ?: 0).toString(),
            streamStateDto = streamStateDto,
        )
        return curPlayingParams
    }

    /**
     * True only for a live, seekable window whose range holds the playhead. Positions are shifted
     * by the window's offset in its first period: offset 5000 ms, duration 60000 ms and position
     * 10000 ms give 15000, inside 5000 to 65000, so true. An empty timeline or an out-of-range
     * index gives false.
     */
    fun isCanBeDvrPlay(): Boolean {
        val player = exo2PlayerFlow.value
        val myTimeline = player?.getCurrentTimeline()
        if (myTimeline != null && !myTimeline.isEmpty) {
            val windowIndex = player.getCurrentMediaItemIndex()
            if (windowIndex < myTimeline.windowCount) {
                val window = Timeline.Window()
                myTimeline.getWindow(windowIndex, window)
                if (window.isLive && window.isSeekable) {
                    val windowLeft = Util.usToMs(window.positionInFirstPeriodUs)
                    val windowRight = Util.usToMs(window.durationUs) + windowLeft
                    val curr = player.currentPosition + windowLeft
                    return curr >= windowLeft && curr < windowRight
                }
            }
        }
        return false
    }

    /**
     * Called for each frame about to render, on the playback thread; stamps older than one second
     * are dropped, so the list size is the frames per second. The text is posted to the player's
     * application looper before sending, e.g. 25 stamps and 4 buffered seconds show FPS:25 and a
     * 4-second buffer.
     */
    private inner class DiagnosticOnScreenLambda : VideoFrameMetadataListener {
        override fun onVideoFrameAboutToBeRendered(
            presentationTimeUs: Long,
            releaseTimeNs: Long,
            format: Format,
            mediaFormat: MediaFormat?,
        ) {
            frameTimestamps.add(System.currentTimeMillis())

            // Keep only the frames rendered during the last second
            val currentTime = System.currentTimeMillis()
            while (frameTimestamps.isNotEmpty() && (currentTime - frameTimestamps.first() > 1000)) {
                frameTimestamps.removeFirstOrNull()
            }

            val fpsOnScreen = frameTimestamps.size
            val currentPlayer = exo2PlayerFlow.value ?: return
            Handler(currentPlayer.applicationLooper).post {
                val text =
                    """
                    FPS:${fpsOnScreen}
                    ${currentPlayer.bufferHealth()}
                    """.trimIndent()

                debugEventProvider.sendDebugEvent(Color.BLUE, text)
            }
        }
    }

    /**
     * Both positions are reduced to whole seconds before subtracting, e.g. buffered 12500 ms and
     * position 9800 ms gives 12 - 9 = 3.
     */
    private fun Player.bufferHealth() = "Buffer Health: ${bufferedPosition.div(1000).minus(currentPosition.div(1000))} seconds"

    /**
     * No session id, no content id and every key rejected, so requests carry no CMCD data.
     */
    private class CmcdDisabledConfigurationLambda : CmcdConfiguration.Factory {
        override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration {
            return CmcdConfiguration(
                null,
                null,
                object : CmcdConfiguration.RequestConfig {
                    override fun isKeyAllowed(key: String): Boolean = false
                },
            )
        }
    }

    /**
     * The session id is read when a configuration is created for an item, so a later change to
     * playbackSessionId applies from the next item; the content id is the media id, and the
     * default request config allows every key.
     */
    private inner class CmcdConfigurationLambda : CmcdConfiguration.Factory {
        override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration {
            return CmcdConfiguration(
                playbackSessionId,
                mediaItem.mediaId,
                object : CmcdConfiguration.RequestConfig {},
            )
        }
    }

    private inner class CancelTimelineLambda : Runnable {
        override fun run() {
            _shutterState.value = false
        }
    }

    private inner class ShutterStateLambda : Runnable {
        override fun run() {
            _shutterState.value = true
        }
    }

    /**
     * Failures are ignored and leave cdnData unchanged.
     */
    private inner class CdnInfoLambda : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        /**
         * contentLength is -1 when the body length is unknown, and 0 is used when there is no
         * body. The response is closed in finally whether or not building CdnData throws.
         */
        override fun onResponse(call: Call, response: Response) {
            try {
                // The size of the response body, the time to its first byte and the URL it came from.
                playerStateProvider.cdnData = CdnData(
                    cdnTraffik = response.body?.contentLength() ?: 0,
                    latency = response.receivedResponseAtMillis - response.sentRequestAtMillis,
                    uri = response.request.url.toString(),
                )
            } catch (e: Throwable) {
            } finally {
                response.close()
            }
        }
    }
}
