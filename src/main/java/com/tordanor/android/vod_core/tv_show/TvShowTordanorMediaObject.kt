/*
 * A TV-show episode or trailer as a playable media item. It maps the show-specific constructor
 * arguments onto the generic TordanorMediaObject fields and sends navigation, favorites, playback
 * progress and URL requests to the injected DataController. Each call builds its key or params
 * object from mediaAnalyticId, showId and seasonId, so the controller identifies the item by these
 * three ids. Trailers and read-only items do not save progress, but they still run the caller's
 * post action.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.sharing.generateSharePostfix
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl
import kotlinx.coroutines.launch

/**
 * Null metadata values become empty strings, a null subTitle becomes an empty externalId, and
 * isSeen is used as the initial favorite state.
 */
class TvShowTordanorMediaObject(
    helper: TvShowTordanorMediaUpdateHelper?,
    isEnabled: Boolean,
    isHidden: Boolean,
    isReadOnly: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    mediaAnalyticId: Int,
    mediaStatisticsType: MediaStatisticsType,
    posterUrl: String,
    posterLandscapeUrl: String,
    streamType: StreamType.Vod,
    subtitle: String?,
    trailer: Boolean,
    storageKey: String,
    override val dataController: DataController,
    val showId: Int,
    val seasonId: Int?,
    latestPosition: Long,
    isSeen: Boolean,
    mediaInfo: Map<String, String?>,
    isRestricted: Boolean,
    subTitle: String?,
    dispatcherProvider: DispatcherProvider
) : TordanorMediaObject(
    updateHelper = helper,
    isPaidContent = isEnabled,
    isBlocked = isHidden,
    isLockedByDefault = isReadOnly,
    contentTitle = contentTitle,
    contentOpenFrom = contentOpenFrom,
    mediaAnalyticId = mediaAnalyticId,
    mediaStatisticsType = mediaStatisticsType,
    posterUrl = posterUrl,
    posterLandscapeUrl = posterLandscapeUrl,
    streamType = streamType,
    contentDescription = subtitle,
    isTrailer = trailer,
    subName = "",
    // Trailers always start from the beginning
    latestPosition = if (trailer) 0L else latestPosition,
    initialFavorite = isSeen,
    storageKey = storageKey,
    dataController = dataController,
    metadata = mediaInfo.mapValues { it.value.orEmpty() },
    isAutoSelect = isRestricted,
    externalId = subTitle ?: "",
    dispatcherProvider = dispatcherProvider
) {

    // Builds a new TvShowMediaItemData key on every call, so the lookup always uses the current
    // ids and storageKey.
    override fun getMediaObjectPositionParams(): MediaObjectPositionParams? {
        return dataController.getMediaObjectPositionParams(
            TvShowMediaItemData(mediaAnalyticId, showId, seasonId, storageKey)
        )
    }

    // Neighbour lookup is keyed by the same four values and may return null.
    override fun getNextMediaObject(): TordanorMediaObject? {
        return dataController.getNextMediaObject(
            TvShowMediaItemData(mediaAnalyticId, showId, seasonId, storageKey)
        )
    }

    override fun getPreviousMediaObject(): TordanorMediaObject? {
        return dataController.getPreviousMediaObject(
            TvShowMediaItemData(mediaAnalyticId, showId, seasonId, storageKey)
        )
    }

    override fun updateFavorite(isFavorite: Boolean) {
        // Favorites are keyed by showId only, so seasonId and mediaAnalyticId do not affect which
        // entry is updated.
        dataController.updateFavorite(showId, isFavorite)
    }

    override fun updateItemPlayingData(position: Long, duration: Long, isCompleted: Boolean, postAction: (suspend () -> Unit)?) {
        // Progress is sent only when the item is neither a trailer nor locked by default; in the
        // other branch postAction is launched on scope, so the caller's follow-up still runs.
        if (!isTrailer && !isLockedByDefault) {
            dataController.updateItemPlayingData(
                TvShowPlayingDataParams(showId, seasonId, mediaAnalyticId, position, duration, isCompleted, isTrailer),
                postAction
            )
        } else {
            scope.launch {
                postAction?.invoke()
            }
        }
    }

    override suspend fun requestUrl() {
        // The access check runs first, and on failure the controller is never asked for a URL.
        if (!isAccessEnable()) {
            accessingFailed()
            return
        }
        handlerUrlResult(dataController.requestUrl(TvShowRequestUrlParams(mediaAnalyticId, showId, seasonId, isTrailer)))
    }

    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        // The response data is cast to TvShowUrl?, so null data passes through, while a value of
        // another type would throw ClassCastException.
        return SimpleMediaData(dataController.requestUrl(TvShowRequestUrlParams(mediaAnalyticId, showId, seasonId, isTrailer)).data as TvShowUrl?, mediaAnalyticId, latestPosition)
    }

    override fun provideTitle(): String {
        // Reads the title from metadata, where missing values were already turned into empty
        // strings, and falls back to "" when the key is absent.
        return metadata["title"] as String? ?: ""
    }

    override fun checkDeepParams(deepParams: Map<String, String>): Boolean {
        // With showId 12 and seasonId 3, {tvShowId=12} and {tvShowId=12, SeasonId=3} match, but
        // {tvShowId=12, SeasonId=4} does not. A null seasonId compares as the string "null".
        return showId.toString() == deepParams["tvShowId"] && (deepParams["SeasonId"] == null || deepParams["SeasonId"] == seasonId.toString())
    }

    override fun getPostfixForSharing(): String {
        return generateSharePostfix(metadata["seasonDisplayNumber"] as String?, metadata["episodeDisplayNumber"] as String?)
    }

    override fun isItemLocked(itemId: Int?): Boolean {
        // The item is unlocked only for its own showId or mediaAnalyticId, so a null itemId is
        // always locked.
        return itemId != showId && itemId != mediaAnalyticId
    }
}
