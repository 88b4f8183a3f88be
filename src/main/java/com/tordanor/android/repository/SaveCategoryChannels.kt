/*
 * Loads a category's channels from the database and stores them in the repository's per-category
 * channel cache.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

internal suspend fun saveCategoryChannels(category: TvCategory, impl: TVRepositoryImpl) {
    // Category id 0 is skipped, and the database result must carry data or the assertion throws.
    if (category.id != 0) {
        val dbChannels = (impl.liveRepository as LiveRepositoryImpl).getTvChannelsFromDb(category.id)
        impl.saveChannelsCacheForCategory(category, dbChannels.data!! as List<BaseChannel>)
    }
}
