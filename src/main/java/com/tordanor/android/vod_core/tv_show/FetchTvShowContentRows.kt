/*
 * Turns one TV show item into a page of content rows. A show with seasons gets one row per season,
 * fetched page by page from the repository. A show without seasons gets a single row for the show
 * itself. A source that is not a single TV show item gives an empty success rather than an error,
 * and exceptions become a plain error result.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType.SingleItemType
import com.tordanor.android.base_core.domain.CustomSourceType.TvShowContentType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingWrapper

internal suspend fun fetchTvShowContentRows(
    tvShowUseCase: TvShowUseCase,
    sourceType: SourceDataType,
    page: Int,
    pageSize: Int,
    existLoadData: PagingWrapper<*>?
): DataResult<Content<SourceDataType>> {
    // Only SingleItemType sources are handled; any other source type yields empty content as a
    // success, so callers see no rows instead of a failure.
    if (sourceType !is SingleItemType) return DataResult.success(getEmptyContent())

    // A SingleItemType whose item is not a TvShow also falls back to empty content.
    val tvShow: TvShow = sourceType.item as? TvShow ?: return DataResult.success(getEmptyContent())
    try {
        // isWithSeason is nullable; null is treated like false and leads to the single-row branch.
        if (tvShow.isWithSeason == true) {
            // Seasons are requested for the given page and pageSize, sorted by added time
            // ascending, with a SearchData holding null.
            val dataResult = tvShowUseCase.repository.getTvShowSeasons(
                id = tvShow.id,
                tvShowRequestModel = TvShowRequestModel(
                    count = pageSize,
                    page = page,
                    searchData = SearchData(null),
                    sort = TvShowSort(
                        sortBy = BaseSortByValues.ADDEDTIME.value,
                        sortOrder = BaseSortOrderValues.ASC.value
                    )
                )
            )

            try {
                // The style depends on the show's season count and is shared by every season row.
                // For example, seasonCount 3 gives DefaultStyle, while 1, 0 or null gives
                // KinopoiskStyle.
                val gridPlacementStyle = if ((tvShow.seasonCount ?: 0) > 1) {
                    GridPlacementStyle.DefaultStyle
                } else {
                    GridPlacementStyle.KinopoiskStyle
                }
                // Null data, as from a failed season request, gives an error.
                val data = dataResult.data ?: return DataResult.error()
                // Paging fields are copied from the season response as they are. Each season
                // becomes a TvShowContentType tagged "TvShows" whose CustomData takes the season
                // id and the season name, or "" when the name is null, and shows no how-to-watch
                // button.
                return DataResult.success(
                    Content(
                        number = data?.number,
                        last = data?.last,
                        first = data?.first,
                        totalPages = data?.totalPages,
                        totalElements = data?.totalElements,
                        content = data?.content?.map { season ->
                            TvShowContentType(
                                tvShow,
                                season,
                                "TvShows",
                                CustomData(
                                    season.id, season.name
                                        ?: "", contentType = CustomContentType.Mixed, localizedTitleKey = "", placementStyle = gridPlacementStyle,
                                    isNeedHowToWatchButton = false, isFeaturedCrutch = false
                                )
                            )
                        }
                    )
                )
            } catch (e: Exception) {
                // An exception while mapping the season response ends in an error result without a
                // message.
                return DataResult.error()
            }
        } else {
            // A show without seasons is presented as a single row holding the show itself
            return DataResult.success(
                Content(
                    number = 0,
                    last = true,
                    first = true,
                    totalPages = 1,
                    totalElements = 1,
                    content = listOf(
                        TvShowContentType(
                            tvShow,
                            null,
                            "",
                            CustomData(
                                tvShow.id, "", contentType = CustomContentType.Mixed, localizedTitleKey = "",
                                placementStyle = GridPlacementStyle.KinopoiskStyle, isNeedHowToWatchButton = false, isFeaturedCrutch = false
                            )
                        )
                    )
                )
            )
        }
    } catch (e: Exception) {
        // This outer catch covers exceptions thrown by the season request itself and also gives a
        // message-less error.
        return DataResult.error()
    }
}
