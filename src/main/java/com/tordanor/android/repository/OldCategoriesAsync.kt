/*
 * Reads stored TV categories from the live repository's local database source.
 */
package com.tordanor.android.repository

import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

suspend fun oldCategoriesAsync(repository: TVRepositoryImpl) = (repository.liveRepository as LiveRepositoryImpl).dbSource.getTvCategories()
