// Stand-in for the NPAW SDK's background detection listener (the SDK is served by no registry).
package com.npaw.core.listeners.background

interface BackgroundDetectionListener {
    fun onEnterBackground()

    fun onEnterForeground()
}
