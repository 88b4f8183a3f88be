/*
 * Asks the repository for movie-night results for a query, passing
 * ConfigValues.MAX_ITEMS_IN_SEARCH_RESULTS first; exceptions are caught by the caller's
 * safeSearchRequest, not here.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

suspend fun GlobalSearchUseCase.movieNightSearchRequest(searchString: String): DataResult<Content<BaseNameEntity>> {
    return globalSearchRepository.doMovieNightSearch(
        ConfigValues.MAX_ITEMS_IN_SEARCH_RESULTS,
        searchString
    )
}
