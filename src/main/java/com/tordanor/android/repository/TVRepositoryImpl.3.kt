/*
 * Turns channel lists from several sources into ChannelItem wrappers, reusing cached wrappers and
 * refreshing EPG data on them. getChannelsByTypeWithModel picks a loader by source type: carousel
 * featured data, custom channel rows, a banner's category, a bundle or the purchased/rented
 * library. The featured and custom paths build wrappers through getChannelsItemsByChannel, which
 * matches input channels by id against channelsItemsCache and then refreshes EPG.
 * getCustomChannelsData also stores its wrappers in tvCategoriesWithChannelsItemsCache under the
 * custom data id, holding channelsWithCategoriesMutex while it writes.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TVRepositoryImpl(
    val liveRepository: LiveRepository,
    val carouselsRepositoryImpl: CarouselsRepository,
) : TVRepository {

    /**
     * Starts empty, so until it is assigned every lookup misses and a fresh wrapper is built;
     * being a Sequence, each lookup iterates it again from the start.
     */
    var channelsItemsCache: Sequence<ChannelItem> = sequenceOf()
    /**
     * Keyed by custom data or category id; written under channelsWithCategoriesMutex in
     * getCustomChannelsData but read without it in getChannelsItemsForCategoryFromCache.
     */
    val tvCategoriesWithChannelsItemsCache = FastMap<Int, List<ChannelItem>>(10)
    val channelsWithCategoriesMutex: Mutex = Mutex()

    override suspend fun getChannelsByTypeWithModel(
        type: SourceDataType,
        model: BaseRequestModel,
    ): DataResult<Content<ChannelItem>> {
        return when (type) {
            is CustomSourceType.CustomDataType -> {
                // Featured custom data is loaded from the carousels repository rather than the
                // channels API; a null result or null content becomes an empty list, returned as
                // one page marked both first and last.
                if (type.customData.isFeaturedCrutch()) {
                    val resultData = carouselsRepositoryImpl.getCustomDataFeatured(type.customData)
                    val featuredItems: List<BaseChannel> = resultData?.data?.content ?: arrayListOf()
                    val itemWrappers = getChannelsItemsByChannel(featuredItems, false)
                    DataResult.success(
                        Content(
                            overAllItemCount = itemWrappers.size,
                            last = true,
                            first = true,
                            content = itemWrappers
                        )
                    )
                } else {
                    // onlyCurrent is false here, and this call also overwrites the category cache
                    // entry for this custom data id.
                    getCustomChannelsData(type.customData, model, false)
                }
            }
            is CustomSourceType.CustomBannerType -> {
                val bannerContent = type.bannerItem?.content
                // Only a banner whose content is a TvCategory loads channels, by that category's
                // id; any other content returns an empty page with last = true so paging stops.
                if (bannerContent is TvCategory) {
                    getCategoryChannelsData(bannerContent.id, model)
                } else {
                    DataResult.success(
                        Content(
                            number = null,
                            overAllItemCount = null,
                            last = true,
                            totalElements = null
                        )
                    )
                }
            }
            is CustomSourceType.CustomBundleType -> {
                // A missing bundle id falls back to 0.
                getBundleContentForChannels(
                    model.page,
                    model.count,
                    type.bundleItem?.id ?: 0
                )
            }
            is SourceDataType.TvPurchasedType -> {
                // The purchased and rented requests differ only in the fourth flag, true here and
                // false for rented.
                getLibraryItemsForChannels(
                    model.page,
                    model.count,
                    true,
                    true,
                    false,
                )
            }
            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(
                    model.page,
                    model.count,
                    true,
                    false,
                    false,
                )
            }
            else -> {
                // Unhandled source types succeed with an empty last page instead of reporting an
                // error.
                DataResult.success(
                    Content(
                        number = null,
                        overAllItemCount = null,
                        last = true,
                        totalElements = null
                    )
                )
            }
        }
    }

    /**
     * Keeps input order and takes the cached wrapper with the same id when one exists. Example:
     * input [A, B] with only B cached gives [new wrapper for A, cached B]; a duplicated input id
     * yields the same cached instance twice.
     */
    fun getChannelsFromCacheWithSaveSort(channels: List<BaseChannel>): ArrayList<ChannelItem> {
        return ArrayList<ChannelItem>().apply {
            channels.forEach { channel ->
                val cachedItem = channelsItemsCache.firstOrNull { it.id == channel.id }
                if (cachedItem != null) {
                    this.add(cachedItem)
                } else {
                    this.add(ChannelItem(baseChannel = channel))
                }
            }
        }
    }

    override suspend fun getChannelsItemsByChannel(
        channels: List<BaseChannel>,
        onlyCurrent: Boolean,
    ): List<ChannelItem> {
        // EPG is refreshed on the returned wrappers, which may be cached instances, with
        // onlyCurrent passed through unchanged.
        val cachedChannels = getChannelsFromCacheWithSaveSort(channels)
        refreshEpgForChannels(cachedChannels, onlyCurrent)
        return cachedChannels
    }

    fun getChannelsItemsForCategoryFromCache(category: TvCategory): List<ChannelItem>? {
        // Returns null when nothing was stored for this id.
        return tvCategoriesWithChannelsItemsCache[category.id]
    }

    /**
     * Linear scan comparing channel ids; returns the index of the first match or -1. Example: list
     * ids [5, 7, 9] and channel id 7 give 1.
     */
    override fun getItemPosition(channel: ChannelItem, type: SourceDataType): Int {
        getItemsList(type).let {
            var pos = 0
            it.forEach { item ->
                if (item.channel.id == channel.channel.id) {
                    return pos
                }
                pos++
            }
        }
        return -1
    }

    override suspend fun getCustomChannelsData(data: CustomData, model: BaseRequestModel, onlyCurrent: Boolean): DataResult<Content<ChannelItem>> {
        val resultChannels: DataResult<Content<BaseChannel>>
        val featuredItems: List<BaseChannel>

        // Recently watched is chosen by an exact match on the resource string; both branches cast
        // liveRepository to LiveRepositoryImpl, so any other implementation throws
        // ClassCastException.
        resultChannels = if (data.resource == "internalRecentlyTv") {
            val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
            // recently watched channels come from the server when custom rows are enabled, otherwise from the local db
            val items = if (AppConfigProvider.config.isRowCustomEnable) {
                liveRepositoryImpl.netSource.api.getRecentlyWatchedChannels(model.page, model.count)
            } else {
                liveRepositoryImpl.dbSource.getRecentlyWatched()
            }
            // The recently watched list is wrapped as a single page with both counts equal to its
            // size; page and count are only passed on the server branch.
            DataResult.success(
                Content(
                    overAllItemCount = items.size,
                    totalElements = items.size,
                    first = true,
                    last = true,
                    content = items
                )
            )
        } else {
            (liveRepository as LiveRepositoryImpl).netSource.api.getCustomChannelsData(
                data, model
            )
        }

        // On failure the request status is kept and data is null, and the category cache is left
        // untouched.
        return if (resultChannels.requestStatus == RequestStatus.SUCCESS) {
            featuredItems = resultChannels.data?.content ?: arrayListOf()
            val itemWrappers = getChannelsItemsByChannel(featuredItems, onlyCurrent)

            // there is a crutch to attach catchup channel
            for (itemWrapper in itemWrappers) {
                // Cached wrappers may hold a channel object from an earlier load, so each
                // wrapper's channel is replaced by the instance with the same id from this
                // response.
                val correctTypedChannel = resultChannels.data?.content?.firstOrNull {
                    it.id == itemWrapper.channel.id
                }
                if (correctTypedChannel != null) {
                    itemWrapper.channel = correctTypedChannel
                    val catchupChannel = itemWrapper.catchupItem?.catchup?.catchupChannel
                    if (catchupChannel != null) {
                        // A copy of the catchup channel receives the channel's free flag, price
                        // settings and purchase info, so catchup access matches the refreshed
                        // channel.
                        itemWrapper.catchupItem?.catchup?.catchupChannel = catchupChannel.copy(
                            free = itemWrapper.channel.free,
                            priceSettings = itemWrapper.channel.priceSettings,
                            purchaseInfo = itemWrapper.channel.purchaseInfo
                        )
                    }
                }
            }
            // end crutch

            channelsWithCategoriesMutex.withLock {
                // A later call with the same data id replaces this list.
                tvCategoriesWithChannelsItemsCache[data.id] = itemWrappers
            }

            // overAllItemCount is the wrapper count, while the paging fields are copied from the
            // server response.
            DataResult.success(
                Content(
                    number = resultChannels.data?.number,
                    overAllItemCount = itemWrappers.size,
                    totalPages = resultChannels.data?.totalPages,
                    last = resultChannels.data?.last,
                    first = resultChannels.data?.first,
                    content = itemWrappers,
                    totalElements = resultChannels.data?.totalElements,
                    numberOfElements = resultChannels.data?.numberOfElements,
                    sort = resultChannels.data?.sort
                )
            )
        } else {
            DataResult(resultChannels.requestStatus, null)
        }
    }

    override suspend fun getEpgItemsByBaseChannels(channels: List<BaseChannel>): DataResult<List<ChannelItem>> {
        val cachedChannels = getChannelsFromCacheWithSaveSort(channels)
        // Catchups are refreshed before EPG, and the EPG refresh runs on the IO dispatcher.
        refreshCatchups()

        val items = withContext(Dispatchers.IO) {
            refreshEpgForChannels(cachedChannels, false)
            CopyOnWriteArrayList(cachedChannels)
        }
        // The output is sorted by channel id, not by input order. Example: ids [9, 3] come back as
        // [3, 9].
        return DataResult.success(items.sortedWith(compareBy { it.channel.id }))
    }

}
