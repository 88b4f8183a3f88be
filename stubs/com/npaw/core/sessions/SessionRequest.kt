// Stand-in for the NPAW SDK's queued session request (the SDK is served by no registry).
package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

class SessionRequest(
    val service: String,
    val params: Map<String, String>,
    val session: Session,
    val onSuccessCallback: () -> Unit = {},
    val onFailCallback: () -> Unit = {}
)
