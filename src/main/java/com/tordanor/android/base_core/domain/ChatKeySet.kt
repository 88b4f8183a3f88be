/*
 * Pairs a nullable publish key with a nullable subscriber key as one value.
 */
package com.tordanor.android.base_core.domain

data class ChatKeySet(
    val publishKey: String?,
    val subscriberKey: String?
)
