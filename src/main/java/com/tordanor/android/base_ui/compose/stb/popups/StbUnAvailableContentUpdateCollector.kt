/*
 * Keeps the popup held in popupData in step with item updates. An item or bulk update whose ids
 * match the popup's current id clears it by passing null to the dialog manager. A how-to-watch
 * result instead builds a fresh dialog DTO from the result's item, choosing price settings and an
 * external id per content type. Most of these DTOs go to the updateDialogDto callback. Every
 * comparison reads popupData at the moment the event is handled, so it sees whatever popup was
 * last published there.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_ui.compose.UpdateEvent
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * Reacts to item updates: closes the popup when its item was updated, or rebuilds the popup
 * from a "how to watch" result.
 */
class StbUnAvailableContentUpdateCollector(
    private val dialogManager: DialogManager,
    private val updateDialogDto: (PopupDto?) -> Unit,
    private val popupData: State<PopupDto?>,
) : suspend (UpdateEvent) -> Unit {
    /**
     * Any event not matched below leaves the popup unchanged.
     */
    override suspend fun invoke(event: UpdateEvent) {
        when (event) {
            is UpdateEvent.UpdateItem -> {
                // The popup closes only when the updated item is the one it shows; with no popup
                // open, popupData.value?.id is null, so an item with a non-null id changes
                // nothing.
                if (popupData.value?.id == event.item.id) dialogManager.updateDialogDto(null)
            }
            is UpdateEvent.UpdateBulkDto -> {
                // A bulk update closes the popup if either the main item or any id in event.data
                // matches the shown id; for example, popup id 7 with data [3, 7] closes it even
                // when item.id is 5.
                if (popupData.value?.id == event.item.id) dialogManager.updateDialogDto(null)
                else if (event.data.contains(popupData.value?.id)) dialogManager.updateDialogDto(null)
            }
            is UpdateEvent.UpdateHowToWatchResult -> {
                // For movies, shows, live events and channels, a PER_SET payment method takes the
                // external id from the first price setting's content set, and any other method
                // uses the item's own external id; isBlocked is always false here.
                when (event.item) {
                    is Movie -> updateDialogDto(
                        PopupDto(
                            name = event.item.name,
                            priceSettings = event.item.priceSettings,
                            isBlocked = false,
                            id = event.item.id,
                            externalId = if (event.item.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) event.item.priceSettings?.firstOrNull()?.contentSet?.externalId else event.item.externalId,
                            shoppingCartToken = event.shoppingCartToken
                        )
                    )
                    is TvShow -> updateDialogDto(
                        PopupDto(
                            name = event.item.name,
                            priceSettings = event.item.priceSettings,
                            isBlocked = false,
                            id = event.item.id,
                            externalId = if (event.item.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) event.item.priceSettings?.firstOrNull()?.contentSet?.externalId else event.item.externalId,
                            shoppingCartToken = event.shoppingCartToken
                        )
                    )
                    is TvShowSeason -> {
                        // A season with no price settings of its own is priced by its show's
                        // settings.
                        val priceSettings = event.item.seasonPriceSettings ?: event.item.tvShowPriceSettings
                        // Outside per-set payment, the external id prefers the first show price
                        // setting's contentItemExternalId and falls back to the season's own
                        // external id only when that is null.
                        updateDialogDto(
                            PopupDto(
                                name = event.item.name,
                                priceSettings = priceSettings,
                                isBlocked = false,
                                id = event.item.id,
                                externalId = if (priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) priceSettings?.firstOrNull()?.contentSet?.externalId else event.item.tvShowPriceSettings?.firstOrNull()?.contentItemExternalId ?: event.item.externalId,
                                shoppingCartToken = event.shoppingCartToken
                            )
                        )
                    }
                    is TvShowEpisode -> {
                        // Pricing falls back from episode to season to show, taking the first
                        // non-null list; for example, null episode settings with a non-null season
                        // list use the season's list, even if that list is empty.
                        val priceSettings = event.item.episodePriceSettings ?: event.item.seasonPriceSettings ?: event.item.tvShowPriceSettings
                        // Outside per-set payment: show id first, then season id, then the episode's own id
                        val externalId = if (priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) priceSettings?.firstOrNull()?.contentSet?.externalId else {
                            // Together these checks require a non-null contentItemExternalId on
                            // the first show price setting; a null or empty show list drops to the
                            // season branch.
                            if (event.item.tvShowPriceSettings != null && event.item.tvShowPriceSettings?.firstOrNull() != null && event.item.tvShowPriceSettings?.firstOrNull()?.contentItemExternalId != null) event.item.tvShowPriceSettings?.firstOrNull()?.contentItemExternalId
                            else {
                                (event.item.seasonPriceSettings?.firstOrNull()?.contentItemExternalId ?: event.item.externalId)
                            }
                        }
                        // A missing episode name becomes an empty string, so the DTO always gets a
                        // name.
                        updateDialogDto(
                            PopupDto(
                                name = event.item.name ?: "",
                                priceSettings = priceSettings,
                                isBlocked = false,
                                id = event.item.id,
                                externalId = externalId,
                                shoppingCartToken = event.shoppingCartToken
                            )
                        )
                    }
                    is LiveEvent -> updateDialogDto(
                        PopupDto(
                            name = event.item.name ?: "",
                            priceSettings = event.item.priceSettings,
                            isBlocked = false,
                            id = event.item.id,
                            externalId = if (event.item.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) event.item.priceSettings?.firstOrNull()?.contentSet?.externalId else event.item.externalId,
                            shoppingCartToken = event.shoppingCartToken
                        )
                    )
                    is ChannelItem -> updateDialogDto(
                        PopupDto(
                            name = event.item.channel.name ?: "",
                            priceSettings = event.item.channel.priceSettings,
                            isBlocked = false,
                            id = event.item.id,
                            externalId = if (event.item.channel.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) event.item.channel.priceSettings?.firstOrNull()?.contentSet?.externalId else event.item.channel.externalId,
                            shoppingCartToken = event.shoppingCartToken
                        )
                    )
                    is BundleItem -> {
                        // Bundles always take the external id from the first price setting's
                        // content set, with no payment-method check, and this DTO goes to
                        // dialogManager.updateDialogDto rather than the constructor callback.
                        dialogManager.updateDialogDto(
                            PopupDto(
                                name = event.item.name ?: "",
                                priceSettings = event.item.priceSettings,
                                isBlocked = false,
                                id = event.item.id,
                                externalId = event.item.priceSettings?.firstOrNull()?.contentSet?.externalId,
                                shoppingCartToken = event.shoppingCartToken
                            )
                        )
                    }
                    is PartnerProductItem -> {
                        // The callback's PopupDto? parameter means PartnersProductDialogDto is a
                        // PopupDto subtype; it carries the purchase info and the item's own
                        // external id, with no payment-method check.
                        updateDialogDto(
                            PartnersProductDialogDto(
                                partnerProductAccess = event.item.purchaseInfo,
                                externalId = event.item.externalId,
                                priceSettings = event.item.priceSettings,
                                id = event.item.id
                            )
                        )
                    }
                }
            }
        }
    }
}
