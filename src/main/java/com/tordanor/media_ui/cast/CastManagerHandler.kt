/*
 * Acts as a one-argument callback that, once given a CastContext, fills CastManager with that
 * context, a new CastViewModel and the session manager, then registers the shared session
 * listener.
 */
package com.tordanor.media_ui.cast

import androidx.mediarouter.media.MediaRouter

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.samsung.multiscreen.Service
import com.tordanor.android.ui_mobile.MobileSingleActivity

// Receives the shared CastContext and sets up the cast view model and session listener.
class CastManagerHandler(private val activity: MobileSingleActivity) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // The cast throws if data is null or anything other than a CastContext, so nothing below
        // runs in that case.
        CastManager.castContext = data as CastContext
        val searchClient = Service.search(activity)
        CastManager.castViewModel = CastViewModel(searchClient, CastManager.castContext!!, MediaRouter.getInstance(activity))

        val sessionManager = CastManager.castContext?.sessionManager
        CastManager.mSessionManager = sessionManager
        sessionManager?.addSessionManagerListener(CastManager.sessionListener, CastSession::class.java)
    }
}
