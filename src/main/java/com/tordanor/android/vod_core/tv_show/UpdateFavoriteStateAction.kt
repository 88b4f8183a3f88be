/*
 * Sends a favorite toggle for a TV show to the repository and spreads the outcome to each place
 * that shows the flag. The final value is the requested one on success and its opposite on
 * failure. That value goes into the passed item, or into the matching TvShow in each favorites
 * paging storage. It then drives a notification, an analytics event and a media-object event. Last
 * comes either a direct event to the held update helper or a broadcast FavoriteChangedEvent.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.formAddRemoveFavoriteEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.systemTypeTvShowFavorite
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.dataType

/**
 * item may be null; the paging storages are then searched by itemId instead.
 */
internal class UpdateFavoriteStateAction(val tvShowUseCase: TvShowUseCase, val itemId: Int, val newValue: Boolean, val item: TvShow?) {

    suspend operator fun invoke() {
        val responseResult = try {
            tvShowUseCase.repository.addRemoveToFavoriteTvShow(itemId, newValue)
        } catch (e: Exception) {
            // Any exception counts as a failed request, so the flag is reverted below.
            DataResult.error(e.message, null, e)
        }
        // On failure the favorite flag goes back to its previous value
        val editResult: Boolean = if (responseResult.requestStatus == RequestStatus.SUCCESS) {
            newValue
        } else {
            // For example, asking for true and failing gives false.
            !newValue
        }
        if (item == null) {
            // Storages are picked by the favorites type's localized title key, so only favorites
            // lists are edited here.
            tvShowUseCase.pagingEngine?.pagingObjectsStorage?.let { storage ->
                val favoritesStorages = storage.filter {
                    val dataType = it.value.dataType
                    dataType?.localizedTitleKey == systemTypeTvShowFavorite.localizedTitleKey
                }

                favoritesStorages.forEach {
                    // In each matching storage, only the first entry with this id is updated.
                    val target = it.value.dataList.firstOrNull { it is BaseIdEntity && it.id == itemId }
                    if (target is TvShow) {
                        target.isFavorite = editResult
                    }
                }
            }
        }

        // A passed item is updated directly, and the paging storages are left as they are.
        item?.isFavorite = editResult

        NotificationEngine.sendFavoritesNotification(editResult)
        // The event carries the final value, so a failed add is logged as a removal; with no item,
        // the name sent is empty.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            formAddRemoveFavoriteEvent(
                editResult,
                itemId,
                AnalyticsContentType.TvShow,
                tvShowUseCase.model.getTvShowGlobalState().type.defaultName,
                item?.name ?: ""
            )
        )

        val tordanorUpdateEevent = TordanorMediaItemUpdateEvent.UpdateFavorite(editResult, itemId)
        // The event is tagged with the show id, as a string under the key tvShowId.
        tvShowUseCase.mediaObjectHelper.submitEventForObject(tordanorUpdateEevent, mapOf<String, String>(Pair<String, String>("tvShowId", itemId.toString())))
        // The held helper must be a TvShowTordanorMediaUpdateHelper or null; any other type throws
        // here. A helper tracking this show gets the event directly, otherwise a
        // FavoriteChangedEvent is broadcast.
        val currentTordanorUpdateTarget = tvShowUseCase.mediaObjectUpdateHelper?.get() as TvShowTordanorMediaUpdateHelper?
        if (currentTordanorUpdateTarget != null && currentTordanorUpdateTarget.tvShowId == itemId) {
            currentTordanorUpdateTarget.putEvent(tordanorUpdateEevent)
        } else {
            val notificationEvent = CommonEvent.FavoriteChangedEvent(editResult)
            tvShowUseCase.refreshEvent(notificationEvent)
        }
    }
}
