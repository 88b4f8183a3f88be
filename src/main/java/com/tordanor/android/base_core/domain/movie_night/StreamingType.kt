/*
 * Enumerates the six ways a streaming option can be accessed.
 */
package com.tordanor.android.base_core.domain.movie_night

enum class StreamingType {
    SUBSCRIPTION,
    ADDON,
    BUY,
    RENT,
    FREE,
    UNKNOWN
}
