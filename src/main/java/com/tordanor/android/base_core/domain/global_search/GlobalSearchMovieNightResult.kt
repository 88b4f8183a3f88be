/*
 * Waits for the movie-night search's deferred result, then applies it to the query with the
 * movie-night flag set.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import kotlinx.coroutines.Deferred

internal suspend fun GlobalSearchUseCase.applyMovieNightSearchResult(
    movieNightDeferred: Deferred<DataResult<Content<BaseNameEntity>>>,
    searchString: String,
) {
    // Shares applySearchResult with the main search path; only the isMovieNight flag differs
    // between the two.
    applySearchResult(searchString, movieNightDeferred.await(), isMovieNight = true)
}
