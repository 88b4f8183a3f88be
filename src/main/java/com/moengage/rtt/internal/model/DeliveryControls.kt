/*
 * Shared Json setup that skips unknown keys, coerces invalid values and writes defaults.
 */
package com.moengage.rtt.internal.model

import kotlinx.serialization.json.Json

internal val deliveryControlsJsonSerializer = Json {
    coerceInputValues = true
    ignoreUnknownKeys = true
    encodeDefaults = true
}
