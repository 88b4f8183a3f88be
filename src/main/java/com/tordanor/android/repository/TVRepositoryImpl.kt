package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.PlatformUtilsProvider
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlinx.coroutines.sync.Mutex

class TVRepositoryImpl(
    private val liveRepository: LiveRepository,
    private val epgRepositoryImpl: EpgRepository,
    private val catchupRepository: CatchupRepositoryImpl,
    private val sharedPreferences: SharedPreferencesGet,
    private val carouselsRepositoryImpl: CarouselsRepository,
    private val bundleRepository: BundleRepository,
) : TVRepository {
    /**
     * bundle id -> ids of the channels of the last loaded bundle content
     */
    private var lastBundleContentIds: Pair<Int, List<Int>>? = null
    private var lastUpdateCatchupsTime: Long = 0
    private var recommendationCache: Pair<Int, List<ChannelItem>>? = null

    private val currentSearchList: ArrayList<ChannelItem> = arrayListOf()
    private var channelsItemsCache: Sequence<ChannelItem> = emptySequence()
    internal val categoriesCache: ArrayList<TvCategory> = arrayListOf()

    /**
     * tvCategoriesWithChannelsItems -> [categoryid, List<ChannelItem>]
     */
    private val tvCategoriesWithChannelsItemsCache: FastMap<Int, List<ChannelItem>> = PlatformUtilsProvider.createFastMap()
    private var typesTv: List<StreamType> = emptyList()
    private var typesCatchups: List<StreamType> = emptyList()
    private var typesEpg: List<StreamType> = emptyList()

    val channelsWithCategoriesMutex: Mutex = Mutex()

    private fun saveCategoriesCache(categories: List<TvCategory>) {
        // Replaces the previous categories rather than merging with them.
        categoriesCache.clear()
        categoriesCache.addAll(categories)
        categories.forEach { category ->
            tvCategoriesWithChannelsItemsCache[category.id] = emptyList()
            getChannelsItemsForCategoryFromCache(category)
        }
    }

    private suspend fun saveChannelsCacheForAllCategory(
        category: TvCategory,
        channels: List<BaseChannel>,
        catchups: List<Catchup>,
        content: Content<*>?,
    ) {
        // Pairs every channel with its catchup, if there is one
        val channelItems = channels.map { channel ->
            val catchup = catchups.firstOrNull { it.catchupChannel.id == channel.id }
            ChannelItem(channel = channel, catchupItem = catchup?.let { CatchupItem(it) })
        }
        // The sorted sequence stays lazy over the list, so each later iteration of
        // channelsItemsCache sorts again by id.
        channelsItemsCache = channelItems.asSequence().sortedBy { it.id }
        updateChannelsByCategoriesCache(category, channelsItemsCache.toList())

        val featuredChannels = content?.let {
            // Null content, or content that fails the list cast, leaves the featured category with
            // an empty list.
            getChannelsFromCacheWithSaveSort(it as? List<ChannelItem> ?: emptyList())
        }?.toList() ?: emptyList()
        // The featured category is overwritten on every save, not merged.
        updateChannelsByCategoriesCache(SpecialCategoryHelper.tvFeaturedCategory, featuredChannels)
    }

    override fun getAllPurchasedBundlesNames(): String {
        return bundleRepository.getAllPurchasedBundlesNames()
    }

    override suspend fun getAvailableCatchups(): DataResult<List<ChannelItem>> {
        val updateCatchupResult = refreshCatchups()

        // Returns an empty list while the channel cache is empty, for example right after
        // clearCache.
        val result = channelsItemsCache.filter { it.catchupItem != null }.map { it }.toList()

        // A null refresh result is reported as SUCCESS with the cached items.
        return DataResult(updateCatchupResult?.requestStatus ?: RequestStatus.SUCCESS, result)
    }

    override suspend fun getAvailableCatchupsByCategoryId(categoryId: Int): DataResult<List<ChannelItem>> {
        val updateCatchupResult = refreshCatchups()

        // An unknown category id yields null data rather than an empty list.
        val listToReturn = tvCategoriesWithChannelsItemsCache[categoryId]?.let { list ->
            val returnList: List<ChannelItem> = list.filter { it.catchupItem != null }.map { it }

            returnList
        }

        return DataResult(
            updateCatchupResult?.requestStatus ?: RequestStatus.SUCCESS,
            listToReturn,
        )
    }

    suspend fun getBundleContentForChannels(page: Int, size: Int, bundleId: Int): DataResult<Content<ChannelItem>> {
        // Cleared before the request, so a failed request leaves no ids from an earlier bundle.
        lastBundleContentIds = null
        val result = (liveRepository as LiveRepositoryImpl).netSource.api.getBundleContentForChannels(page, size, bundleId)
        if (result.requestStatus != RequestStatus.SUCCESS) {
            return DataResult(result.requestStatus, null)
        }
        val content = result.data
        // A response with no data records the bundle with an empty id list.
        lastBundleContentIds = Pair(bundleId, result.data?.content?.map { it.id } ?: emptyList())

        val channelItems = getChannelsItemsByChannel(result.data?.content ?: emptyList(), false)
        // Refreshes the items with the bundle's channels and their purchase data
        channelItems.forEach { item ->
            val channel = result.data?.content?.firstOrNull { item.channel.id == it.id }
            if (channel != null) {
                item.channel = channel
                val catchupChannel = item.catchupItem?.catchup?.catchupChannel
                if (catchupChannel != null) {
                    // Carries the bundle's free flag, price settings and purchase info into the
                    // catchup channel, so the catchup shows the same purchase state as the live
                    // channel.
                    val updatedCatchupChannel = catchupChannel.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo,
                    )
                    item.catchupItem?.catchup?.catchupChannel = updatedCatchupChannel
                }
            }
        }

        return DataResult.success(
            Content(
                number = content?.number,
                size = content?.size,
                last = content?.last,
                totalPages = content?.totalPages,
                first = content?.first,
                content = channelItems,
                totalElements = content?.totalElements,
                numberOfElements = content?.numberOfElements,
                sort = content?.sort,
            )
        )
    }

    override suspend fun getBundles(model: ChannelsBundleRequestModel) =
        bundleRepository.getBundles(model, generateTvBundleCustomType())

    /**
     * Null both when the channel id is not cached and when the channel has no catchup.
     */
    override fun getCatchupByChannelId(channelId: Int): CatchupItem? = channelsItemsCache.firstOrNull { it.id == channelId }?.catchupItem

    override fun clearCache() {
        typesTv = emptyList()
        typesEpg = emptyList()
        typesCatchups = emptyList()

        lastBundleContentIds = null
        // Puts the featured category back to ReadyForLoading so it can be loaded again after the
        // caches are cleared.
        SpecialCategoryHelper.tvFeaturedCategory.state = LoadingState.ReadyForLoading

        currentSearchList.clear()
        channelsItemsCache = emptySequence()
        categoriesCache.clear()
        tvCategoriesWithChannelsItemsCache.clear()
        (epgRepositoryImpl as EpgRepositoryImpl).epgCash.clear()

        // Zero resets the last catchup update time along with the other caches.
        lastUpdateCatchupsTime = 0
    }

    override fun clearAll() {
        QAUtils.onMaintenanceAction("clear all -> start")

        // In-memory caches are cleared before the live and catchup databases.
        clearCache()

        (liveRepository as LiveRepositoryImpl).dbSource.clearAll()
        (catchupRepository.internalDataSource.jobs as CatchupDbSource).clearAll()

        QAUtils.onMaintenanceAction("clear all -> finish")
    }

    override fun getAllCategory(): TvCategory {
        return SpecialCategoryHelper.allCategory
    }

    override suspend fun getCarouselFeaturedChannelsItems(): List<ChannelItem> {
        val featuredResult = carouselsRepositoryImpl.getCustomDataFeatured(systemTypeTvFeatured)
        // A non-success or null featured result gives an empty list.
        val result = if (featuredResult?.requestStatus == RequestStatus.SUCCESS)
            featuredResult?.data?.let { it as? List<ChannelItem> ?: emptyList() }
        else null
        return result?.let { getChannelsFromCacheWithSaveSort(it) } ?: emptyList<ChannelItem>()
    }

}
