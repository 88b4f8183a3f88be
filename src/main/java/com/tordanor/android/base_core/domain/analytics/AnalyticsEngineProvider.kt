package com.tordanor.android.base_core.domain.analytics

/**
 * Holds the app's analytics engine; null until the app sets one, and then every event is dropped.
 */
object AnalyticsEngineProvider {
    var analyticsEngine: AnalyticsEngine? = null
}
