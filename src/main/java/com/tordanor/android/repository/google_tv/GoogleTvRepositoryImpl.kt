/*
 * Loads the content of one row from its source description, routing by content type. TV channel
 * sources go to the TV repository, and TV show and movie sources go to the VOD repository. Every
 * other source gets an empty final page.
 */
package com.tordanor.android.repository.google_tv

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.google_tv.GoogleTvRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

class GoogleTvRepositoryImpl(private val tVRepository: TVRepository, private val vodRepository: VodRepositoryImpl) : GoogleTvRepository {

    @Suppress("UNCHECKED_CAST")
    override suspend fun getRowContent(rowSource: SourceDataType, pageSize: Int): DataResult<Content<out BaseNameEntity>> {
        // Only CustomSourceType carries a contentType to route on; every other source type and
        // unmatched content type falls through to the empty result below.
        if (rowSource is CustomSourceType) {
            // Asks for the first page as a non-global search with no search string; the unchecked
            // cast only widens the result's generic type.
            if (rowSource.contentType == CustomContentType.TvChannel) return tVRepository.getZeroPageContent(rowSource, pageSize, exactLength = false, searchData = SearchData(searchString = null, isGlobalSearch = false)) as DataResult<Content<out BaseNameEntity>> // тв
            if (rowSource.contentType == CustomContentType.TvShow) return vodRepository.getTvShowZeroPageContent(pageSize, rowSource, isSeeAll = false) as DataResult<Content<out BaseNameEntity>> // сеиалы
            if (rowSource.contentType == CustomContentType.Vod) return vodRepository.getMovieZeroPageContent(pageSize, rowSource, isSeeAll = false) as DataResult<Content<out BaseNameEntity>> // фильмы
        }
        // last = true marks this empty page as the final one.
        return DataResult.success(Content(last = true, content = emptyList()))
    }
}
