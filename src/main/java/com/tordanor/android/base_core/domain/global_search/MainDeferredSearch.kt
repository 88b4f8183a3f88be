/*
 * Runs the main search for one query through safeSearchRequest, so an exception comes back as an
 * error result while cancellation still propagates.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

suspend fun GlobalSearchUseCase.mainDeferredSearch(searchString: String): DataResult<Content<BaseNameEntity>> {
    return safeSearchRequest {
        this@mainDeferredSearch.requestMainAiSearch(searchString)
    }
}
