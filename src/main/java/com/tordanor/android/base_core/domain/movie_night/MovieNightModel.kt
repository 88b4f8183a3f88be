/*
 * Immutable snapshot of the movie-night screen; only state is required, and prevModel can chain
 * back to earlier snapshots.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.PagingSource

data class MovieNightModel(
    val selectedItem: MovieNightItem?,
    val state: MovieNightState,
    val prevModel: MovieNightModel?,
    val source: PagingSource<MovieNightItem>?,
    val outsideDestination: NavigationItems?,
)
