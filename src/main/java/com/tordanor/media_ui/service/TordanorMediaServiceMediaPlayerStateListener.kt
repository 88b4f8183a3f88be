/*
 * Creates a MediaPlayerStateListener tied to one of two services, chosen by classId. Branch 0
 * forwards every state change to the media service's notification refresh. Any other value
 * republishes metadata on the now-playing card service's media session.
 */
package com.tordanor.media_ui.service

import android.app.Service
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadata

import com.net11tvplayer.android.R
import com.tordanor.media_core.MediaModel
import com.tordanor.media_core.MediaPlayerStateListener

/**
 * classId 0 expects a TordanorMediaService and any other value a NowPlayingCardService; a
 * mismatched service throws ClassCastException on the first state change.
 */
fun TordanorMediaServiceMediaPlayerStateListener(
    service: Service,
    classId: Int
): MediaPlayerStateListener {
    return when (classId) {
        0 -> {
            object : MediaPlayerStateListener {
                override fun onMediaPlayerStateChange(model: MediaModel) {
                    (service as TordanorMediaService).refreshNotificationAndForegroundStatus(model)
                }
            }
        }

        else -> {
            object : MediaPlayerStateListener {
                override fun onMediaPlayerStateChange(model: MediaModel) {
                    (service as NowPlayingCardService).apply {
                        // Each state change rebuilds the metadata from scratch. It holds only the
                        // title from playerItem, which is null when there is no item, and a
                        // bundled image that is decoded again on every call.
                        val builder = MediaMetadata.Builder()
                        val playerItem = model.playerItem
                        builder.putString(MediaMetadata.METADATA_KEY_TITLE, playerItem?.contentTitle)
                        val bitmap: Bitmap? =
                            BitmapFactory.decodeResource(getResources(), R.drawable.cards2)
                        builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap)
                        // mediaSession is nullable here, so the metadata is dropped until the
                        // session exists.
                        mediaSession?.setMetadata(builder.build())
                    }
                }
            }
        }
    }
}
