/*
 * Moves playback between a picture-in-picture player fragment and a Cast receiver as Cast session
 * events arrive. Starting or resuming a session hides the PiP button. Once a session has started
 * or resumed, onApplicationConnected stops the local player, puts the device name on the controls
 * and loads the last successful stream onto the receiver at the local position. A failed start, a
 * failed resume or an ended session goes through onApplicationDisconnected, which switches the
 * controls back to local and restarts the local item. The owner's chromeCastPlayerPosition links
 * the two paths: onSessionEnding stores the receiver position there, and the local restart reads
 * it.
 */
package com.tordanor.media_ui.presentation.mobile

import android.net.Uri

import coil.util._Logs

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.media.MobileMediaControlDrawer
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseFragment
import com.tordanor.media_core.MediaAction
import com.tordanor.media_ui.presentation.PlayerType
import com.tordanor.media_ui.presenter.MediaPresenterImpl

import org.json.JSONException
import org.json.JSONObject

/**
 * The owner must be a MobileBasePipPlayerFragment. Every callback except onSessionSuspended casts
 * it, and the cast throws ClassCastException if the owner is any other fragment.
 */
class CastRemoteSessionManagerListener(val owner: MobileBaseFragment) : SessionManagerListener<CastSession> {
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        onApplicationConnected(session)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        (owner as MobileBasePipPlayerFragment).mediaControlDrawer?.setPipBtnVisibility(false)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        onApplicationDisconnected()
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        onApplicationConnected(session)
    }

    override fun onSessionStarting(session: CastSession) {
        (owner as MobileBasePipPlayerFragment).mediaControlDrawer?.setPipBtnVisibility(false)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        onApplicationDisconnected()
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        onApplicationDisconnected()
    }

    /**
     * The Cast framework calls this before onSessionEnded, so the receiver's approximate position
     * is captured while the remote client still exists. The value is null when there is no remote
     * client, and the local restart then gets a null position.
     */
    override fun onSessionEnding(session: CastSession) {
        (owner as MobileBasePipPlayerFragment).chromeCastPlayerPosition = session.remoteMediaClient?.approximateStreamPosition
    }

    /**
     * A suspension leaves the playback location and the controls unchanged; only a resume or an
     * end updates them.
     */
    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    fun onApplicationConnected(castSession: CastSession) {
        (owner as MobileBasePipPlayerFragment).apply {
            // The local player position becomes the cast start position. It falls back to 0, so
            // the receiver starts from the beginning when there is no controller or condition.
            val position = mediaFragment?.getController()?.getCurrentMediaCondition()?.currentPosition ?: 0L
            getSelectItemLogoUrl()
            val mediaUrl = lastSuccessUrlLWithType?.first?.playbackUrl
            val idMediaContent = lastSuccessUrlLWithType?.first?.id
            // This is the Widevine license URL of the same item, sent to the receiver in
            // customData. It is null when the item has no DRM entry under that key.
            val licenseUrl = lastSuccessUrlLWithType?.first?.drm?.la?.get("WIDEVINE")?.licenseUrl
            val remoteMediaClient = castSession.remoteMediaClient

            // The controls switch to remote even when nothing is loaded below, that is, when there
            // is no URL or no remote client.
            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.REMOTE)
            if (mediaUrl != null && remoteMediaClient != null) {
                mediaControlDrawer?.setPipBtnVisibility(false)
                val deviceNameForCast: String = castSession.castDevice?.friendlyName ?: ""
                mediaControlDrawer?.setPipBtnVisibility(false)

                // stop local playback while the content goes to the cast device
                mediaFragment?.getController()?.mediaDomain?.let { mediaDomain ->
                    val lastMediaAction = mediaDomain.lastMediaAction
                    // The stored last action is changed in place and then dispatched through the
                    // presenter, so the presenter's own last action now also holds STOP.
                    lastMediaAction.playerAction = MediaAction.PlayerCommand.STOP
                    lastMediaAction.seekToPosition = -1
                    (mediaDomain.mediaPresenter as MediaPresenterImpl).doPlayerAction(lastMediaAction)
                }

                mediaControlDrawer?.apply {
                    castTitle.text = controllerFrame.context.resources.getString(R.string.mobile_cast_tip_top_tv_start_text, deviceNameForCast)
                    castTitleLand.text = controllerFrame.context.resources.getString(R.string.mobile_cast_tip_top_tv_start_text, deviceNameForCast)
                }

                // The live types, TV and RADIO_TV, get generic metadata here and a live stream
                // type below. The same split drives both choices.
                val mediaType = when (playerType) {
                    PlayerType.TV, PlayerType.RADIO_TV -> {
                        MediaMetadata.MEDIA_TYPE_GENERIC
                    }
                    else -> {
                        // the fourth player type carries series content
                        if (playerType.ordinal == 3) MediaMetadata.MEDIA_TYPE_TV_SHOW else MediaMetadata.MEDIA_TYPE_MOVIE
                    }
                }

                val mediaMetadata = MediaMetadata(mediaType)
                mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", "")
                // The !! forces a value, so the load throws if the last successful URL carries no
                // id.
                mediaMetadata.putInt("com.google.android.gms.cast.metadata.QUEUE_ITEM_ID", idMediaContent!!)
                if (mediaType == MediaMetadata.MEDIA_TYPE_TV_SHOW) {
                    isItemTrailer()
                    mediaMetadata.putString("com.google.android.gms.cast.metadata.SERIES_TITLE", "")
                    mediaMetadata.putInt("com.google.android.gms.cast.metadata.SEASON_NUMBER", 0)
                    mediaMetadata.putInt("com.google.android.gms.cast.metadata.EPISODE_NUMBER", 0)
                }
                context?.let { fragmentContext ->
                    val imageUrl = if (listOf("137x193").isEmpty()) {
                        _Logs.getChannelSizesImgUrl("", fragmentContext.getString(R.string.no_logo_url_for_cast))
                    } else {
                        fragmentContext.getString(R.string.no_logo_url_for_cast)
                    }
                    mediaMetadata.addImage(WebImage(Uri.parse(imageUrl)))
                }

                // With a null license URL, put removes the key, so an item without that DRM entry
                // sends an empty object.
                val customData = JSONObject()
                try {
                    customData.put("licenseURL", licenseUrl)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The playback URL is used as the content id. The duplicate check below compares
                // against this id.
                val mediaInfo: MediaInfo = MediaInfo.Builder(mediaUrl).setContentUrl(mediaUrl).setStreamType(
                    when (playerType) {
                        PlayerType.TV, PlayerType.RADIO_TV -> {
                            MediaInfo.STREAM_TYPE_LIVE
                        }
                        else -> {
                            MediaInfo.STREAM_TYPE_BUFFERED
                        }
                    }
                ).setMetadata(mediaMetadata).setCustomData(customData).build()

                // Playback starts automatically at the position read from the local player.
                val mediaLoadOptions: MediaLoadOptions = MediaLoadOptions.Builder().setPlayPosition(position).setAutoplay(true).build()

                val currentCastItem = remoteMediaClient.currentItem
                val currentCastMedia = currentCastItem?.media
                val currentCastContentId = currentCastMedia?.contentId

                // Loading is skipped when the receiver already holds the same URL. For example, a
                // resumed session still playing this stream is not restarted from the local
                // position.
                if (mediaInfo.contentId != currentCastContentId) {
                    ((context?.applicationContext as AppTordanor) as ApplicationTordanor).systemProvider.getCurrentSingleActivityClassName()
                    // The callback is registered before load is called, so it is in place for that
                    // load's status updates.
                    remoteMediaClient.registerCallback(LoadMediaToCastClientCallback(this, remoteMediaClient))
                    remoteMediaClient.load(mediaInfo, mediaLoadOptions)
                }
            }
        }
    }

    /**
     * The switch back to local playback runs for a failed start, a failed resume and an ended
     * session.
     */
    fun onApplicationDisconnected() {
        (owner as MobileBasePipPlayerFragment).apply {
            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.LOCAL)

            // Local playback restarts only if the last action still holds an item. It starts from
            // the position saved in onSessionEnding, narrowed to Int, and continuePlaying then
            // resumes it.
            mediaFragment?.getController()?.mediaDomain?.lastMediaAction?.playerItem?.let { item ->

                mediaFragment?.let { controller ->
                    controller.getController()?.startPlaying(item, chromeCastPlayerPosition?.toInt())
                    controller.getController()?.continuePlaying()
                }
            }
            // The PiP button comes back even when no item was restarted.
            mediaControlDrawer?.setPipBtnVisibility(true)
        }
    }

}
