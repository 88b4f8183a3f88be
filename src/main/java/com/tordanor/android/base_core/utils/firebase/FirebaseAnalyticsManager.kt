/*
 * Keeps one process-wide FirebaseAnalytics reference. setFirebaseInstance must run first; until
 * then, the safe calls in setUserProperty do nothing.
 */
package com.tordanor.android.base_core.utils.firebase

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsManager {

    var firebaseAnalyticsInstance: FirebaseAnalytics? = null
        private set

    fun setFirebaseInstance(firebaseAnalyticsInstance: FirebaseAnalytics) {
        this.firebaseAnalyticsInstance = firebaseAnalyticsInstance
    }

    /**
     * The two properties are set under the keys "providerId" and "accountNumber". userId goes
     * through setUserId instead. Null arguments are passed through unchanged.
     */
    fun setUserProperty(providerId: String?, accountNumber: String?, userId: String?) {
        firebaseAnalyticsInstance?.setUserProperty("providerId", providerId)
        firebaseAnalyticsInstance?.setUserProperty("accountNumber", accountNumber)
        firebaseAnalyticsInstance?.setUserId(userId)
    }
}
