/*
 * Declares what My List reads from: the TV, VOD, live-events and bundle repositories it exposes,
 * and a suspending page fetch for one row type.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.vod_core.VodRepository

interface MyListRepository {
    val tvRepository: TVRepository
    val vodRepository: VodRepository
    val liveEventsRepository: LiveEventsRepository
    val bundleRepository: BundleRepository

    /**
     * The page argument selects which page of the domainType row to load, and the content's
     * element type is left as Any.
     */
    suspend fun getRowContent(page: Int, domainType: SourceDataType): DataResult<Content<Any>>
}
