package com.moengage.condition.evaluator.internal

import kotlinx.serialization.json.JsonBuilder

/**
 * Absent nullable keys also decode as null instead of failing.
 */
internal val jsonBuilderConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true // keys that the model doesn't declare are skipped
    explicitNulls = false // Encodes the null value as JsonNull if set to true (default) and omits the key if set to false.
}
