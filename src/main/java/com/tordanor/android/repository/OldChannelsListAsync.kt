/*
 * Returns the channel map from the live repository's local database source, read without
 * suspending.
 */
package com.tordanor.android.repository

import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

fun oldChannelsListAsync(repository: TVRepositoryImpl): Map<*, *> {
    return (repository.liveRepository as LiveRepositoryImpl).dbSource.getChannelsIdTimeDto()
}
