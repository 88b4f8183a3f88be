package com.tordanor.android.repository.custom_module

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.custom_module.CustomModuleRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

/**
 * Routes each custom module row to the repository for its content type and exposes single-item
 * lookups by id.
 */
class CustomModuleRepositoryImpl(
    val tvRepository: TVRepository,
    val vodRepository: VodRepository,
    val liveEventsRepository: LiveEventsRepository,
    val bundleRepository: BundleRepository,
    val partnerProductRepository: PartnerProductRepository,
    val netDataSource: VodNetDataSource,
    val carouselsRepository: CarouselsRepository,
    val sharedPreferences: SharedPreferencesGet,
    val movieNightRepository: MovieNightRepository,
) : CustomModuleRepository {

    suspend fun getBanners(type: CustomSourceType): DataResult<*> {
        val resource = type.customData.resource
        val banners = carouselsRepository.getBanners(resource)
        // If the carousel call returns null data, the list stays null: sizes below become 0 and
        // the content data is null.
        val bannerContentList = banners.data as List<BannersContentEntity>?

        val channels: MutableList<BaseChannel> = mutableListOf()
        bannerContentList?.forEach {
            // A banner tagged "TV_CHANNEL" must carry a BaseChannel as content, or this cast
            // throws ClassCastException.
            if (it.contentType == "TV_CHANNEL") channels.add(it.content as BaseChannel)
        }
        // All banner channels are resolved in one call, and the loop below matches the results
        // back by channel number.
        val tvChannelsWithPrograms = tvRepository.getChannelsItemsByChannel(channels, true)
        // Replace each banner channel with the matching channel item, or null when none matches
        bannerContentList?.forEach { bannersContentEntity ->
            if (bannersContentEntity.contentType == "TV_CHANNEL") {
                // Matching uses channelNumber alone, so if two items share a number, the first one
                // returned wins.
                bannersContentEntity.content = tvChannelsWithPrograms.firstOrNull { it.channel.channelNumber == (bannersContentEntity.content as BaseChannel).channelNumber }
            }
        }
        // The carousel request status passes through unchanged even after channels are replaced.
        // All size arguments equal the list size, so 3 banners give 3, 3 and 3.
        return DataResult(
            requestStatus = banners.requestStatus,
            data = Content(
                0,
                bannerContentList?.size ?: 0,
                true,
                1,
                true,
                bannerContentList,
                bannerContentList?.size ?: 0,
                bannerContentList?.size ?: 0,
                null,
                null
            )
        )
    }

    override suspend fun getRowContent(type: SourceDataType, page: Int): DataResult<*> {
        val model = BaseRequestModel(0, page)
        // Any type that is not a CustomSourceType, or that has a null contentType, falls through
        // to the else branch.
        when ((type as? CustomSourceType)?.contentType) {
            CustomContentType.Banner -> {
                return getBanners(type as CustomSourceType)
            }
            CustomContentType.Mixed -> {
                return netDataSource.api.getMixedRowContent((type as CustomSourceType).customData, model)
            }
            // Bundle, live event, partner and movie-night rows pass through validateSeeAllItem
            // with the row's paged flag, but channel, show and movie rows do not.
            CustomContentType.TvBundle, CustomContentType.VodBundle, CustomContentType.TvShowBundle -> {
                val bundleRowData = bundleRepository.getCustomBundlesData((type as CustomSourceType).customData, model)
                return bundleRowData.validateSeeAllItem(type, (type as CustomSourceType).customData.paged)
            }
            CustomContentType.LiveEvent -> {
                // This works only with the LiveEventRepositoryImpl implementation; any other
                // LiveEventsRepository throws ClassCastException here.
                val liveEventRowData = (liveEventsRepository as LiveEventRepositoryImpl).getCustomLiveEvents((type as CustomSourceType).customData, model)
                return liveEventRowData.validateSeeAllItem(type, (type as CustomSourceType).customData.paged)
            }
            CustomContentType.PartnerProduct -> {
                val partnersProduct = partnerProductRepository.getPartnersDataByRow(type, model, (type as CustomSourceType).customData.paged)
                return partnersProduct.validateSeeAllItem(type, (type as CustomSourceType).customData.paged)
            }
            CustomContentType.TvChannel -> {
                // Channel rows take the raw page instead of the request model, with no search
                // query and no country filter.
                return tvRepository.getZeroPageContent(
                    dataCash = type as CustomSourceType,
                    page = page,
                    fullSize = true,
                    searchData = SearchData(searchQuery = null, searchByCountry = false)
                )
            }
            CustomContentType.MovieNight -> {
                val movieNightModuleData = movieNightRepository.getMovieNightRow((type as CustomSourceType).customData, page)
                return movieNightModuleData.validateSeeAllItem(type, (type as CustomSourceType).customData.paged)
            }
            CustomContentType.TvShow -> {
                // TvShow, Vod and the single movie and show lookups all require VodRepositoryImpl,
                // or the cast throws.
                return (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(
                    page = page,
                    dataCash = type,
                    fullSize = true
                )
            }
            CustomContentType.Vod -> {
                return (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(
                    page = page,
                    dataCash = type as CustomSourceType,
                    fullSize = true
                )
            }
            // Unconfined returns a default Content, unlike the else branch, which marks data ended
            // and the last page reached.
            CustomContentType.Unconfined -> {
                return DataResult.success(
                    Content<Any>()
                )
            }
            else -> {
                return DataResult.success(
                    Content(isDataEnded = true, isLastPage = true, data = emptyList<Any>())
                )
            }
        }
    }

    override suspend fun getTvChannelById(id: Int): Any? {
        return tvRepository.getChannelItemById(id = id)
    }

    override suspend fun getMovieById(id: Int): Any? {
        return (vodRepository as VodRepositoryImpl).getMovieSingleItem(id = id)
    }

    override suspend fun getTvShowById(id: Int): Any? {
        return (vodRepository as VodRepositoryImpl).getTvShowSingleItem(id = id)
    }

    override suspend fun getCustomModuleRowsById(uuid: String, page: Int, moduleType: Int): Any? {
        return netDataSource.api.getCustomModuleRowsData(uuid, page, moduleType)
    }

    override suspend fun getLiveEventById(id: Int): Any? {
        return (liveEventsRepository as LiveEventRepositoryImpl).getSingleLiveEvent(id)
    }

    override suspend fun getSingleBundleItemById(id: Int, customBundleType: CustomSourceType.CustomBundleType): Any? {
        return bundleRepository.updateSingleBundleById(id, customBundleType)
    }

    override suspend fun getPartnersProductById(id: Int): Any {
        return partnerProductRepository.getPartnersProductById(id)
    }

    override fun setLastIncorrectPinCodeTime(pinCodeTime: Long) {
        sharedPreferences.setLastIncorrectPinCodeTime(pinCodeTime)
    }
}
