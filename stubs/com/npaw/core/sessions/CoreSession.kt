// Stand-in for the NPAW SDK's root session (the SDK is served by no registry): the session the analytics sessions
// hang under; disposed() marks it stopped once its last user is gone.
package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session
import com.npaw.shared.core.sessions.SessionConfig

class CoreSession(config: SessionConfig) : Session(config) {
    fun disposed() {
        updateState(State.STOPPED)
    }
}
