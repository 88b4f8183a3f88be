/*
 * Implements CustomModuleRepository by routing each custom row to the repository or network API
 * that serves its content type. getRowContent is the hub. It reads the CustomSourceType's
 * contentType and treats rowId as the page number. Most branches pass their results through
 * validateSeeAllItem, using the row's customData.paged flag. Banner rows go through getBanners,
 * which fetches carousel banners and swaps TV channel banners for full channel items in one
 * batched channel lookup. Several methods cast vodRepository or liveEventsRepository to
 * VodRepositoryImpl or LiveEventRepositoryImpl, so any other implementation injected here throws
 * ClassCastException on those paths.
 */
package com.tordanor.android.repository.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.custom_module.CustomModuleRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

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

    /**
     * Builds a single page that holds every banner of the row. Channel banners are collected first
     * so tvRepository is queried once for all of them rather than once per banner.
     */
    suspend fun getBanners(type: CustomSourceType): DataResult<*> {
        val resource = type.customData.resource
        val banners = carouselsRepository.getBanners(resource)
        // Unchecked cast of the carousel payload. When data is null the list stays null, every
        // forEach is skipped, and the returned Content carries a null list with sizes of 0.
        val bannerContentList = banners.data as List<BannersContentEntity>?

        val channels: MutableList<BaseChannel> = mutableListOf()
        bannerContentList?.forEach {
            if (it.contentType == "TV_CHANNEL") channels.add(it.content as BaseChannel)
        }
        // A banner whose channel number has no match here ends up with null content when the
        // replacement loop below runs.
        val tvChannelsWithPrograms = tvRepository.getChannelsItemsByChannel(channels, true)
        // Replace each banner channel with the matching channel item, or null when none matches
        bannerContentList?.forEach { bannersContentEntity ->
            if (bannersContentEntity.contentType == "TV_CHANNEL") {
                bannersContentEntity.content = tvChannelsWithPrograms.firstOrNull { it.channel.channelNumber == (bannersContentEntity.content as BaseChannel).channelNumber }
            }
        }
        // The request status is taken from the carousel call, even though the content list has
        // been rebuilt in between. For a list of 5 banners, all three size arguments are 5.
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

    /**
     * Returns one page of a custom row, choosing the source by content type. The unchecked casts
     * only re-label each source's own DataResult type as Content of BaseNameEntity.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getRowContent(sourceDataType: SourceDataType, rowId: Int): DataResult<Content<out BaseNameEntity>> {
        val type = sourceDataType
        val page = rowId
        // The same page value goes into this request model for the bundle, live event, partner
        // product and mixed sources. Movie night, TV channel and VOD sources get the raw page
        // instead.
        val model = BaseRequestModel(0, page)
        // The safe cast means any SourceDataType that is not a CustomSourceType yields a null
        // contentType and falls through to the else branch.
        when ((type as? CustomSourceType)?.contentType) {
            CustomContentType.Banner -> {
                return getBanners(type as CustomSourceType) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.Mixed -> {
                // Mixed rows are fetched straight from the VOD network API, and their result skips
                // the see-all validation the other paged sources get.
                return netDataSource.api.getMixedRowContent((type as CustomSourceType).customData, model) as DataResult<Content<out BaseNameEntity>>
            }
            // All three bundle kinds share one call, and the bundle repository separates them
            // through the customData it receives.
            CustomContentType.TvBundle, CustomContentType.VodBundle, CustomContentType.TvShowBundle -> {
                val bundleRowData = bundleRepository.getCustomBundlesData((type as CustomSourceType).customData, model)
                return validateSeeAllItem(bundleRowData as DataResult<Content<out BaseNameEntity?>>, type, (type as CustomSourceType).customData.paged) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.LiveEvent -> {
                // Requires liveEventsRepository to be a LiveEventRepositoryImpl, because
                // getCustomLiveEvents is called on the concrete class.
                val liveEventRowData = (liveEventsRepository as LiveEventRepositoryImpl).getCustomLiveEvents((type as CustomSourceType).customData, model)
                return validateSeeAllItem(liveEventRowData as DataResult<Content<out BaseNameEntity?>>, type, (type as CustomSourceType).customData.paged) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.PartnerProduct -> {
                // Unlike the other sources, the partner product repository receives the whole
                // source type plus the paged flag, not just customData.
                val partnersProduct = partnerProductRepository.getPartnersDataByRow(type, model, (type as CustomSourceType).customData.paged)
                return validateSeeAllItem(partnersProduct as DataResult<Content<out BaseNameEntity?>>, type, (type as CustomSourceType).customData.paged) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.TvChannel -> {
                // Channel rows take the raw page instead of the request model, with no search
                // query and no global search.
                return tvRepository.getZeroPageContent(
                    sourceType = type as CustomSourceType,
                    positionInCategory = page,
                    exactLength = true,
                    searchData = SearchData(searchString = null, isGlobalSearch = false)
                ) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.MovieNight -> {
                // Movie night receives the raw page number rather than the request model.
                val movieNightModuleData = movieNightRepository.getMovieNightRow((type as CustomSourceType).customData, page)
                return validateSeeAllItem(movieNightModuleData as DataResult<Content<out BaseNameEntity?>>, type, (type as CustomSourceType).customData.paged) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.TvShow -> {
                // The page number is passed as the id, and isSeeAll is forced to true for this
                // row.
                return (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(
                    id = page,
                    sourceType = type,
                    isSeeAll = true
                ) as DataResult<Content<out BaseNameEntity>>
            }
            CustomContentType.Vod -> {
                // Same pattern as the TV show branch: page is used as the id and isSeeAll is
                // always true.
                return (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(
                    id = page,
                    sourceType = type as CustomSourceType,
                    isSeeAll = true
                ) as DataResult<Content<out BaseNameEntity>>
            }
            // Unconfined returns a default Content, unlike the else branch, which marks the last
            // page reached with an empty list.
            CustomContentType.Unconfined -> {
                return DataResult.success(
                    Content<BaseNameEntity>()
                )
            }
            else -> {
                // Reached for a null contentType as well as for any content type not listed above.
                // Every such row gets an empty final page.
                return DataResult.success(
                    Content(last = true, content = emptyList<BaseNameEntity>())
                )
            }
        }
    }

    /**
     * Plain delegation to the TV repository; a null result means no channel item was returned for
     * that id.
     */
    override suspend fun getTvChannelById(idx: Int): ChannelItem? {
        return tvRepository.getChannelItemById(id = idx)
    }

    /**
     * Throws ClassCastException unless vodRepository is a VodRepositoryImpl.
     */
    override suspend fun getMovieById(idx: Int): Movie? {
        return (vodRepository as VodRepositoryImpl).getMovieSingleItem(id = idx)
    }

    /**
     * Has the same VodRepositoryImpl requirement as getMovieById.
     */
    override suspend fun getTvShowById(idx: Int): TvShow? {
        return (vodRepository as VodRepositoryImpl).getTvShowSingleItem(id = idx)
    }

    /**
     * Row definitions come straight from the VOD network API, with no local caching in this class.
     */
    override suspend fun getCustomModuleRowsById(id: String, page: Int, pageSize: Int): DataResult<Content<CustomData>> {
        return netDataSource.api.getCustomModuleRowsData(id, page, pageSize)
    }

    /**
     * Has the same LiveEventRepositoryImpl requirement as the live event row branch.
     */
    override suspend fun getLiveEventById(idx: Int): LiveEvent? {
        return (liveEventsRepository as LiveEventRepositoryImpl).getSingleLiveEvent(idx)
    }

    override suspend fun getSingleBundleItemById(id: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        // Delegates to the bundle repository's update call, so each lookup goes through
        // updateSingleBundleById rather than a plain read.
        return bundleRepository.updateSingleBundleById(id, bundleType)
    }

    override suspend fun getPartnersProductById(idx: Int): DataResult<PartnerProductItem> {
        return partnerProductRepository.getPartnersProductById(idx)
    }

    /**
     * Only stores the timestamp in shared preferences; this class never reads it back.
     */
    override fun setLastIncorrectPinCodeTime(time: Long) {
        sharedPreferences.setLastIncorrectPinCodeTime(time)
    }
}
