/*
 * Requests the category list for the given category directly from the live repository's network
 * API, and the cast throws if liveRepository is another implementation.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

internal suspend fun fetchCategoryList(impl: TVRepositoryImpl, category: TvCategory): DataResult<List<TvCategory>> {
    return (impl.liveRepository as LiveRepositoryImpl).netSource.api.getTvCategoryList(category)
}
