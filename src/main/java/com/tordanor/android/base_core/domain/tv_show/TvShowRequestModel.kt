/*
 * Describes one page query for tv shows, with categoryId defaulting to 0 and favorites filtering
 * off.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.global_search.SearchData

data class TvShowRequestModel(
    val count: Int,
    val page: Int,
    val searchData: SearchData,
    val sort: TvShowSort,
    val categoryId: Int = 0,
    val isOnlyFavorite: Boolean = false,
)
