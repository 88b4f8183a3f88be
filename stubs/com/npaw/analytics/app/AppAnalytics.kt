// Stand-in for the NPAW SDK's AppAnalytics (the SDK is served by no registry): the app session. Nothing is sent;
// the session only remembers whether it runs and on which screen.
package com.npaw.analytics.app

class AppAnalytics internal constructor() {
    var screenName: String? = null
        private set
    var isSessionStarted: Boolean = false
        private set

    fun begin(screenName: String) {
        this.screenName = screenName
        isSessionStarted = true
    }

    fun end() {
        isSessionStarted = false
    }
}
