/*
 * Fetches channel and VOD recommendations for the given seed lists and packs both into one
 * RecommendationDTO inside a successful DataResult. The two row methods read a DataResult holding
 * a RecommendationDTO, such as the one getRecommendations returns, and pick out the VOD or channel
 * part by the row's content type. A row's list is capped at 36 items plus a trailing See All
 * entry, while the size method reports the full, uncapped count.
 */
package com.tordanor.android.repository.recomendation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.recomendation.RecommendationDTO
import com.tordanor.android.base_core.domain.recomendation.RecommendationRepository
import com.tordanor.android.base_core.domain.recomendation.RecommendedUtils
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.vod_core.VodRepository

class RecommendationRepositoryImpl(val vodRepository: VodRepository, val tvRepository: TVRepository) : RecommendationRepository {

    override suspend fun getRecommendations(vodIds: List<BaseNameEntity>?, channelIds: List<BaseNameEntity>?): DataResult<*> {
        // The number of channels to ask for is derived from the seed count, with a null list
        // counted as 0.
        val channelRecommendations = RecommendedUtils.countRecommendations(channelIds?.size ?: 0)
        // A null or empty channel list skips the TV request and yields an empty successful page,
        // so channels alone never trigger the error branch below.
        val channelRecDataResult = if (channelIds.isNullOrEmpty()) {
            DataResult.success(Content(totalElements = 0, isFull = true, first = true, content = emptyList(), number = 0))
        } else {
            tvRepository.getRecommendedChannels(channelIds, channelRecommendations)
        }
        val vodRecommendations = RecommendedUtils.countRecommendations(vodIds?.size ?: 0)
        // Unlike channels, the VOD request is sent even when vodIds is null or empty, with the
        // requested count passed as a string.
        val vodsRecDataResult = vodRepository.getMovieList(0, "$vodRecommendations", 0, recommendations = vodIds)
        val vodsRecDataContet = vodsRecDataResult.data as Content<*>?
        val tvRecData = if (channelRecDataResult.requestStatus == RequestStatus.SUCCESS) {
            (channelRecDataResult.data as Content<*>?)?.content as List<BaseNameEntity>?
        } else {
            // A failed channel request leaves the TV part empty instead of failing the whole
            // result.
            emptyList()
        }
        // An error is returned only when both requests fail, and its message, throwable and codes
        // all come from the channel result. If just one request fails, the other's data is still
        // returned as a success.
        if (channelRecDataResult.requestStatus != RequestStatus.SUCCESS && vodsRecDataResult.requestStatus != RequestStatus.SUCCESS) {
            return DataResult.error(
                    (channelRecDataResult.requestStatus as RequestStatus.ERROR).message,
                    null,
                    (channelRecDataResult.requestStatus as RequestStatus.ERROR).throwable,
                    errorHTTP = (channelRecDataResult.requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode,
                    errorServer = (channelRecDataResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                    errorInternal = (channelRecDataResult.requestStatus as RequestStatus.ERROR).internalError
            )
        }
        val result = RecommendationDTO(tvRec = tvRecData, vodRec = vodsRecDataContet)
        return DataResult(
                requestStatus = RequestStatus.SUCCESS,
                data = result
        )
    }

    /**
     * Returns null when the result carries no data or when the row is neither a VOD nor a TV
     * channel row.
     */
    override fun getDataForRecommendedRowsFromResult(rowType: SourceDataType, result: DataResult<*>): List<BaseNameEntity>? {
        return if (result.data != null) {
            when (rowType.contentType) {
                CustomContentType.Vod -> {
                    val list = mutableListOf<BaseNameEntity>()
                    (result.data as RecommendationDTO?)?.vods?.content?.let { list.addAll(it) }
                    // Worked example: 50 VOD items give the first 36 followed by a VodSeeAllItem
                    // with id -1 and items 50, 37 entries in all; exactly 36 items stay as they
                    // are, with no See All entry.
                    if ((result.data as RecommendationDTO?)?.vods?.content?.isNotEmpty() == true
                            && ((result.data!! as RecommendationDTO).vods?.content?.size ?: 0) > 36) {
                        (list.take(36) as MutableList<BaseNameEntity>).apply {
                            // The See All label is looked up in the app dictionary with the
                            // current i18n engine.
                            val seeAllStr = AppDictionaryProvider.dictionary.getStringFromRes(I18nEngineProvider.i18nEngine, "See All")
                            add(VodSeeAllItem(id = -1, name = seeAllStr, items = (result.data!! as RecommendationDTO).vods?.content?.size
                                    ?: 0))
                        }
                    } else {
                        list
                    }
                }
                CustomContentType.TvChannel -> {
                    val list = (result.data as RecommendationDTO?)?.tvChannels
                    val resultList = mutableListOf<BaseNameEntity>()
                    if (list != null) {
                        resultList.addAll(list)
                    }
                    // Channels follow the same 36-item cap and add a LiveSeeAllItem whose items
                    // field holds the full channel count.
                    if (!list.isNullOrEmpty() && list.size > 36) {
                        (resultList.take(36) as MutableList<BaseNameEntity>).apply {
                            val seeAllStr = AppDictionaryProvider.dictionary.getStringFromRes(I18nEngineProvider.i18nEngine, "See All")
                            add(LiveSeeAllItem(id = -1, name = seeAllStr, items = list.size))
                        }
                    } else {
                        resultList
                    }
                }
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Counts the full list, so for 50 VOD items this returns 50, while the row list above holds 36
     * items plus See All.
     */
    override fun getDataSizeForRecommendedRowsFromResult(rowType: SourceDataType, result: DataResult<*>): Int {
        return if (result.data != null) {
            when (rowType.contentType) {
                CustomContentType.Vod -> {
                    (result.data as RecommendationDTO?)?.vods?.content?.size ?: 0
                }
                CustomContentType.TvChannel -> {
                    (result.data as RecommendationDTO?)?.tvChannels?.size ?: 0
                }
                else -> 0
            }
        } else {
            0
        }
    }

}
