/*
 * Resolves a SourceDataType into a list of ChannelItems by branching on its subtype: library
 * purchases and rentals, a text search over the channel cache, single items, categories, custom
 * carousel data, banners, recommendations and bundles. Each branch fills one list, which is
 * wrapped in a DataResult. Searches also copy their hits into the shared currentSearchList, and
 * recommendations are memoized by the hash of their query data. getTypeIfValid hides featured and
 * bundle types when app config turns them off.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvFeatured
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.recomendation.RecommendedUtils
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory

/**
 * The constructor lists are shared mutable state: currentSearchList is refilled by searches,
 * channelsItemsCache's count sets the page size for library and custom-data requests, and
 * categoriesCache decides whether a banner category resolves.
 */
class TVRepositoryImpl(
    private val carouselsRepositoryImpl: CarouselsRepository,
    private val currentSearchList: ArrayList<ChannelItem>,
    private var channelsItemsCache: Sequence<ChannelItem>,
    private val categoriesCache: ArrayList<TvCategory>,
) : TVRepository {

    /**
     * Holds a single entry: the query-data hash (0 when the query data is null) and the last
     * successful recommendation list. Each new successful fetch replaces it.
     */
    private var recommendationCache: Pair<Int, List<ChannelItem>>? = null

    override suspend fun getTvChannels(type: SourceDataType): DataResult<List<ChannelItem>?> {
        // Cleared on every call, so after any non-search type the list is left empty.
        currentSearchList.clear()
        // Every return in this method carries SUCCESS; a failure in a helper shows up only as null
        // or empty data.
        val status = RequestStatus.SUCCESS
        val channelItemsList: List<ChannelItem>? = when (type) {
            is SourceDataType.TvPurchasedType -> {
                // Asks for the whole cache in one page (offset 0, size equal to the cached channel
                // count). This call differs from the rented branch only in its second flag.
                getLibraryItemsForChannels(0, channelsItemsCache.count(), true, true, false).data?.content
            }

            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(0, channelsItemsCache.count(), true, false, false).data?.content
            }

            is CustomSourceType.CustomSearchType -> {
                // A channel matches if searchText occurs, ignoring case, in its current-language
                // name, display name, localized name or description. For example, "news" matches
                // "World NEWS". A null searchText matches nothing. Hits are sorted by name.
                val result =
                    channelsItemsCache.filter {
                        ((type.searchText?.let { st -> it.nameCurrentLanguage.contains(st, true) }
                            ?: false) || (type.searchText?.let { st -> it.displayName.contains(st, true) }
                            ?: false) || (type.searchText?.let { st -> it.localizedName.contains(st, true) } ?: false)) || ((type.searchText?.let { st -> it.description.contains(st, true) }
                            ?.or(false) ?: false))
                    }.sortedWith(compareBy { it.name })
                for (value in result) {
                    currentSearchList.add(value)
                }
                result.toList()
            }

            is CustomSourceType.SingleItemType -> {
                // Only a ChannelItem payload yields a one-item list; any other payload gives an
                // empty list.
                when (type.item) {
                    is ChannelItem -> listOf(type.item as ChannelItem)
                    else -> listOf()
                }
            }

            is CustomSourceType.CustomCategoryType -> {
                (type.category as? TvCategory)?.let { getChannelForCategory(category = it) }
            }

            is CustomSourceType.CustomDataType -> {
                if (type.customData.isFeaturedCrutch) {
                    // If the carousel returns null content, an empty list is mapped instead.
                    carouselsRepositoryImpl.getCustomDataFeatured(type.customData)?.data?.content.let { getChannelsItemsByChannel(it ?: listOf(), false) }
                } else {
                    getCustomChannelsData(
                        type.customData,
                        BaseRequestModel(0, channelsItemsCache.count()),
                        false).data?.content
                }
            }

            is CustomSourceType.CustomBannerType -> {
                val bannerType = getBannerTypeByName(type.bannerItem?.contentType)
                val bannerContent: BaseNameEntity? = type.bannerItem?.content
                if (bannerType == BannersType.TV_CATEGORY && type.bannerItem != null && bannerContent is TvCategory) {
                    // With no cached categories, a category banner returns null data straight
                    // away.
                    if (categoriesCache.isNullOrEmpty()) {
                        return DataResult(status, null)
                    }
                    // The banner resolves only when its category id is present in the cache. The
                    // function returns directly from inside the loop; if no id matches, the branch
                    // yields null.
                    for (category in categoriesCache) {
                        if (category.id == bannerContent.id) {
                            return DataResult(status, getChannelForCategory(category = bannerContent))
                        }
                    }
                    null
                } else {
                    when (bannerContent) {
                        is ChannelItem -> listOf(bannerContent)
                        else -> listOf()
                    }
                }
            }

            is CustomSourceType.CustomRecommendedType -> {
                // Reuse cached recommendations while the query data is unchanged
                val cachedList = recommendationCache?.takeIf { it.first == (type.recommendedQueryData?.hashCode() ?: 0) }?.second
                // On a hit, for example the same query list requested twice, the cached list is
                // returned and getRecommendedChannels is not called.
                cachedList ?: run {
                    val channelsInput = type.recommendedQueryData?.filterIsInstance(ChannelItem::class.java) ?: listOf()
                    // How many recommendations to request depends on how many channels are in the
                    // query.
                    val count = RecommendedUtils.countRecommendations(channelsInput.size)

                    val result = getRecommendedChannels(channelsInput, count)
                    if (result.requestStatus == RequestStatus.SUCCESS) {
                        val content = result.data?.content
                        if (content != null) {
                            // Only non-null content from a successful request is cached. A failed
                            // request returns an empty list and leaves the cache as it was.
                            recommendationCache = Pair(type.recommendedQueryData?.hashCode() ?: 0, content)
                        }
                        result.data?.content
                    } else {
                        listOf()
                    }
                }
            }

            is CustomSourceType.CustomBundleType -> getBundleContentForChannels(0, type.bundleItem?.contentQuantity ?: 200, type.bundleItem?.id ?: 0).data?.content

            else -> {
                // Any other type is mapped to its TV category and loaded from there.
                getChannelForCategory(category = getCategoryFromTypeTv(type = type))
            }
        }
        return DataResult(requestStatus = status, data = channelItemsList)
    }

    override fun getTypeIfValid(type: SourceDataType): SourceDataType? {
        // Returning null marks the type as unavailable: featured needs isFeaturedEnabled, and
        // bundles need isVersionMore2.
        if (type.typeId == systemTypeTvFeatured.id && !AppConfigProvider.config.isFeaturedEnabled) return null
        if (type.typeId == systemTypeTvBundles.id && !AppConfigProvider.config.isVersionMore2) return null
        return type
    }

}
