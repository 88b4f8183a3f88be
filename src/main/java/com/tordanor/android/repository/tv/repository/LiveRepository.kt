/*
 * Default channel fetch casts the receiver to LiveRepositoryImpl and forwards categories,
 * load-previous flag, event ids and a limit of 36 to its net source api.
 */
package com.tordanor.android.repository.tv.repository

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.TvCategory

interface LiveRepository {

    suspend fun getChannelsFromNet(channelsIds: List<TvCategory>?, isLoadPrevious: Boolean = false, eventId: List<BaseNameEntity>? = null, limit: Int = 36) =
        (this as LiveRepositoryImpl).netSource.api.getTvChannelsList(channelsIds, isLoadPrevious, eventId, limit)

}
