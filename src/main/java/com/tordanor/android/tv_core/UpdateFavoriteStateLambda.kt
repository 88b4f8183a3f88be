/*
 * Saves a channel's favorite flag in the repository first, then reports the resulting state to
 * analytics, notifications and media listeners. Every later step uses that resulting value rather
 * than the requested one. If the tracked media object is this channel, it gets the update event
 * directly. Otherwise a favorite-changed event goes out through the use case's refresh path.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.formAddRemoveFavoriteEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent

class UpdateFavoriteStateLambda(private val tuc: TvUseCase, private val id: Int, private val newValue: Boolean) {
    suspend fun invoke() {
        val status = tuc.tVRepository.updateChannelFavoritesState(id, newValue)
        // On failure the favorite keeps its previous state
        val resultFavoriteValue = if (status.requestStatus == RequestStatus.SUCCESS) newValue else !newValue

        // For example, asking for true when the request fails reports false here and in every step
        // below.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
                formAddRemoveFavoriteEvent(resultFavoriteValue, id, AnalyticsContentType.TV, tuc.model.getGlobalTvState().type.defaultName, ""))
        NotificationEngine.sendFavoritesNotification(resultFavoriteValue)

        val event = TordanorMediaItemUpdateEvent.UpdateFavorite(resultFavoriteValue, id)
        tuc.mediaObjectHelper.submitEventForObject(event)

        if (tuc.mediaObjectUpdateHelper?.get()?.id == id) {
            tuc.mediaObjectUpdateHelper?.get()?.putEvent(event)
        } else {
            val commonEvent = CommonEvent.FavoriteChangedEvent(resultFavoriteValue)
            tuc.refreshEvent(commonEvent)
        }
    }
}
