/*
 * Tracks the current cast session in CastManager and resets playback when one ends. Start and
 * resume store the session, and start also registers the shared status callback on its remote
 * media client. End clears the stored session only if it is the one ending, then stops and
 * releases the video player, stops the remote client, unselects the route, restarts search and
 * zeroes the view model's playback fields. The other callbacks write a debug log line.
 */
package com.tordanor.media_ui.cast

import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.tordanor.android.base_core.qa.SPlog

class CastSessionListener : SessionManagerListener<CastSession> {
    override fun onSessionEnded(session: CastSession, error: Int) {
        // Comparing against the stored session keeps an end event for an older session from
        // clearing a newer one.
        if (session == CastManager.castSession) {
            CastManager.castSession = null
        }
        SPlog.d("CastManager", "onSessionEnded($session,$error) \n${CastManager.castSession}")

        // Stop playback on both cast backends and reset the view model to its idle state
        val castViewModel = CastManager.castViewModel
        // The reset runs even when the ended session was not the stored one, so any session end
        // returns the view model to idle.
        if (castViewModel != null) {
            castViewModel.videoPlayer?.stop()
            castViewModel.videoPlayer?.release()
            castViewModel.remoteMediaClient?.stop()
            castViewModel.mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
            castViewModel.startSearch()
            castViewModel.videoPlayer = null
            castViewModel.remoteMediaClient = null
            castViewModel.playerState = PlayerState.IDLE
            castViewModel.isPlaying = false
            castViewModel.duration.intValue = 0
            castViewModel.currentTime.intValue = 0
            castViewModel.progress.floatValue = 0f
        }
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        CastManager.castSession = session
        SPlog.d("CastManager", "onSessionResumed($session,$wasSuspended)")
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        SPlog.d("CastManager", "onSessionResumeFailed($session,$error)")
        val castSession = CastManager.castSession ?: return
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        CastManager.castSession = session
        SPlog.d("CastManager", "onSessionStarted($session,$sessionId)")
        // Registration happens here and not on resume, so a resumed session gets no status
        // callback from this listener.
        CastManager.castSession?.remoteMediaClient?.registerCallback(CastManager.castStatusCallback)

    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        SPlog.d("CastManager", "onSessionStartFailed($session, $error)")
        val castSession = CastManager.castSession ?: return
    }

    override fun onSessionEnding(session: CastSession) {
        SPlog.d("CastManager", "onSessionEnding($session)")
        val castSession = CastManager.castSession ?: return
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        SPlog.d("CastManager", "onSessionResuming($session,$sessionId)")
        val castSession = CastManager.castSession ?: return
    }

    override fun onSessionStarting(session: CastSession) {
        SPlog.d("CastManager", "onSessionStarting($session)")
        val castSession = CastManager.castSession ?: return
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        SPlog.d("CastManager", "onSessionSuspended($session,$reason)")
        val castSession = CastManager.castSession ?: return

    }
}
