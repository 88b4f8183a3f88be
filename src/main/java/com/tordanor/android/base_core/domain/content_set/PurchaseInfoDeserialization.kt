/*
 * Decodes a JSON string into a PurchaseInfo; null or empty input returns null.
 */
@file:JvmName("PurchaseInfoKt")

package com.tordanor.android.base_core.domain.content_set

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

fun deserializePurchaseInfo(json: String?): PurchaseInfo? {
    // Unknown keys are skipped and lenient syntax is accepted instead of throwing.
    val jsonCore = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    if (json.isNullOrEmpty()) return null

    return jsonCore.decodeFromString(json)
}
