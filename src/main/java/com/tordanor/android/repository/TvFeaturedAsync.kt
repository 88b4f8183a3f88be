/*
 * Loads featured TV carousel content, returning null when there is no result or the result has no
 * data.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.systemTypeTvFeatured

suspend fun tvFeaturedAsync(repository: TVRepositoryImpl): Content<*>? {
    val tvFeaturedResult =
        repository.carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured) as DataResult<*>?
    val tvFeaturedContent: Content<*>? = tvFeaturedResult?.data as Content<*>?
    repository.carouselsRepositoryImpl.getDateUpdate()
    return tvFeaturedContent
}
