/*
 * Builds a successful `Content` page from pages already held in memory, without calling the
 * repository.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingWrapper

/**
 * `first` and `last` compare the page with the map's first and last keys in iteration order, so
 * with keys 0, 1 and 2, page 2 gives `last` true and `first` false. `totalElements` counts pages,
 * not events. A page missing from the map yields null content, and an empty map makes
 * `keys.last()` throw `NoSuchElementException`.
 */
internal fun LiveEventsUseCase.getCachedLiveEventsContent(page: Int, liveEventsPerPage: Int, pages: Map<Int, List<SourceDataType>>, wrapper: PagingWrapper<*>?) = DataResult.success(Content(number = page,
                                                                                                                                                                   last = page == pages.keys.last(),
                                                                                                                                                                   first = page == pages.keys.first(),
                                                                                                                                                                   content = pages[page],
                                                                                                                                                                   totalElements = pages.size)
)
