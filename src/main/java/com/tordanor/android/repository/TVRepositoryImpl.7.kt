/*
 * Builds the rows of the TV main screen and loads the first page of each row, drawing on live
 * channels, catch-up, carousels and bundles. getTypesForTvMainScreen puts together an ordered list
 * of row types for each TvType and keeps it in one of three per-type caches. It reads
 * categoriesCache and tvCategoriesWithChannelsItemsCache but never fills them, so they must be
 * filled before it is called. getZeroPageContent takes one of those row types, picks a loader by
 * its kind and passes the result through validateSeeAllItem. Two small helpers cast injected
 * repositories to their concrete classes to reach database sources directly.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.getSystemTypeRecommendedChannels
import com.tordanor.android.base_core.domain.getSystemTypeTvFeatured
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl

/**
 * Implements TVRepository by delegating to the four injected repositories and caching the row
 * layout per TvType in memory.
 */
class TVRepositoryImpl(
        val liveRepository: LiveRepository,
        val catchupRepository: CatchupRepositoryImpl,
        val carouselsRepositoryImpl: CarouselsRepository,
        val bundleRepository: BundleRepository,
) : TVRepository {

    /**
     * Row list cached for TvType.Live; an empty list means the rows have not been built yet.
     */
    var typesTv: MutableList<CustomSourceType> = mutableListOf()
    var typesEpg: MutableList<CustomSourceType> = mutableListOf()
    var typesCatchups: MutableList<CustomSourceType> = mutableListOf()
    /**
     * First-screen items for each TV category, keyed by category id (the key type allows null);
     * used to drop empty categories and to decide whether the All category is shown.
     */
    val tvCategoriesWithChannelsItemsCache: FastMap<Int?, List<Any>> = FastMap()
    /**
     * Categories offered as channel rows, in display order; only read here.
     */
    val categoriesCache: ArrayList<TvCategory> = ArrayList()

    override suspend fun getTypesForTvMainScreen(
            isForceMode: Boolean,
            isOnlyGlobalCarouselse: Boolean,
            isOnlyForCatchup: Boolean,
            isNewTvMain: Boolean,
            type: TvType,
    ): List<CustomSourceType> {
        // Only a non-empty cached list is returned, so a build that produced no rows is redone on
        // every call.
        val cashedValue = when (type) {
            TvType.Live -> typesTv
            TvType.Epg -> typesEpg
            TvType.Catchup -> typesCatchups
        }

        if (cashedValue.isNotEmpty()) {
            return cashedValue
        }

        val typesResult: MutableList<CustomSourceType> = mutableListOf()
        val isEnableNewTvMain = AppConfigProvider.config.isEnableNewTvMain

        // The recommended row is fetched here only to test whether it has content; when the new TV
        // main is disabled, the row is added even if it is empty.
        if (AppConfigProvider.config.isRecommendedRowsEnable && isOnlyGlobalCarouselse) {
            val result = getCustomChannelsData(
                    customData = getSystemTypeRecommendedChannels(),
                    model = BaseRequestModel(
                            request_page_num = 0,
                            itemsCount = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW
                    ),
                    isNeedUpdate = true
            )

            if (!result.data?.content.isNullOrEmpty() || !isEnableNewTvMain) {
                typesResult.add(CustomSourceType.CustomDataType(getSystemTypeRecommendedChannels(), "TV"))
            }
        }

        var featuredResult: DataResult<Content<Any?>>? = null
        // The featured row needs all three checks: enabled on the module, isOnlyForCatchup set,
        // and available for the package.
        if (carouselsRepositoryImpl.isFeaturedTvEnableOnModule() && isOnlyForCatchup) {
            carouselsRepositoryImpl.isFeaturedCarouselAvailable().let { isEnableForPackage ->
                if (isEnableForPackage) {
                    featuredResult = carouselsRepositoryImpl.getCustomDataFeatured(getSystemTypeTvFeatured())
                }
            }
        }

        if (!featuredResult?.data?.content.isNullOrEmpty()) {
            // The featured row goes second when there is more than one row, otherwise last
            val properIndex = if (typesResult.size > 1) 1 else typesResult.size
            typesResult.add(properIndex, CustomSourceType.CustomDataType(getSystemTypeTvFeatured(), "TV"))
        }

        // Probes for bundles with a one-item request sorted by update time descending; as with
        // recommended, the bundle row is kept without content only when the new TV main is
        // disabled.
        if (isForceMode && AppConfigProvider.config.isVersionMore2) {
            val result = getBundles(
                    ChannelsBundleRequestModel(0, 1, BaseSortByValues.UPDATEDTIME.value, BaseSortOrderValues.DESC.value, null)
            )

            if (!result.data?.content.isNullOrEmpty() || !isEnableNewTvMain) {
                typesResult.add(generateTvBundleCustomType())
            }
        }

        // A category is dropped if the new TV main is enabled and it has no cached items, or if
        // either new-main flag is set and it is the All category, which is then handled separately
        // below.
        val filteredCategories = categoriesCache.filter {
            val needCheckForEmpty = isEnableNewTvMain && tvCategoriesWithChannelsItemsCache[it.id].isNullOrEmpty()
            val withoutAllCategory = (isEnableNewTvMain || isNewTvMain) && (it.id == SpecialCategoryHelper.getAllCategory().id)

            !(withoutAllCategory || needCheckForEmpty)
        }

        filteredCategories.forEach { category ->
            typesResult.add(CustomSourceType.CustomCategoryType(null, category, CustomContentType.TvChannel, Style(size = PosterSize.S, orientation = PosterOrientation.Horizontal), "TV"))
        }

        // The All category is put at index 0 only when it has cached items, so it comes before
        // recommended, featured and bundle rows.
        if (isEnableNewTvMain || isNewTvMain) {
            val categoriesItems = tvCategoriesWithChannelsItemsCache[SpecialCategoryHelper.getAllCategory().id]
            if (!categoriesItems.isNullOrEmpty()) {
                typesResult.add(0, CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.getAllCategory(), CustomContentType.TvChannel, Style(size = PosterSize.S, orientation = PosterOrientation.Horizontal), "TV"))
            }
        }

        // The list that is returned is the same instance stored in the cache for this type.
        when (type) {
            TvType.Live -> typesTv = typesResult
            TvType.Epg -> typesEpg = typesResult
            TvType.Catchup -> typesCatchups = typesResult
        }
        return typesResult
    }

    /**
     * Loads page 0 of one row, choosing the source by the row's kind; unknown kinds get an empty
     * Content marked hasMore.
     */
    override suspend fun getZeroPageContent(customSourceType: SourceDataType, notProcessRowsCount: Int, isOnlyForCatchup: Boolean, searchData: SearchData?): DataResult<Content<Any>> {
        val content: Content<Any>? = when (customSourceType) {
            is CustomSourceType.CustomCategoryType -> {
                val itemsForCategory = when (val category = customSourceType.category) {
                    is TvCategory -> getChannelForCategory(category)
                    else -> listOf<Any>()
                }
                // For example, with a row limit of 20 and 35 channels, the row gets 20 items,
                // offset 20, totalCount 35 and hasMore true; with 12 channels it gets 12, offset
                // 12 and hasMore false.
                val zeroPageCount = itemsForCategory.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
                Content(contentList = zeroPageCount, offset = zeroPageCount.size, totalCount = itemsForCategory.size, hasMore = itemsForCategory.size > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW)
            }
            is CustomSourceType.CustomDataType -> {
                // Featured rows are read from the carousel repository and turned into channel
                // items; hasMore, limit 1 and needCount are set no matter how many items were
                // found.
                if (customSourceType.customData.isFeaturedCrutch) {
                    val featuredList = carouselsRepositoryImpl
                            .getCustomDataFeatured(customSourceType.customData)?.data?.content ?: listOf()
                    val converted = getChannelsItemsByChannel(
                            featuredList,
                            isNeedUpdate = true
                    )
                    Content(contentList = converted, hasMore = true, limit = 1, totalCount = converted.size, needCount = true, offset = converted.size)
                } else {
                    // Other custom rows are requested with notProcessRowsCount as the page size,
                    // not the fixed home-row limit used for categories.
                    getCustomChannelsData(
                            customData = customSourceType.customData,
                            model = BaseRequestModel(request_page_num = 0, itemsCount = notProcessRowsCount),
                            isNeedUpdate = true
                    ).data
                }
            }

            is CustomSourceType.CustomBundleType -> {
                val customData = customSourceType.customData
                bundleRepository.getCustomBundlesData(
                        customData = customData,
                        model = BaseRequestModel(request_page_num = 0, itemsCount = notProcessRowsCount),
                ).data
            }

            is SourceDataType.TvPurchasedType -> {
                // Purchased and rented rows use the same call and differ only in the fourth
                // argument, true here and false for rented.
                getLibraryItemsForChannels(
                        0,
                        notProcessRowsCount,
                        true,
                        true,
                        true
                ).data
            }

            is SourceDataType.TvRentedType -> {
                getLibraryItemsForChannels(
                        0,
                        notProcessRowsCount,
                        true,
                        false,
                        true
                ).data
            }
            else -> Content(offset = null, totalCount = null, hasMore = true)
        }
        // Every branch is wrapped as a success, even when its content is null, before
        // validateSeeAllItem adjusts the result for the row.
        return validateSeeAllItem(result = DataResult.success(content), customSourceType, isOnlyForCatchup)
    }

    /**
     * Writes straight to the catch-up database source; the cast throws ClassCastException if the
     * repository's jobs source is of another type.
     */
    override fun insertRecentlyWatchedCatchup(tvChannelId: Int, catchupProgramme: CatchupProgramme, catchupChannel: CatchupChannel, nowTime: Long) {
        (catchupRepository.internalDataSource.jobs as CatchupDbSource)
                .insertRecentlyWatchedProgramme(catchupChannel, tvChannelId, catchupProgramme, nowTime)
    }

    /**
     * Asks the live database whether the channels table is empty, which requires liveRepository to
     * be a LiveRepositoryImpl; otherwise the cast throws.
     */
    override fun isTvChannelsCacheEmpty(): Boolean {
        return (liveRepository as LiveRepositoryImpl).dbSource.isTvChannelsTableEmpty()
    }
}
