package com.tordanor.android

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.ref.WeakReference

/**
 * The application's one media engine: it makes the players, keeps the media objects that screens
 * resolve, and remembers what played last. The use cases register how their objects are built.
 */
class MediaEngineImpl(
    val mediaDb: MediaRepositoryImpl,
    private val marlinProvider: MarlinProvider,
    val sharedPreferences: SharedPreferencesGet,
    private val connectionProvider: ConnectionProvider,
    val googleTvManager: GoogleTvManager,
    val systemProvider: SystemProvider,
    private val context: Context,
) : MediaEngine, MediaObjectHelper {

    constructor(
        context: Context,
        sharedPreferences: TordanorSharedPreferences,
        mediaDb: MediaRepositoryImpl,
        systemProvider: SystemProvider,
        marlinProvider: MarlinProvider,
        googleTvManager: GoogleTvManager,
        connectionProvider: ConnectionProvider,
    ) : this(mediaDb, marlinProvider, sharedPreferences, connectionProvider, googleTvManager, systemProvider, context)

    /**
     * Media objects by storage key, so a screen that resolves the same item again gets the same object.
     */
    val storage = HashMap<String, TordanorMediaObject>()
    private val resolvers = ArrayList<TordanorMediaObjectResolver>()

    var lastPlayerInstance: ExoPlayerMedia3? = null
    var lastPlayingObject: WeakReference<TordanorMediaObject?> = WeakReference(null)

    private var lastOneTimePlayer: ExoPlayerMedia3? = null

    /**
     * The screens' player: its screen's stop releases it for good, so the next screen asking for it gets a new one.
     */
    val oneTimePlayer: ExoPlayerMedia3
        get() = lastOneTimePlayer?.takeUnless { (it.exo2PlayerFlow.value as? ExoPlayer)?.isReleased == true }
            ?: createPlayer(isOneTimePlayer = true, isMuted = false).also { lastOneTimePlayer = it }

    private fun createPlayer(isOneTimePlayer: Boolean, isMuted: Boolean): ExoPlayerMedia3 = ExoPlayerMedia3(
        context = context,
        mediaDb = mediaDb,
        systemProvider = systemProvider,
        marlinProvider = marlinProvider,
        isOneTimePlayer = isOneTimePlayer,
        connectionProvider = connectionProvider,
        isSmartLibEnabled = AppConfigProvider.config.isSmartLibEnabled,
        userAgent = System.getProperty("http.agent") ?: "",
        isDolbySupportedByDevice = systemProvider.isDeviceSupportsDolbyAudio,
        isFlagEnabled = false,
        isInitialMute = isMuted,
    )

    /**
     * A new player each call, muted from the start when asked; it becomes the last instance.
     */
    override fun getNormalPlayer(isMuted: Boolean): ExoPlayerMedia3 =
        createPlayer(isOneTimePlayer = false, isMuted = isMuted).also { lastPlayerInstance = it }

    /**
     * The player a phone player screen left behind (background play may keep it on): the next such screen takes it over,
     * unless its screen's stop released it (as the shorts' screen does).
     */
    var leftPlayerInstance: ExoPlayerMedia3? = null

    override fun getPlayerInstance(): ExoPlayerMedia3 =
        leftPlayerInstance?.takeUnless { (it.exo2PlayerFlow.value as? ExoPlayer)?.isReleased == true }
            ?.also { leftPlayerInstance = null; lastPlayerInstance = it } ?: getNormalPlayer()

    override fun getLastPlayerInstance(removeFromMapCache: Boolean): ExoPlayerMedia3? {
        val player = lastPlayerInstance
        if (removeFromMapCache) lastPlayerInstance = null
        return player
    }

    override fun generateTordanorMediaObject(params: TordanorMediaResolverParams, hasBackup: Boolean): TordanorMediaObject {
        val key = "${params::class.simpleName}_${params.type}_${params.item?.id}_${params.isTrailer}"
        // An episode's object keeps no position of its own (its data controller keeps it on the episode): one kept from an
        // earlier play starts where the episode stopped since. A kept object starts as a new one would, without the earlier
        // play's pause (its play choice).
        storage[key]?.let { kept ->
            (params as? TordanorMediaResolverParams.TvShowResolverParams)?.item?.takeUnless { params.isTrailer }?.let { kept.latestPosition = it.latestPosition ?: 0L }
            kept.resetSelections()
            return kept
        }
        val mediaObject = resolvers.firstNotNullOfOrNull { it.resolve(params) }
            ?: throw IllegalStateException("No resolver registered for $params")
        if (hasBackup) storage[key] = mediaObject
        return mediaObject
    }

    private fun TordanorMediaObjectResolver.resolve(params: TordanorMediaResolverParams): TordanorMediaObject? = when {
        this is TordanorMediaObjectResolver.ChannelMediaObjectResolver && params is TordanorMediaResolverParams.ChannelResolverParams ->
            action(params.item)
        this is TordanorMediaObjectResolver.CatchupMediaObjectResolver && params is TordanorMediaResolverParams.CatchupResolverParams ->
            action(params.item, params.catchup)
        // A movie starts where the movie held by its use case stopped, its trailer where the trailer stopped.
        this is TordanorMediaObjectResolver.MovieMediaObjectResolver && params is TordanorMediaResolverParams.MovieResolverParams ->
            build(params.item, params.isTrailer)?.apply { if (!params.isTrailer) latestPosition = action() }
        this is TordanorMediaObjectResolver.TvShowMediaObjectResolver && params is TordanorMediaResolverParams.TvShowResolverParams ->
            build(params)
        this is TordanorMediaObjectResolver.LiveEventMediaObjectResolver && params is TordanorMediaResolverParams.LiveEventResolverParams ->
            action(params.item, params.type)
        else -> null
    }

    fun removeFromStorage(mediaObject: TordanorMediaObject, stop: Boolean) {
        storage.values.remove(mediaObject)
        if (stop) mediaObject.stop()
    }

    fun isVideoPreviewOn(): Boolean = sharedPreferences.videoPreviewIsEnable

    /**
     * Previews that are set for Wi-Fi only stay off on a cellular network.
     */
    fun isVideoPreviewEnableWithConnectionType(): Boolean = isVideoPreviewOn() &&
        !(sharedPreferences.videoPreviewIsEnableForWifiOnly && connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR))

    override fun getLastPlayingObject(): TordanorMediaObject? = lastPlayingObject.get()

    override fun clearLastByType(mediaType: MediaStatisticsType) {
        if (lastPlayingObject.get()?.mediaStatisticsType == mediaType) lastPlayingObject = WeakReference(null)
    }

    override fun registerResolver(objectResolver: TordanorMediaObjectResolver) {
        resolvers.removeAll { it::class == objectResolver::class }
        resolvers.add(objectResolver)
    }

    override fun submitEventForObject(updateEvent: TordanorMediaItemUpdateEvent, payload: Map<String, String>?) {
        storage.values.forEach { it.directHandleEvent(updateEvent) }
    }
}
