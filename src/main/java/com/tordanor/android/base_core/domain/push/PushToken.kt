/*
 * Pairs a push token with its push provider type, both plain strings.
 */
package com.tordanor.android.base_core.domain.push

data class PushToken(val token: String, val pushProviderType: String)
