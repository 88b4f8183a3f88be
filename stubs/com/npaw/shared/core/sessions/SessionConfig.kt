// Stand-in for the NPAW SDK's session config (the SDK is served by no registry): the session's token, its idle
// timeout in seconds (0 or less: the caller's default) and the beat interval.
package com.npaw.shared.core.sessions

class SessionConfig(val token: String, val sessionTime: Int = 0, val beatTimeMS: Long = 30_000L)
