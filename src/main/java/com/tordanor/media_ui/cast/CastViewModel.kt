/*
 * Holds Compose-observable state for casting media from the local player to a Chromecast route:
 * discovered devices, connection state, remote playback status and progress. Discovery runs
 * through both a Samsung multiscreen Search and a MediaRouter callback; startSearch begins it
 * (first from init) and stopSearch ends it. CastEventListener instances registered in init drive
 * the transitions from Cast session events. loadUrlToClient builds MediaInfo from playerItem,
 * urlToPlay and licenseUrl and loads it at the local player's position. MediaClientCallback then
 * mirrors receiver status and progress back into the state and keeps the local player seeked to
 * match.
 */
package com.tordanor.media_ui.cast

import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.RouteInfo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.samsung.multiscreen.Search
import com.tordanor.android.base_core.LauncherUtils
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerSeekType
import org.json.JSONException
import org.json.JSONObject

class CastViewModel(val search: Search, val castContext: CastContext, val mediaRouter: MediaRouter) : ViewModel() {

    /**
     * Keeps the MediaRouter callback from being added twice; startSearch sets it and stopSearch
     * clears it.
     */
    var callBackAdded = false
    var urlToPlay: String by mutableStateOf("")
    var playerItem: PlayerItemNew? by mutableStateOf(null)
    /**
     * Sent to the receiver inside the load's custom data, as an empty string when null.
     */
    var licenseUrl: Uri? = null
    var deviceState: CastDeviceState by mutableStateOf(CastDeviceState.SEARCHING)
    val deviceList = mutableStateListOf<ChromeCastDevice>()
    var currentDevice: ChromeCastDevice? by mutableStateOf(null)
    var playerStateHandler: MobilePlayerStateHandler? = null
    var playerState: PlayerState by mutableStateOf(PlayerState.IDLE)
    var isPlaying: Boolean by mutableStateOf(true)

    /**
     * duration and currentTime hold the receiver's milliseconds from the progress listener;
     * progress is their ratio, so 30000 of 120000 gives 0.25.
     */
    val duration = mutableIntStateOf(0)
    val currentTime = mutableIntStateOf(0)
    val progress = mutableFloatStateOf(0f)

    var videoPlayer: MediaPlayer? by mutableStateOf(null)
    var remoteMediaClient: RemoteMediaClient? by mutableStateOf(null)

    /**
     * Shared with CastEventListener, which unregisters it from the remote client on disconnect.
     */
    val mediaClientCallback = MediaClientCallback()
    private val mediaRouterCallBack = MediaRouterCallBack()

    /**
     * Skips routes already listed by id, disabled routes and the route whose id is
     * "DEFAULT_ROUTE"; the return on a duplicate exits the whole function.
     */
    fun addDevice(route: RouteInfo) {
        val list = deviceList
        list.forEach {
            if (it.id == route.id) {
                return
            }
        }
        if (route.isEnabled && route.id != "DEFAULT_ROUTE") {
            SPlog.d("Connected_DEVICE", "add device chromecast ${route.name}")
            deviceList.add(ChromeCastDevice(route))
        }
    }

    fun loadUrlToClient() {
        deviceState = CastDeviceState.CONNECTED
        SPlog.d("Connection_STATE", "Connected 1")

        // Null when there is no current cast session; the later stop, register and load calls then
        // do nothing through the safe calls, but deviceState has already been set to CONNECTED.
        val client: RemoteMediaClient? = castContext.sessionManager.currentCastSession?.remoteMediaClient

        remoteMediaClient = client
        // Whatever the receiver is playing is stopped before the new item is loaded.
        remoteMediaClient?.stop()
        remoteMediaClient?.registerCallback(mediaClientCallback)

        // A missing item or statistics type falls to the generic metadata type.
        val metaDataType = when (playerItem?.mediaStatisticsType) {
            null,
            MediaStatisticsType.TV,
            MediaStatisticsType.RADIO,
            MediaStatisticsType.CATCHUP,
            MediaStatisticsType.LIVE_EVENT,
            -> MediaMetadata.MEDIA_TYPE_GENERIC

            MediaStatisticsType.VOD -> MediaMetadata.MEDIA_TYPE_MOVIE
            MediaStatisticsType.TvSHOW -> MediaMetadata.MEDIA_TYPE_TV_SHOW
        }

        val movieMetadata = MediaMetadata(metaDataType)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, playerItem?.contentTitle ?: "")
        // Uses 0 when the item or its media url is absent.
        movieMetadata.putInt("com.google.android.gms.cast.metadata.QUEUE_ITEM_ID", playerItem?.mediaUrl?.id ?: 0)

        // The size placeholder is filled with the large size first, so ".../{{size}}/x.jpg"
        // becomes ".../530x720/x.jpg"; the small size is tried only when this fails validation.
        val posterUrl = playerItem?.posterUrl?.replace("{{size}}", "530x720")

        // Falls back to the small poster and then to the placeholder image
        val url = if (posterUrl.isNullOrEmpty()) {
            "http://cdn.example/android/ic_tv_no_logo_square_midday_mountain.png"
        } else if (LauncherUtils.urlValidation(posterUrl)) {
            posterUrl
        } else {
            val poster = playerItem?.posterUrl?.replace("{{size}}", "53x31")
            if (poster?.let { LauncherUtils.urlValidation(it) } == true) {
                poster
            } else {
                "http://cdn.example/android/ic_tv_no_logo_square_midday_mountain.png"
            }
        }
        val uri: Uri = Uri.parse(url)

        movieMetadata.addImage(WebImage(uri))

        // The same license string, or an empty one, ends up both at the top level of the custom
        // data and nested under exoPlayerConfig.
        val jsonObjectMediaTrack = JSONObject()
        try {
            licenseUrl?.let {
                jsonObjectMediaTrack.put("licenseUrl", it.toString())
            } ?: jsonObjectMediaTrack.put("licenseUrl", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val taglibExtractorJsonObject = JSONObject()
        try {
            licenseUrl?.let {
                taglibExtractorJsonObject.put("licenseUrl", it.toString())
                taglibExtractorJsonObject.put("exoPlayerConfig", jsonObjectMediaTrack)
            } ?: kotlin.run {
                taglibExtractorJsonObject.put("licenseUrl", "")
                taglibExtractorJsonObject.put("exoPlayerConfig", jsonObjectMediaTrack)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The content id is the media url id as text, which becomes "null" when the id is absent.
        val movieMediaInfo = MediaInfo.Builder(playerItem?.mediaUrl?.id.toString())
            .setContentUrl(urlToPlay)
            .setStreamType(
            when (playerItem?.streamType) {
                StreamType.Live -> MediaInfo.STREAM_TYPE_LIVE
                // A missing stream type is sent as buffered.
                StreamType.Vod, null -> MediaInfo.STREAM_TYPE_BUFFERED
            }
        )
            .setContentType("video/mp4")
            .setMetadata(movieMetadata)
            .setCustomData(taglibExtractorJsonObject)
            .build()

        // The receiver starts at the local player's current position, or 0 with no player, and
        // autoplays.
        val builderDuration = (playerStateHandler?.player?.getCurrentPosition() ?: 0L)

        val options = MediaLoadOptions.Builder()
            .setPlayPosition(builderDuration)
            .setAutoplay(true)
            .build()

        remoteMediaClient?.load(movieMediaInfo, options)
    }

    inner class MediaClientCallback : RemoteMediaClient.Callback() {
        /**
         * Remembers which client already has the progress listener, so repeated status updates
         * don't add it again; a new client gets its own listener.
         */
        private var listenedClient: RemoteMediaClient? = null

        override fun onStatusUpdated() {
            if (remoteMediaClient != null) {
                remoteMediaClient?.let {
                    isPlaying = it.isPlaying
                    playerState = if (it.isBuffering) { PlayerState.BUFFERING } else { PlayerState.READY }
                    val totalDuration = it.streamDuration
                    if (listenedClient !== it) {
                        listenedClient = it
                        // Fires every 500 ms; ticks with a non-positive total are ignored, the
                        // fraction is updated only past position 0, and each tick seeks the local
                        // player so it is in step for the handoff on disconnect.
                        it.addProgressListener({ progresses: Long, totalDurations: Long ->
                            if (totalDurations <= 0) {
                                return@addProgressListener
                            }
                            duration.intValue = totalDurations.toInt()
                            currentTime.intValue = progresses.toInt()
                            if (progresses > 0) {
                                progress.floatValue = progresses.toFloat() / totalDurations
                            }
                            seekPlayer(currentTime.intValue)
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * Live streams are never seeked; for every other type the local player jumps to newTime.
     */
    fun seekPlayer(newTime:Int) {
        if (playerItem?.streamType != StreamType.Live) {
            playerStateHandler?.player?.seekToPosition(PlayerSeekType.SeekToPosition(newTime))
        }
    }

    private inner class MediaRouterCallBack : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: RouteInfo) {
            route.let { routeInfo ->
                val list = deviceList
                list.forEach {
                    if (it.id == routeInfo.id) return
                }
                // Unlike addDevice, this excludes the currently selected route rather than a fixed
                // id.
                if (routeInfo.isEnabled && router.selectedRoute != routeInfo) {
                    SPlog.d("Connected_DEVICE _ 1 ", "add device chromecast ${routeInfo.name}")
                    deviceList.add(ChromeCastDevice(routeInfo))
                }
            }
        }

        /**
         * Removes the entry with the same id, or does nothing when none matches.
         */
        override fun onRouteRemoved(router: MediaRouter, route: RouteInfo) {
            val list = deviceList
            SPlog.d("Connected_DEVICE remove ", "remove ${route.name}")
            val item = list.firstOrNull { it.id == route.id }
            if (item != null) {
                deviceList.remove(item)
            }
        }
    }

    fun startSearch() {
        search.start()

        val selector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()

        // Seeds the list from routes MediaRouter already knows only when it is empty, so later
        // calls rely on the callback instead.
        if (deviceList.isEmpty()) {
            mediaRouter.routes.forEach { route ->
                if (mediaRouter.selectedRoute != route) {
                    addDevice(route)
                }
            }
        }

        if (!callBackAdded) {
            SPlog.d("Connected_DEVICE", "add callback")
            callBackAdded = true
            // The active-scan flag makes MediaRouter probe for routes actively instead of
            // passively waiting.
            mediaRouter.addCallback(selector, mediaRouterCallBack, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
        }

        // A selected non-system route means a cast session is already running; the model adopts
        // it, marks itself connected and pauses the local player so only the receiver plays.
        if (mediaRouter.selectedRoute.isSystemRoute.not() && mediaRouter.selectedRoute.isSelected) {
            remoteMediaClient = castContext.sessionManager.currentCastSession?.remoteMediaClient
            // startSearch runs on every resume; the callback is taken off first so it is held once.
            remoteMediaClient?.unregisterCallback(mediaClientCallback)
            remoteMediaClient?.registerCallback(mediaClientCallback)
            currentDevice = ChromeCastDevice(mediaRouter.selectedRoute)
            deviceState = CastDeviceState.CONNECTED
            playerStateHandler?.player?.pause(null)
        }

        // A state that is already CONNECTED is kept; any other state is reset to SEARCHING.
        if (deviceState != CastDeviceState.CONNECTED) {
            deviceState = CastDeviceState.SEARCHING
        }
    }

    /**
     * Search is stopped and the log written even when no MediaRouter callback was registered.
     */
    fun stopSearch() {
        search.stop()
        SPlog.d("Connected_DEVICE", "remove callback")
        if (callBackAdded) {
            callBackAdded = false
            mediaRouter.removeCallback(mediaRouterCallBack)
        }
    }

    /**
     * Three separate listener instances share this model, one per event source, and discovery
     * starts as soon as the model is built.
     */
    init {
            search.setOnServiceFoundListener(CastEventListener(this))
            search.setOnServiceLostListener(CastEventListener(this))
            castContext.addCastStateListener(CastEventListener(this))
        startSearch()

    }
}
