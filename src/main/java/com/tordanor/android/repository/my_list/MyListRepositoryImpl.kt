/*
 * Routes a request for one page of a "my list" row to the repository that serves that row's
 * content type, and gives an empty page for any other type. The VOD, TV-show and live-event
 * branches call methods on the concrete repository classes, so the injected instances must be
 * those classes.
 */
package com.tordanor.android.repository.my_list

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

class MyListRepositoryImpl(override val tvRepository: TVRepository,
                           override val vodRepository: VodRepository,
                           override val liveEventsRepository: LiveEventsRepository,
                           override val bundleRepository: BundleRepository,
                           val sharedPreferences: SharedPreferencesGet) : MyListRepository {

    /**
     * The cast applied to the whole `when` result is unchecked, because each branch returns a
     * differently typed `DataResult`.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getRowContent(page: Int, domainType: SourceDataType): DataResult<Content<Any>> {
        return when (domainType.contentType) {
            CustomContentType.TvChannel -> tvRepository.getZeroPageContent(domainType, page, true, null)
            // Throws `ClassCastException` if `vodRepository` is not a `VodRepositoryImpl`; the
            // same precondition holds for the TV-show branch below.
            CustomContentType.Vod -> (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(page, domainType, true)
            CustomContentType.TvShow -> (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(page, domainType, true)
            // Requires `liveEventsRepository` to be a `LiveEventRepositoryImpl`; unlike the other
            // branches, no trailing flag is passed.
            CustomContentType.LiveEvent -> (liveEventsRepository as LiveEventRepositoryImpl).getLiveEventsZeroPageContent(page, domainType)

            // Unsupported content types yield an empty content page
            else -> DataResult.success(Content<Any>(null, null, true, null, true, emptyList()))
        } as DataResult<Content<Any>>
    }
}
