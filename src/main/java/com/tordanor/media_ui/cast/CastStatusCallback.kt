/*
 * Receives remote media client events for the active cast session, and the session listener
 * registers this single shared instance when a session starts. Most handlers write a debug log
 * line, and every handler reads the session stored in CastManager, returning at once when there is
 * none.
 */
package com.tordanor.media_ui.cast

import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.tordanor.android.base_core.qa.SPlog

class CastStatusCallback : RemoteMediaClient.Callback() {
    /**
     * Unlike the other overrides, this one does not call the base implementation before logging.
     */
    override fun onStatusUpdated() {
        SPlog.d("CastManager", "onStatusUpdated()")
        val castSession = CastManager.castSession ?: return
    }

    override fun onMetadataUpdated() {
        super.onMetadataUpdated()
        SPlog.d("CastManager", "onMetadataUpdated()")
        val castSession = CastManager.castSession ?: return
    }

    override fun onQueueStatusUpdated() {
        super.onQueueStatusUpdated()
        val castSession = CastManager.castSession ?: return
    }

    override fun onPreloadStatusUpdated() {
        super.onPreloadStatusUpdated()
        val castSession = CastManager.castSession ?: return

    }

    override fun onSendingRemoteMediaRequest() {
        super.onSendingRemoteMediaRequest()
        SPlog.d("CastManager", "onSendingRemoteMediaRequest()")
        val castSession = CastManager.castSession ?: return

    }

    override fun onAdBreakStatusUpdated() {
        super.onAdBreakStatusUpdated()
        SPlog.d("CastManager", "onAdBreakStatusUpdated()")
        val castSession = CastManager.castSession ?: return

    }

    /**
     * The error reaches only the debug log, and the view model keeps its current playback state.
     */
    override fun onMediaError(mediaError: MediaError) {
        super.onMediaError(mediaError)
        SPlog.d("CastManager", "onMediaError($mediaError)")
        val castSession = CastManager.castSession ?: return

    }
}
