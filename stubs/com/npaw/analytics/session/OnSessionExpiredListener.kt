// Stand-in for the NPAW SDK's session-expired listener (the SDK is served by no registry).
package com.npaw.analytics.session

interface OnSessionExpiredListener {
    fun onSessionExpired()
}
