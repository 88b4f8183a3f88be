/*
 * Sends this engine's analytics and crash reports to Firebase. The init block hands the analytics
 * instance to FirebaseAnalyticsManager, so user properties set through the manager and events
 * logged directly here both reach that same instance.
 */
package com.tordanor.android.base_core.utils.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * StartActivity's engine: analytics events and user properties go to the given FirebaseAnalytics
 * (through FirebaseAnalyticsManager), logs, keys and exceptions to Crashlytics.
 */
class FirebaseEngineImpl(private val firebaseAnalytics: FirebaseAnalytics) : FirebaseEngine {

    init {
        // Runs at construction, so the manager already holds this instance before any method here
        // is called.
        FirebaseAnalyticsManager.setFirebaseInstance(firebaseAnalytics)
    }

    override fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    override fun setUserProperty(macId: String?, version: String?, username: String?) {
        FirebaseAnalyticsManager.setUserProperty(macId, version, username)
    }

    override fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun logEvent(eventName: String, params: Map<String, String>) {
        val bundle = Bundle()
        // Each entry becomes a string extra, and an empty map logs the event with an empty bundle.
        params.forEach { (key, value) -> bundle.putString(key, value) }
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
