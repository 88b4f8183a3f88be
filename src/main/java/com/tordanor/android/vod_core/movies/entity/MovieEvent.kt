package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie

/**
 * The movies use case's events to its view models.
 */
sealed class MovieEvent : BaseEvent() {
    override val navItem: NavigationItems?
        get() = null

    /**
     * The screen starts with its row types (null for a single list); pagingExpectedKeys holds the paging keys of its
     * rows ("2") and of its movie list ("1").
     */
    data class StartEvent(val featuredTypes: List<SourceDataType>?, val pagingExpectedKeys: Map<String, String?>) : MovieEvent()

    /** The selected movie changed; mediaObject is the new movie's media object when a URL was asked for. */
    data class RefreshSelectMovieEvent(
        val newMovie: Movie?,
        val oldMovie: Movie?,
        val mediaObject: TordanorMediaObject?,
    ) : MovieEvent()
}
