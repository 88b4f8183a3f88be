/*
 * Builds the content for each main-screen row by sending the row's source type to the repository
 * that serves that kind of content. getRowContent switches on the row's CustomContentType. Most
 * branches hand the work to one injected repository, and several wrap the result with
 * validateSeeAllItem. Banner rows go through getBanners, which fetches the banners and then swaps
 * each bare TV channel for a full channel item from the TV repository. Some branches cast injected
 * interfaces to concrete implementation classes, and any other implementation makes those casts
 * throw ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package com.tordanor.android.repository.main_screen

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

class MainScreenRepositoryImpl(
    internal val tvRepository: TVRepository,
    internal val vodRepository: VodRepository,
    private val carouselsRepositoryImpl: CarouselsRepository,
    internal val liveEventsRepository: LiveEventsRepository,
    internal val bundleRepository: BundleRepository,
    internal val partnerProductRepository: PartnerProductRepository,
    private val movieNightRepository: MovieNightRepository,
    internal val netDataSource: LiveEventNetSource,
    internal val sharedPreferences: SharedPreferencesGet,
) : MainScreenRepository {

    /**
     * Works in two passes over the same banner list so the TV repository is asked only once, with
     * every channel at the same time. When dataResult.data is null, both loops are skipped and an
     * empty list is still passed to getChannelsItemsByChannel.
     */
    suspend fun getBanners(sourceType: CustomSourceType): DataResult<Content<BannersContentEntity>> {
        val dataResult = carouselsRepositoryImpl.getBanners(sourceType.customData.resource)
        val channels = mutableListOf<BaseChannel>()

        dataResult.data?.forEach {
            if (it.contentType == "TV_CHANNEL") {
                channels.add(it.content as BaseChannel)
            }
        }

        val channelsResult = tvRepository.getChannelsItemsByChannel(channels, true)

        // Replace each banner's bare channel with the matching full channel item
        dataResult.data?.forEach {
            if (it.contentType == "TV_CHANNEL") {
                // A banner with no channel item of the same channelNumber ends up with null
                // content. For example, if banners hold channels 5 and 9 and the result has only
                // channel 5, then the banner for 9 gets null.
                it.content = channelsResult.firstOrNull { channel -> channel.channel.channelNumber == (it.content as BaseChannel).channelNumber }
            }
        }

        // The banner list's size, or 0 when data is null, appears in three argument positions next
        // to fixed constants. The request status from the carousel call is kept unchanged.
        return DataResult(dataResult.requestStatus, Content(
            0,
            dataResult.data?.size ?: 0,
            true,
            1,
            true,
            dataResult.data,
            dataResult.data?.size ?: 0,
            dataResult.data?.size ?: 0,
            null,
            null))
    }

    /**
     * The same request model goes to the Mixed, LiveEvent, bundle and PartnerProduct branches.
     * TvShow, Vod, TvChannel and MovieNight take the raw position instead.
     */
    override suspend fun getRowContent(position: Int, sourceDataType: SourceDataType): DataResult<*> {
        val requestModel = BaseRequestModel(0, position)
        // The safe cast makes contentType null for any source type that is not a CustomSourceType,
        // and that null falls to the else branch, which returns a successful empty Content.
        return when ((sourceDataType as? CustomSourceType)?.contentType) {
            CustomContentType.Mixed -> {
                // Mixed rows skip the repositories and call the network API on netDataSource
                // directly, using the row's customData.
                netDataSource.api.getMixedRowContent((sourceDataType as CustomSourceType).customData, requestModel)

            }
            // The VOD branches require vodRepository to be a VodRepositoryImpl, because they call
            // methods that exist only on that class.
            CustomContentType.TvShow -> return (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(position, sourceDataType as CustomSourceType, true)
            CustomContentType.Vod -> return (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(position, sourceDataType as CustomSourceType, true)
            CustomContentType.TvChannel -> tvRepository.getZeroPageContent(sourceDataType as CustomSourceType, position, true, SearchData(null, false))
            CustomContentType.LiveEvent -> {
                // validateSeeAllItem gets the result, the source type and its paged flag, and its
                // return value becomes the row result.
                return validateSeeAllItem((liveEventsRepository as LiveEventRepositoryImpl).getCustomLiveEvents((sourceDataType as CustomSourceType).customData, requestModel) as DataResult<Content<out BaseNameEntity?>>, sourceDataType, sourceDataType.customData.paged)
            }
            CustomContentType.TvBundle, CustomContentType.VodBundle, CustomContentType.TvShowBundle -> {
                // All three bundle kinds share one call, and the row's customData is what tells
                // the bundles apart.
                return validateSeeAllItem(bundleRepository.getCustomBundlesData((sourceDataType as CustomSourceType).customData, requestModel) as DataResult<Content<out BaseNameEntity?>>, sourceDataType, sourceDataType.customData.paged)
            }
            CustomContentType.Unconfined -> {
                // Unconfined rows always succeed with an empty Content and make no call.
                return DataResult.success(Content<Any>())
            }
            CustomContentType.PartnerProduct -> {
                return validateSeeAllItem(partnerProductRepository.getPartnersDataByRow((sourceDataType as CustomSourceType), requestModel, (sourceDataType as CustomSourceType).customData.paged) as DataResult<Content<out BaseNameEntity?>>, sourceDataType, sourceDataType.customData.paged)
            }
            CustomContentType.Banner -> {
                // Banner rows use getBanners in this class, which runs the extra channel lookup.
                getBanners(sourceDataType as CustomSourceType)
            }
            CustomContentType.MovieNight -> {
                // MovieNight passes the position instead of the request model, and like the other
                // wrapped branches it checks the paged flag.
                validateSeeAllItem(movieNightRepository.getMovieNightRow((sourceDataType as CustomSourceType).customData, position) as DataResult<Content<out BaseNameEntity?>>, sourceDataType, sourceDataType.customData.paged)
            }
            else -> DataResult.success(Content(null, null, true, null, true, emptyList<Any>()))
        }
    }
}
