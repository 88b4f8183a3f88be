package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.global_search.SearchData

interface VodRepository {
    /**
     * The result is Any?, so the caller decides how to read it.
     */
    suspend fun getMovieList(
        page: Int,
        sortBy: String,
        pageSize: Int,
        searchData: SearchData = SearchData(null, false),
        isFirstReloadPage: Boolean = false,
        genres: List<String>? = null
    ): Any?
}
