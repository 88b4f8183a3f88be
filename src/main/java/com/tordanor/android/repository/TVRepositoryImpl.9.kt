/*
 * Keeps an in-memory cache of TV channel items in step with server and bundle updates: it calls
 * the live repository's network API or the bundle repository, then changes the matching cached
 * items in place. Items are found by id in `channelsItemsCache`, so calls only change channels
 * already in it. Each item's catchup data holds its own copy of the channel, so every update also
 * rebuilds that copy. Per-category channel lists are written under a mutex. Watched-time reporting
 * goes either to the server or to the local database, depending on app config.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TVRepositoryImpl(
    private val liveRepository: LiveRepository,
    private val bundleRepository: BundleRepository,
) : TVRepository {

    /**
     * Guards the category cache write and the category state change together, so both happen as
     * one step.
     */
    private val channelsWithCategoriesMutex = Mutex()

    /**
     * Keyed by category id; each entry holds that category's channel list.
     */
    private val tvCategoriesWithChannelsItemsCache = FastMap<List<ChannelItem>>()

    // Bundle id paired with the ids of the channels that belong to it
    private var lastBundleContentIds: Pair<Int, List<Int>>? = null

    /**
     * Searched with a linear `find` by id on every update; matches are changed in place.
     */
    private var channelsItemsCache: Sequence<ChannelItem> = emptySequence()

    /**
     * Sends the favorite flag to the server first. The cache changes only on SUCCESS, and any
     * other status returns the response with the cache untouched.
     */
    override suspend fun updateChannelFavoritesState(channelId: Int, favoritesState: Boolean): DataResult<Any> {
        val response: DataResult<Any> = (liveRepository as LiveRepositoryImpl).netSource.api.addRemoveFavoritesStateChannels(channelId, favoritesState)
        if (response.requestStatus == RequestStatus.SUCCESS) {
            channelsItemsCache.find { it.id == channelId }?.also { item ->
                item.channel = item.channel.copy(isChannelFavorite = favoritesState)
                // The catchup channel is a separate copy, so without this it would keep the old
                // favorite flag.
                item.catchupItem?.also { catchupItem ->
                    val catchupChannel = catchupItem.catchup.catchupChannel.copy(isChannelFavorite = favoritesState)
                    catchupItem.catchup.catchupChannel = catchupChannel
                }
            }
        }
        return response
    }

    /**
     * Reloads one channel from the server. The price fields for the catchup copy come from the
     * `item` argument's channel, not from the reloaded one.
     */
    override suspend fun updateChannelItem(item: ChannelItem): DataResult<ChannelItem> {
        val channelResponse = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(item.id)
        if (channelResponse.requestStatus == RequestStatus.SUCCESS) {
            val channel = channelResponse.data
            val actualItem = channelsItemsCache.find { it.id == item.id }
            actualItem?.also {
                // A successful response with null data leaves the cached channel as it was.
                if (channel != null) it.channel = channel

                item.catchupItem?.catchup?.also {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = item.channel.free,
                        priceSettings = item.channel.priceSettings,
                        purchaseInfo = item.channel.purchaseInfo
                    )
                }
            }
            // Returns the cached instance when found; otherwise the caller's item is returned
            // unchanged.
            return DataResult.success(actualItem ?: item)
        }
        // Keeps the failure status and drops any data.
        return DataResult(channelResponse.requestStatus, null)
    }

    /**
     * Same flow as updateChannelItem, but the catchup copy takes its price fields from the cached
     * item's channel after the reload.
     */
    override suspend fun updateChannelItemById(channelId: Int): DataResult<ChannelItem> {
        val channelResponse = (liveRepository as LiveRepositoryImpl).netSource.api.getSingleTvChannelById(channelId)
        if (channelResponse.requestStatus == RequestStatus.SUCCESS) {
            val channel = channelResponse.data
            val actualItem = channelsItemsCache.find { it.id == channelId }
            actualItem?.also {
                if (channel != null) it.channel = channel

                it.catchupItem?.catchup?.also {
                    it.catchupChannel = it.catchupChannel.copy(
                        free = actualItem.channel.free,
                        priceSettings = actualItem.channel.priceSettings,
                        purchaseInfo = actualItem.channel.purchaseInfo
                    )
                }
            }
            // Data is null when the id is not in the cache, even though the status is SUCCESS.
            return DataResult.success(actualItem)
        }
        return DataResult(channelResponse.requestStatus, null)
    }

    suspend fun updateChannelsByCategoriesCache(
        category: TvCategory,
        channels: List<ChannelItem>,
    ) {
        // Stamps the category LOADED with the current time in milliseconds.
        channelsWithCategoriesMutex.withLock {
            tvCategoriesWithChannelsItemsCache.set(category.id, channels)
            category.state = LoadingState.LOADED(System.currentTimeMillis())
        }
    }

    override suspend fun updateSingleBundle(item: BundleItem, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundle(item, bundleType)
        result.data?.also { bundleItem ->
            val lastBundleContentId = lastBundleContentIds
            // Only the bundle recorded in `lastBundleContentIds` spreads its purchase info. For
            // example, with (7, [1, 2]), a returned bundle 7 with purchaseInfo updates channels 1
            // and 2, while bundle 8 changes nothing.
            if (lastBundleContentId != null && bundleItem.id == lastBundleContentId.first && bundleItem.purchaseInfo != null)
                lastBundleContentId.second.forEach { channelId ->
                    channelsItemsCache.find { it.id == channelId }?.also { channelItem ->
                        channelItem.channel.purchaseInfo = bundleItem.purchaseInfo
                        // `purchaseInfo` was assigned on the existing channel object above, so the
                        // catchup copy is rebuilt from it.
                        channelItem.catchupItem?.catchup?.catchupChannel?.also { catchupChannel ->
                            val catchupChannelUpdated = catchupChannel.copy(
                                free = channelItem.channel.free,
                                priceSettings = channelItem.channel.priceSettings,
                                purchaseInfo = channelItem.channel.purchaseInfo
                            )
                            channelItem.catchupItem?.catchup?.catchupChannel = catchupChannelUpdated
                        }
                    }
                }
        }
        return result
    }

    override suspend fun updateSingleBundleById(bundleId: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = bundleRepository.updateSingleBundleById(bundleId, bundleType)
        // Needs both purchaseInfo and channelIds in the result. It uses the bundle's own channel
        // list rather than `lastBundleContentIds`.
        result.data?.purchaseInfo?.also { purchaseInfo ->
            result.data?.channelIds?.also { channelIds ->
                channelsItemsCache.filter { channelIds.contains(it.id) }
                    .forEach { channel ->
                        channel.channel = channel.channel.copy(purchaseInfo = purchaseInfo)
                        // Only purchaseInfo is copied here; free and priceSettings in the catchup
                        // copy stay as they were.
                        channel.catchupItem?.catchup?.catchupChannel?.also { catchupChannel ->
                            val catchupChannelUpdated = catchupChannel.copy(
                                purchaseInfo = purchaseInfo
                            )
                            channel.catchupItem?.catchup?.catchupChannel = catchupChannelUpdated
                        }
                    }
            }
        }
        return result
    }

    override suspend fun updateTvContent() {
        // Runs the whole refresh on the IO dispatcher.
        withContext(Dispatchers.IO) {
            updateTvContentBlock()
        }
    }

    override suspend fun updateWatchedParams(watchedTime: Long, channelId: Int) {
        val liveRepositoryImpl = liveRepository as LiveRepositoryImpl
        // When the flag is on, only the channel id goes to the server and `watchedTime` is not
        // used.
        if (AppConfigProvider.config.isRowCustomEnable) {
            liveRepositoryImpl.netSource.api.sendRecentlyWatchedChannel(channelId)
        } else {
            liveRepositoryImpl.dbSource.updateChannelWatchedData(watchedTime, channelId)
        }
    }

}
