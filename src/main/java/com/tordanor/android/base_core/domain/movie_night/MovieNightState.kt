/*
 * Sealed movie-night state; every state exposes a SourceDataType, which Preview supplies through
 * its constructor.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.SourceDataType

sealed class MovieNightState(open val type: SourceDataType) {
    data class Preview(override val type: SourceDataType) : MovieNightState(type)
}
