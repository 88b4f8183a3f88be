/*
 * Reads and deletes TV channels through the database source only; network fetches reach the public
 * netSource through LiveRepository's default method.
 */
package com.tordanor.android.repository.tv.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.tv.data_source.TvDbSource

class LiveRepositoryImpl(
        val netSource: LiveEventNetSource,
        val dbSource: TvDbSource) : LiveRepository {

    fun getAllChannels() = dbSource.getAllChannels()

    fun getTvChannelsFromDb(categoryId: Int): DataResult<*> {
        SPlog.d("Search", " getTvChannelsFromDb null")
        // Status is always SUCCESS, whatever the database returns, with null passed as the second
        // query argument.
        return DataResult(RequestStatus.SUCCESS, dbSource.getChannelsList(categoryId, null))
    }

    fun removeChannels(channelsIdsForDelete: List<Int>) {
        dbSource.removeChannels(channelsIdsForDelete)
    }
}
