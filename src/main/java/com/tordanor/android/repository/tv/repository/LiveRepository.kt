package com.tordanor.android.repository.tv.repository

interface LiveRepository {

    /**
     * With no arguments this fetches at most 36 channels, without earlier ones or an event filter.
     */
    suspend fun getChannelsFromNet(channelsIds: List<Int>, isLoadPrevious: Boolean = false, eventId: Int? = null, limit: Int = 36) =
        (this as LiveRepositoryImpl).netSource.api.getTvChannelsList(channelsIds, isLoadPrevious, eventId, limit)

}
