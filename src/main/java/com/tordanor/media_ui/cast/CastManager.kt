/*
 * Holds process-wide cast state in one singleton: a shared session listener and status callback,
 * plus the context, session manager, session and view model filled in later.
 */
package com.tordanor.media_ui.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager

object CastManager {

    val sessionListener = CastSessionListener()
    val castStatusCallback = CastStatusCallback()

    var mSessionManager: SessionManager? = null
    var castContext: CastContext? = null
    var castSession: CastSession? = null
    var castViewModel: CastViewModel? = null
}
