/*
 * Declares a suspending check of a nullable deep link against tab features, which may return null.
 */
package com.tordanor.android.base_core.domain

interface CommonContentRepository {

    suspend fun validateDeeplinkContent(deepLink: DeepLink?, tabFeatures: List<TabFeature>): DeepLink?
}
