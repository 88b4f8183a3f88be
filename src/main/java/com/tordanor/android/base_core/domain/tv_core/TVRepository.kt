/*
 * Declares the operations a TV data source offers: channels, categories, bundles, catch-up
 * programmes, EPG items, playback URLs and cached timestamps. Fallible loads mostly return a
 * DataResult wrapper, while synchronous lookups such as getChannelItemById or
 * getCatchupByChannelId return a nullable value, so callers handle both styles. Only the suspend
 * members need a coroutine; the plain functions can be called directly. Several operations come in
 * pairs taking either a full object or an id, such as updateSingleBundle and
 * updateSingleBundleById.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.ChannelsBundleRequestModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl

interface TVRepository {

    /**
     * Unlike getBundles, this returns a plain list with no DataResult wrapper, so its signature
     * carries no error state.
     */
    suspend fun getCarouselFeaturedChannelsItems(): List<ChannelItem>
    suspend fun getBundles(
        request: ChannelsBundleRequestModel,
    ): DataResult<Content<BundleItem>>

    suspend fun getSingleBundleItemById(
        id: Int,
        type: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem>

    suspend fun updateSingleBundle(
        bundle: BundleItem,
        type: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem>

    suspend fun updateSingleBundleById(
        id: Int,
        type: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem>

    /**
     * The list parameter is nullable and the function does not suspend, so implementations must
     * accept null and run outside a coroutine.
     */
    fun setUpCatchupsData(catchups: List<Catchup>?)

    suspend fun getAvailableCatchups(): DataResult<List<Catchup>>

    suspend fun getAvailableCatchupsByCategoryId(categoryId: Int): DataResult<List<Catchup>>

    /**
     * Synchronous lookup whose result is nullable, so callers must handle a missing item for the
     * given channel id.
     */
    fun getCatchupByChannelId(channelId: Int): CatchupItem?

    suspend fun refreshCatchups(): DataResult<List<Catchup>>

    suspend fun getRecentlyWatchedCatchupProgramms(): DataResult<List<CatchupDashboardItem>>

    suspend fun getProgrammesCatchUpUrl(
        epgId: Int,
        programmeId: Int,
        offset: Int,
    ): DataResult<CatchUpUrl>

    /**
     * epgId is a Long here, while getProgrammesCatchUpUrl takes epgId as an Int, so callers moving
     * a value between the two must convert it; the function returns nothing, so the caller gets no
     * result to check.
     */
    fun insertRecentlyWatchedCatchup(
        groupId: Int,
        catchupProgramme: CatchupProgramme,
        catchup: CatchupChannel,
        epgId: Long
    )

    /**
     * The result maps Long keys to programme lists; refreshCatchupProgrammsByChannelId returns the
     * same shape but takes only the channel id.
     */
    suspend fun refreshProgrammsForCatchup(
        channel: ChannelItem,
    ): DataResult<Map<Long, List<CatchupProgramme>>>

    suspend fun refreshCatchupProgrammsByChannelId(
        channelId: Int,
    ): DataResult<Map<Long, List<CatchupProgramme>>>

    fun getAllPurchasedBundlesNames(): String

    /**
     * All three flags default to true, so calling getTvCategoryList() with no arguments asks for
     * the all, favourites and hidden-channel options together.
     */
    suspend fun getTvCategoryList(
        includeAllCategory: Boolean = true,
        includeFavorites: Boolean = true,
        includeHiddenChannels: Boolean = true
    ): DataResult<List<TvCategory>>

    /**
     * Same flags as getTvCategoryList but without defaults, so every call must pass all three.
     */
    suspend fun getTvCategoryListForCatchups(
        includeAllCategory: Boolean,
        includeFavorites: Boolean,
        includeHiddenChannels: Boolean
    ): DataResult<List<TvCategory>>

    fun getAllCategory(): TvCategory

    fun getCategorySize(sourceType: SourceDataType): Int

    fun getLastIndexForCurrentcategory(sourceType: SourceDataType): Int

    fun getItemPosition(channel: ChannelItem, sourceDataType: SourceDataType): Int

    fun getChannelItemByPosition(position: Int, sourceType: SourceDataType): ChannelItem?

    fun getLatestChannelItem(number: String?, category: TvCategory?): ChannelItem?

    fun getChannelItemById(id: Int): ChannelItem?

    suspend fun updateChannelItem(channel: ChannelItem): DataResult<ChannelItem>

    suspend fun updateChannelItemById(id: Int): DataResult<ChannelItem>

    /**
     * The result pairs a SourceDataType with a nullable channel, so the caller still receives a
     * source type even when no channel is found.
     */
    suspend fun getChannelItemByNumber(
        number: String?,
        category: TvCategory?,
        positionInCategory: Int,
        exactLength: Boolean,
        sourceType: SourceDataType
    ): Pair<SourceDataType, ChannelItem?>

    /**
     * The payload type is Any?, so callers get no typed value back, only the DataResult itself.
     */
    suspend fun updateChannelFavoritesState(
        channelId: Int,
        isFavorite: Boolean
    ): DataResult<Any?>

    suspend fun getChannelsByTypeWithModel(
        sourceType: SourceDataType,
        model: BaseRequestModel
    ): DataResult<Content<ChannelItem>>

    suspend fun getRecommendedChannels(
        categories: List<BaseNameEntity>?,
        limitSize: Int
    ): DataResult<Content<ChannelItem>>

    suspend fun getMostWatchedChannels(): List<ChannelItem>

    suspend fun getRecentlyWatchedItems(): List<ChannelItem>

    suspend fun getChannelsItemsByChannel(
        channels: List<BaseChannel>,
        forceUpdate: Boolean
    ): List<ChannelItem>

    suspend fun getCustomChannelsData(
        customSource: CustomData,
        model: BaseRequestModel,
        forceUpdate: Boolean,
    ): DataResult<Content<ChannelItem>>

    suspend fun getEpgItemsByBaseChannels(channels: List<BaseChannel>): DataResult<List<EpgItem>>

    /**
     * rewindType is nullable, so callers may pass null; timeZone is passed as a Long.
     */
    suspend fun getTVUrl(
        channelId: Int,
        timeZone: Long,
        isUpdate: Boolean,
        rewindType: RewindType?
    ): DataResult<TVUrl>

    suspend fun getZeroPageContent(
        sourceType: SourceDataType,
        positionInCategory: Int,
        exactLength: Boolean,
        searchData: SearchData?,
    ): DataResult<Content<BaseNameEntity>>

    /**
     * The star-projected DataResult lets callers inspect the result but not rely on any payload
     * type.
     */
    suspend fun updateTvContent(): DataResult<*>

    /**
     * Both direction flags default to false, so a call with only the channel passes neither
     * backward nor forward.
     */
    suspend fun getSmartCatchupsForChannel(
        baseChannel: ChannelItem,
        isBackward: Boolean = false,
        isForward: Boolean = false
    ): List<SmartCatchUpProgrammeItem>

    suspend fun updateWatchedParams(epgId: Long, channelId: Int)

    /**
     * Read counterpart of saveLastUpdateTvContentDBTime; both use a Long time value and neither
     * suspends.
     */
    fun getLastUpdateTvContentDBTime(): Long

    fun saveLastUpdateTvContentDBTime(time: Long)

    suspend fun getTvChannels(sourceType: SourceDataType): DataResult<List<ChannelItem>>

    /**
     * Non-suspending check, so it can be called before deciding whether to run the suspend
     * getTvChannels.
     */
    fun isTvChannelsCacheEmpty(): Boolean

    suspend fun getLibraryItemsForChannels(
        page: Int,
        limit: Int,
        isLoadFavorites: Boolean,
        isLoadWatched: Boolean,
        isLoadHideChannels: Boolean,
    ): DataResult<Content<ChannelItem>>

    suspend fun refreshChannelsPageByItems(
        items: List<ChannelItem>,
    ): DataResult<List<ChannelItem>>

    fun clearAll()

    fun clearCache()

    /**
     * The four visibility flags and the TvType together are the only inputs from which the list of
     * source types is built.
     */
    suspend fun getTypesForTvMainScreen(
        isContinueShown: Boolean,
        isFavoritesChannelsShown: Boolean,
        isTVChannelsShown: Boolean,
        isRemoteCategoryShown: Boolean,
        tvType: TvType
    ): List<SourceDataType>

    /**
     * Returns either a SourceDataType or null, so callers must handle the null case before using
     * the result.
     */
    fun getTypeIfValid(
        sourceType: SourceDataType
    ): SourceDataType?

    fun saveLatestTVChannelId(id: Int)

    /**
     * Takes the time as a Long and returns nothing, so the caller gets no confirmation that it was
     * stored.
     */
    fun setLastIncorrectPinCodeTime(time: Long)
}
