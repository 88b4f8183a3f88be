/*
 * Runs the movie-night search through safeSearchRequest; requestData starts it beside the main
 * search and its result fills the Secondary bucket.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

suspend fun GlobalSearchUseCase.movieNightDeferredSearch(searchString: String): DataResult<Content<BaseNameEntity>> {
    return safeSearchRequest {
        movieNightSearchRequest(searchString)
    }
}
