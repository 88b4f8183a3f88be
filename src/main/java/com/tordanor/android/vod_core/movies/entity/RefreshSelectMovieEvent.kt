/*
 * Event passed along as an EpgEvent that carries the newly selected movie, the previous one and a
 * media object, each of which may be null. equals and hashCode compare all three values.
 */
package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.epg_core.entity.EpgEvent

class RefreshSelectMovieEvent(
    val newMovie: Movie?,
    val oldMovie: Movie?,
    val mediaObject: TordanorMediaObject?,
) : EpgEvent(5) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RefreshSelectMovieEvent) return false

        if (newMovie != other.newMovie) return false
        if (oldMovie != other.oldMovie) return false

        if (mediaObject != other.mediaObject) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold as equals' fields, with null counting as 0, so equal events
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = newMovie?.hashCode() ?: 0
        result = 31 * result + (oldMovie?.hashCode() ?: 0)
        result = 31 * result + (mediaObject?.hashCode() ?: 0)
        return result
    }
}
