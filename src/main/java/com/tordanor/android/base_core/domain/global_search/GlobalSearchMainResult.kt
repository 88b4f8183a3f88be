/*
 * Waits for the main search's deferred result, then applies it to the query as a result that is
 * not for movie night.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import kotlinx.coroutines.Deferred

internal suspend fun GlobalSearchUseCase.applyMainSearchResult(
    mainDeferred: Deferred<DataResult<Content<BaseNameEntity>>>,
    searchString: String,
) {
    // await suspends until the request finishes, and an exception from a failed deferred is
    // rethrown to the caller.
    applySearchResult(searchString, mainDeferred.await(), isMovieNight = false)
}
