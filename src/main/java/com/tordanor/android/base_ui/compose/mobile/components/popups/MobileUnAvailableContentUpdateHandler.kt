/*
 * Reacts to UI update events for the item shown in a payment popup. Bulk and single-item updates
 * close the popup through dialogManager when they touch its id. A how-to-watch result becomes a
 * new PopupDto for the item's type. That dto holds a name, the effective price settings, the item
 * id, an external id chosen by payment method and the event's shopping cart token. Most results go
 * to the updateDialogDto callback, but bundle results go to dialogManager.updateDialogDto. An item
 * type that matches no branch leaves the dialog unchanged.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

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
import com.tordanor.android.base_ui.compose.UpdateEvent
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.getPaymentMethod

internal suspend fun handleUnavailableContentUpdate(
    event: UpdateEvent,
    dialogManager: DialogManager,
    updateDialogDto: (PopupDto) -> Unit,
    popupData: State<PopupDto?>,
) {
    when (event) {
        is UpdateEvent.UpdateBulkDto -> {
            // A bulk update naming the shown item closes the popup by passing null to the dialog
            // manager.
            if (popupData.value != null && popupData.value?.id == event.item.id) {
                dialogManager.updateDialogDto(null)
            } else {
                // Otherwise the popup still closes when its id appears among the ids in
                // event.data.
                if (event.data.contains(popupData.value?.id)) {
                    dialogManager.updateDialogDto(null)
                }
            }
        }
        is UpdateEvent.UpdateHowToWatchResult -> {
            // Each branch casts event.item to its own type before reading it.
            when (event.item) {
                is BundleItem -> {
                    val bundle = event.item as BundleItem
                    // A null bundle name becomes an empty string for the popup title.
                    val itemData = bundle.name ?: ""
                    val priceSettings = bundle.priceSettings
                    val id = bundle.id
                    // Bundles always take the external id from the first price setting's content
                    // set, whatever the payment method; a null or empty list gives a null id.
                    val effExternalId = bundle.priceSettings?.firstOrNull()?.contentSet?.externalId
                    val shoppingCartToken = event.shoppingCartToken
                    // The third positional argument is false in every PopupDto built here.
                    dialogManager.updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is Movie -> {
                    val movie = event.item as Movie
                    val itemData = movie.name
                    val priceSettings = movie.priceSettings
                    val id = movie.id
                    // Example: a movie priced PER_SET whose first price setting has a content set
                    // with an externalId uses that id; any other payment method uses the movie's
                    // own externalId.
                    val effExternalId =
                        if (movie.priceSettings.getPaymentMethod() ==
                            PaymentMethod.PER_SET
                        ) {
                            movie.priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else {
                            movie.externalId
                        }
                    // The token comes from the event rather than AppConfigProvider, so the popup
                    // carries the token that arrived with this result.
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is TvShow -> {
                    // Same rule as for movies: PER_SET reads the first content set's externalId,
                    // otherwise the show's own externalId is used.
                    val effExternalId =
                        if ((event.item as TvShow).priceSettings.getPaymentMethod() ==
                            PaymentMethod.PER_SET
                        ) {
                            (event.item as TvShow).priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else {
                            (event.item as TvShow).externalId
                        }
                    val itemData = (event.item as TvShow).name
                    val priceSettings = (event.item as TvShow).priceSettings
                    val id = (event.item as TvShow).id
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is TvShowEpisode -> {
                    // Price settings fall back from the episode to the season to the show. For
                    // example, an episode with no settings of its own but with season settings
                    // uses the season's.
                    val effPriceSettings =
                        (event.item as TvShowEpisode).run {
                            episodePriceSettings ?: seasonPriceSettings ?: tvShowPriceSettings
                        }
                    // The payment method is read from the effective settings chosen above. For
                    // other methods the id is searched in this order: the show's first price
                    // setting contentItemExternalId, then the season's, then the episode's
                    // externalId. The show is tried before the season here, the reverse of the
                    // price settings order.
                    val effExternalId =
                        if (effPriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            effPriceSettings?.firstOrNull()?.contentSet?.externalId
                        } else {
                            (event.item as TvShowEpisode).tvShowPriceSettings
                                ?.firstOrNull()
                                ?.contentItemExternalId ?: (event.item as TvShowEpisode).seasonPriceSettings
                                ?.firstOrNull()
                                ?.contentItemExternalId ?: (event.item as TvShowEpisode).externalId
                        }
                    val itemData = (event.item as TvShowEpisode).name ?: ""
                    // The popup carries the effective settings, so it is priced by whichever level
                    // supplied them.
                    val priceSettings = effPriceSettings
                    val id = (event.item as TvShowEpisode).id
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is TvShowSeason -> {
                    // Seasons fall back from their own price settings to the show's.
                    val effPriceSettings =
                        (event.item as TvShowSeason).run {
                            seasonPriceSettings ?: tvShowPriceSettings
                        }
                    // For methods other than PER_SET, the id comes from the show's first price
                    // setting contentItemExternalId, else from the season's own externalId.
                    val effExternalId =
                        if (effPriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                            effPriceSettings?.firstOrNull()?.contentSet?.externalId
                        } else {
                            (event.item as TvShowSeason).tvShowPriceSettings
                                ?.firstOrNull()
                                ?.contentItemExternalId ?: (event.item as TvShowSeason).externalId
                        }
                    val itemData = (event.item as TvShowSeason).name
                    val priceSettings = effPriceSettings
                    val id = (event.item as TvShowSeason).id
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is LiveEvent -> {
                    // Live events follow the movie rule, with a null name mapped to an empty
                    // string.
                    val itemData = (event.item as LiveEvent).name ?: ""
                    val effExternalId =
                        if ((event.item as LiveEvent).priceSettings.getPaymentMethod() ==
                            PaymentMethod.PER_SET
                        ) {
                            (event.item as LiveEvent).priceSettings?.firstOrNull()?.contentSet?.externalId
                        } else {
                            (event.item as LiveEvent).externalId
                        }
                    val priceSettings = (event.item as LiveEvent).priceSettings
                    val id = (event.item as LiveEvent).id
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is ChannelItem -> {
                    // Channel items read the name, price settings and external id from the wrapped
                    // channel, but the popup id is the item's own id.
                    val itemData =
                        (event.item as ChannelItem)
                            .channel
                            .name ?: ""
                    val priceSettings =
                        (event.item as ChannelItem)
                            .channel
                            .priceSettings
                    val id = (event.item as ChannelItem).id
                    val effExternalId =
                        if ((event.item as ChannelItem).channel.priceSettings.getPaymentMethod() ==
                            PaymentMethod.PER_SET
                        ) {
                            ((event.item as ChannelItem).channel.priceSettings)?.firstOrNull()?.contentSet?.externalId
                        } else {
                            (event.item as ChannelItem).channel.externalId
                        }
                    val shoppingCartToken = event.shoppingCartToken
                    updateDialogDto(
                        PopupDto(
                            itemData,
                            priceSettings,
                            false,
                            id,
                            effExternalId,
                            shoppingCartToken = shoppingCartToken,
                        ),
                    )
                }
                is PartnerProductItem -> {
                    // Partner products get a PartnersProductDialogDto built from purchase info,
                    // external id, price settings and id; the event's shopping cart token is not
                    // used here.
                    updateDialogDto(
                        PartnersProductDialogDto(
                            partnerProductAccess = (event.item as PartnerProductItem).purchaseInfo,
                            externalId = (event.item as PartnerProductItem).externalId,
                            priceSettings = (event.item as PartnerProductItem).priceSettings,
                            id = (event.item as PartnerProductItem).id,
                        ),
                    )
                }
            }
        }
        is UpdateEvent.UpdateItem -> {
            // A single-item update closes the popup only when its id matches the shown item;
            // unlike the bulk case, no id list is checked.
            if (popupData.value != null && popupData.value?.id == event.item.id) {
                dialogManager.updateDialogDto(null)
            }
        }
    }
}
