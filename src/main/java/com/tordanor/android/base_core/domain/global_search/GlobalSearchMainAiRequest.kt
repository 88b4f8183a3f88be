/*
 * Sends a main AI search for the query to the repository, tagged with the configured platform, and
 * returns the repository's result unchanged.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

internal suspend fun GlobalSearchUseCase.requestMainAiSearch(
    searchString: String,
): DataResult<Content<BaseNameEntity>> {
    val appConfig = appConfig
    return globalSearchRepository.doMainAiSearch(appConfig.platform, searchString)
}
