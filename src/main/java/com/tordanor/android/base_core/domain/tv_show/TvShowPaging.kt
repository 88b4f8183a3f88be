/*
 * Defines the paging sizes and navigation key strings for tv show screens, and builds the
 * first-page request sorted by update time, newest first.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues

const val TV_SHOW_PAGE_SIZE = 36
/**
 * Last-added lists reuse the regular page size, so changing TV_SHOW_PAGE_SIZE changes both.
 */
const val TV_SHOW_LAST_ADDED_SIZE = TV_SHOW_PAGE_SIZE
const val TV_SHOW_RECOMMENDED_PAGE_SIZE = 12
const val TV_SHOW_DEFAULT_ID = 0

const val TV_SHOW_ROW_PAGE_SIZE = 5

const val seasonIdKey = "SeasonId"
const val tvShowIdKey = "tvShowId"

fun formDefaultZeroPageRequestModel(
    categoryId: Int, searchData: SearchData,
    count: Int = TV_SHOW_PAGE_SIZE
): TvShowRequestModel {
    // The page is fixed at 0, and isOnlyFavorite keeps its false default.
    return TvShowRequestModel(
        count = count,
        page = 0,
        searchData = searchData,
        sort = TvShowSort(
            sortBy = BaseSortByValues.UPDATEDTIME.value,
            sortOrder = BaseSortOrderValues.DESC.value,
        ),
        categoryId = categoryId,
    )
}
