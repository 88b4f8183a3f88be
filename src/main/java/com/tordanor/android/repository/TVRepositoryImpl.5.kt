/*
 * Builds TV category lists, catchup programme lists and stream URLs by combining a live
 * repository, a carousels repository and two in-memory caches. The category methods first add
 * optional special categories (recommended, bundle, featured), gated by app config, carousel
 * availability and the caller's flags. They then append the cached regular categories and drop any
 * category with nothing to show. Results depend on what both caches hold at call time, since they
 * are only read here.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.getSystemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.getSystemTypeTvFeatured
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.getSmartCatchupList
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

class TVRepositoryImpl(
        private val liveRepository: LiveRepository,
        private val carouselsRepositoryImpl: CarouselsRepository,
) : TVRepository {

    /**
     * Regular categories, appended after the special ones, so their order sets the order of the
     * returned list.
     */
    private val categoriesCache: ArrayList<TvCategory> = ArrayList()
    /**
     * Channel lists keyed by category id; a missing key or an empty list makes that category be
     * dropped from both category lists.
     */
    private val tvCategoriesWithChannelsItemsCache = FastMap<Int, List<ChannelItem>>()

    override suspend fun getSmartCatchupsForChannel(
            itemCategory: ChannelItem,
            withRange: Boolean,
            isSmart: Boolean
    ): Any {
        // With withRange the window runs from EPG_RANGE_BEFORE_DAYS before today's start to
        // EPG_RANGE_AFTER_DAYS after today's end; without it both offsets are 0, so the window is
        // just the current day.
        val time = DateFormatUtilsProvider.getUtils().getEndOfCurrentDayTimePlusDaysInMillisWithOfset(if (withRange) ConfigValues.EPG_RANGE_AFTER_DAYS else 0)
        val startTime = DateFormatUtilsProvider.getUtils().getStartOfCurrentDayTimeMinusDaysInMillisWithOfset(if (withRange) ConfigValues.EPG_RANGE_BEFORE_DAYS else 0)

        // Both refreshes run before the list is built, so the result is computed from the
        // channel's updated data.
        refreshEpgForChannels(listOf(itemCategory), false)
        refreshProgrammsForCatchup(itemCategory)
        return itemCategory.getSmartCatchupList(time, startTime, isSmart)
    }

    override suspend fun getTVUrl(
            channelId: Int,
            time: Long,
            isArchive: Boolean,
            type: RewindType
    ): Any {
        // The cast gives access to netSource through the concrete type; any other LiveRepository
        // implementation makes it throw ClassCastException.
        liveRepository as LiveRepositoryImpl
        return liveRepository.netSource.api.getTvUrlNew(channelId, time, isArchive, type)
    }

    override suspend fun getTvCategoryList(withBundle: Boolean, withRecommended: Boolean, withFeatured: Boolean, ): Any {
        val tempCategories = ArrayList<TvCategory>()
        // Resulting order is recommended, bundle, featured, then cached categories.
        if (AppConfigProvider.config.isRecommendedRowsEnable && withRecommended) tempCategories.add(SpecialCategoryHelper.getRecommendedTvCategory())
        if (AppConfigProvider.config.isVersionMore2 && withBundle) tempCategories.add(SpecialCategoryHelper.getBundleTvCategory())
        // Featured data is fetched whenever the carousel is available. The category is added only
        // if its content is non-null and non-empty and withFeatured is set.
        if (carouselsRepositoryImpl.isFeaturedCarouselAvailable()) carouselsRepositoryImpl.getCustomDataFeatured(getSystemTypeTvFeatured())?.data?.content?.let {
            if (it.isNotEmpty() && withFeatured) tempCategories.add(SpecialCategoryHelper.getTvFeaturedCategory())
        }
        tempCategories.addAll(categoriesCache)
        val tempCategories2 = ArrayList<TvCategory>()
        // Keep only categories that actually have content to show
        for (category in tempCategories) {
            // Bundle presence is probed with a request of 0, 1, sorted by updated time descending.
            // Null data or content counts as empty. The unchecked cast throws if the call returns
            // something other than a DataResult.
            val channels = if (category.id == SpecialCategoryHelper.getBundleTvCategory().id) {
                (getBundles(ChannelsBundleRequestModel(0, 1, BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value, null)) as DataResult<Content>).data?.content?.run { this.isNotEmpty() } ?: false
            } else if (category.id == SpecialCategoryHelper.getRecommendedTvCategory().id) {
                (getCustomChannelsData(getSystemTypeRecommendedChannels(), BaseRequestModel(0, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW), false) as DataResult<Content>).data?.content?.run {
                    this.isNotEmpty()
                } ?: false
            } else {
                // Ordinary categories are kept only when the cache holds a non-empty list; an
                // unknown id gives false.
                val channels = tvCategoriesWithChannelsItemsCache[category.id]
                channels?.isNotEmpty() ?: false
            }
            if (channels) tempCategories2.add(category)
        }
        // Status is always SUCCESS here, even when every category is filtered out and the list is
        // empty.
        return DataResult(RequestStatus.SUCCESS, tempCategories2)
    }

    override suspend fun getTvCategoryListForCatchups(withBundle: Boolean, withRecommended: Boolean, withFeatured: Boolean): Any {
        val tempCategories = ArrayList<TvCategory>()
        if (carouselsRepositoryImpl.isFeaturedCarouselAvailable()) carouselsRepositoryImpl.getCustomDataFeatured(getSystemTypeTvFeatured())?.data?.content?.let {
            if (it.isNotEmpty() && withFeatured) tempCategories.add(SpecialCategoryHelper.getTvFeaturedCategory())
        }
        tempCategories.addAll(categoriesCache)

        val tempCategories2 = ArrayList<TvCategory>()
        // Keep only categories with at least one channel that has catchup
        tempCategories.forEach { category ->
            val channels = tvCategoriesWithChannelsItemsCache[category.id]
            if (channels?.isNotEmpty() ?: false) {
                channels?.run {
                    // A category survives only if at least one of its cached channels has a
                    // non-null catchupItem. The featured category, too, needs a cache entry under
                    // its id.
                    if (this.any { it.catchupItem != null }) tempCategories2.add(category)
                }
            }
        }
        return DataResult(RequestStatus.SUCCESS, tempCategories2)
    }

}
