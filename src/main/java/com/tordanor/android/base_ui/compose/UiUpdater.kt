package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One per screen: its view model posts the events of its use case here, and the composables of
 * the screen (reached through LocalUiUpdater) collect the item updates they concern.
 */
class UiUpdater {
    private val _updatedItemFlow = MutableSharedFlow<UpdateEvent>()
    val updatedItemFlow: SharedFlow<UpdateEvent> = _updatedItemFlow.asSharedFlow()

    /**
     * Turns a payment refresh into an item update and hands a feature's own result (a channel
     * search result) on as an update of that item; other events change no shown item. A refresh
     * with a shopping cart is a how-to-watch result; a bundle refreshes the channels, shows and
     * movies it holds.
     */
    suspend fun postEvent(event: Event) {
        if (event is CommonEvent.InternalFeatureEvent) _updatedItemFlow.emit(UpdateEvent.UpdateItem(event.baseIdEntity))
        if (event !is CommonEvent.RefreshPaymentStateEvent) return
        val item = event.item ?: return
        when {
            event.shoppingCartToken != null ->
                _updatedItemFlow.emit(UpdateEvent.UpdateHowToWatchResult(item, event.shoppingCartToken))

            item is BundleItem -> {
                val parentType = BundleItem::class.java.toString()
                val contents = listOf(
                    ChannelItem::class.java.toString() to item.channelIds.orEmpty(),
                    TvShow::class.java.toString() to item.tvShowIds.orEmpty(),
                    Movie::class.java.toString() to item.vodIds.orEmpty(),
                ).filter { it.second.isNotEmpty() }
                if (contents.isEmpty()) {
                    _updatedItemFlow.emit(UpdateEvent.UpdateBulkDto(item, parentType, parentType, emptyList()))
                }
                contents.forEach { (typeValue, ids) ->
                    _updatedItemFlow.emit(UpdateEvent.UpdateBulkDto(item, typeValue, parentType, ids))
                }
            }

            else -> _updatedItemFlow.emit(UpdateEvent.UpdateItem(item))
        }
    }

    /** Tells the screen's collectors that this item is shown anew. */
    suspend fun uiUpdated(item: BaseIdEntity) = _updatedItemFlow.emit(UpdateEvent.UpdateItem(item))

    // The screen calls these when it opens (removeDataset when the item it shows changes); this
    // updater holds no message, player or tab-bar state of its own, nor pending updates or a data
    // set (its flow replays and buffers nothing), so they change nothing.
    fun updateMessageState() {}
    fun updatePlayerState() {}
    fun updateTabBarState() {}
    fun cancelAllUpdates() {}
    fun initTime() {}
    fun resetTime() {}
    fun removeDataset(checkContinue: Boolean) {}
}
