/*
 * EpgEvent carrying a nullable list of movie categories and a map from each category to its
 * expected paging keys. Both fields take part in value equality and hashing.
 */
package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.epg_core.entity.EpgEvent

class StartEvent(val types: List<MovieCategory>?, val pagingExpectedKeys: Map<MovieCategory, List<MovieCategory>?>) : EpgEvent(5) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StartEvent) return false

        if (types != other.types) return false
        // Map equality compares entries regardless of iteration order.
        if (pagingExpectedKeys != other.pagingExpectedKeys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = types?.hashCode() ?: 0
        result = 31 * result + pagingExpectedKeys.hashCode()
        return result
    }

}
