/*
 * Two composable BoxScope lambdas that draw set-top-box popups from the state held by the dialog
 * manager taken from LocalDialogManager. The first reads the manager's dialogDto and, while it is
 * in composition, listens to the UI updater's event flow. Item updates can close the current
 * popup, and how-to-watch results replace it with a new purchase DTO. It then picks one popup
 * screen for the current DTO. The second draws a modal Dialog for the manager's separate
 * dialogDefaultDto, and both its dismiss path and its button set that DTO back to null.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.CustomGradientButton
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UpdateEvent
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.StbBaseLockedScreen
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbGuestPaidPopupDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle0_2Bold
import kotlinx.coroutines.flow.collectLatest

/**
 * Holds the composable that shows the popup for content the user cannot play yet and keeps that
 * popup in step with content updates.
 */
object `ComposableSingletons$StbUnAvailableContentDialogsKt` {
    val lambda_1: @Composable BoxScope.() -> Unit =
        @Composable {
            val dialogManager = LocalDialogManager.current
            // Kept with remember so the same State survives recomposition; the coroutine below
            // reads popupData.value when each event arrives, so it sees the popup shown at that
            // moment rather than one captured when the effect started.
            val popupData: State<PopupDto?> = remember {
                derivedStateOf {
                    dialogManager.dialogDto.value
                }
            }
            // Remembered so the same lambda instance reaches every child popup on each
            // recomposition; calling it has the same effect as calling
            // dialogManager.updateDialogDto directly.
            val updateDialogDto = remember {
                { dto: PopupDto? ->
                    dialogManager.updateDialogDto(dto)
                }
            }
            val uiUpdater = LocalUiUpdater.current
            // Keyed on Unit, so collection starts once when this lambda enters composition and is
            // cancelled when it leaves; recompositions do not restart it.
            LaunchedEffect(key1 = Unit) {
                // Closes or replaces the shown popup when its content gets updated
                uiUpdater.updatedItemFlow.collectLatest { updateData: UpdateEvent ->
                    when (updateData) {
                        is UpdateEvent.UpdateItem -> {
                            // A single-item update closes the popup only when its id equals the
                            // updated item's id; with no popup shown, nothing happens.
                            val popup = popupData.value
                            if (popup != null) {
                                if (popup.id == updateData.item.id) {
                                    dialogManager.updateDialogDto(null)
                                }
                            }
                        }
                        is UpdateEvent.UpdateBulkDto -> {
                            val currentPopup = popupData.value

                            // A bulk update closes the popup when the event's own item matches it,
                            // or else when the popup's id is in the event's data.
                            if (currentPopup != null && currentPopup.id == updateData.item.id) {
                                dialogManager.updateDialogDto(null)
                            } else if (updateData.data.contains(currentPopup?.id)) {
                                dialogManager.updateDialogDto(null)
                            }

                        }
                        is UpdateEvent.UpdateHowToWatchResult -> {
                            // A how-to-watch result overwrites whatever popup is shown. Each
                            // PopupDto branch sets isBlocked to false and passes the event's
                            // shoppingCartToken on. An item of a type not listed here leaves the
                            // popup unchanged.
                            when (val obj = updateData.item) {
                                is BundleItem -> {
                                    // For a bundle, the external id is the first price setting's
                                    // content set external id; it becomes null when the list is
                                    // null or empty. A null name becomes an empty string.
                                    dialogManager.updateDialogDto(
                                        PopupDto(
                                            name = obj.name ?: "",
                                            priceSettings = obj.priceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = obj.priceSettings?.firstOrNull()?.contentSet?.externalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is Movie -> {
                                    // With PER_SET payment the purchase targets the content set,
                                    // so the id comes from the first price setting's set.
                                    // Otherwise the movie's own externalId is used. For example,
                                    // PER_SET with the first set's external id "S1" gives "S1".
                                    val contentItemExternalId =
                                        if (obj.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            obj.priceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            obj.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.name,
                                            priceSettings = obj.priceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is TvShow -> {
                                    // Same rule as for movies: the first price setting's content
                                    // set external id under PER_SET, otherwise the show's own
                                    // externalId.
                                    val contentItemExternalId =
                                        if (obj.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            obj.priceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            obj.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.name,
                                            priceSettings = obj.priceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is TvShowEpisode -> {
                                    // Price settings fall back from episode to season to show.
                                    // Because only null triggers the fallback, an empty episode
                                    // list is kept as is. For example, episode null and season
                                    // non-null gives the season's list.
                                    var episodePriceSettings =
                                        obj.episodePriceSettings ?: obj.seasonPriceSettings ?: obj.tvShowPriceSettings
                                    val contentItemExternalId =
                                        if (episodePriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            episodePriceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            // Without PER_SET, the id is looked up in show
                                            // settings before season settings, which is the
                                            // reverse of the price fallback above. It ends at the
                                            // episode's own externalId when neither list gives
                                            // one.
                                            obj.tvShowPriceSettings?.firstOrNull()?.contentItemExternalId
                                                ?: obj.seasonPriceSettings?.firstOrNull()?.contentItemExternalId
                                                ?: obj.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.name ?: "",
                                            priceSettings = episodePriceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is TvShowSeason -> {
                                    // A season uses its own settings, or the show's when its own
                                    // are null.
                                    var seasonPriceSettings =
                                        obj.seasonPriceSettings ?: obj.tvShowPriceSettings
                                    val contentItemExternalId =
                                        if (seasonPriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            seasonPriceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            // Without PER_SET, the show's first
                                            // contentItemExternalId is used, else the season's own
                                            // externalId.
                                            obj.tvShowPriceSettings?.firstOrNull()?.contentItemExternalId
                                                ?: obj.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.name,
                                            priceSettings = seasonPriceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is ChannelItem -> {
                                    // Price settings, external id and name come from the nested
                                    // channel, while the DTO id is the ChannelItem's own id.
                                    var channelPriceSettings = obj.channel.priceSettings
                                    val contentItemExternalId =
                                        if (channelPriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            channelPriceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            obj.channel.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.channel.name ?: "",
                                            priceSettings = channelPriceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is LiveEvent -> {
                                    // A live event follows the same PER_SET rule as movies,
                                    // falling back to the event's own externalId.
                                    var liveEventPriceSettings = obj.priceSettings
                                    val contentItemExternalId =
                                        if (liveEventPriceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
                                            liveEventPriceSettings?.firstOrNull()?.contentSet?.externalId
                                        } else {
                                            obj.externalId
                                        }
                                    updateDialogDto(
                                        PopupDto(
                                            name = obj.name ?: "",
                                            priceSettings = liveEventPriceSettings,
                                            isBlocked = false,
                                            id = obj.id,
                                            externalId = contentItemExternalId,
                                            shoppingCartToken = updateData.shoppingCartToken,
                                        )
                                    )
                                }
                                is PartnerProductItem -> {
                                    // A partner product gets its own DTO type, with the price
                                    // settings passed as price and no shopping cart token.
                                    updateDialogDto(
                                        PartnersProductDialogDto(
                                            purchaseInfo = obj.purchaseInfo,
                                            price = obj.priceSettings,
                                            externalId = obj.externalId,
                                            id = obj.id
                                        )
                                    )
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }

            // Nothing is drawn while no popup is set. The branches are tried in order and the
            // first match wins, so a blocked DTO shows the blocked message even if it also carries
            // a link or partner access.
            popupData.value?.let { popupDto ->
                val externalLink = popupDto.externalLink

                when {
                    popupDto.isBlocked -> {
                        StbBlockedContentMessagePopup(updateDialogDto, popupDto)
                    }
                    // Partner access takes precedence over the type checks and the link below.
                    popupDto.partnerProductAccess != null -> {
                        StbPartnerProductDialog(
                            updateDialogDto,
                            popupDto.partnerProductAccess
                        )
                    }
                    popupDto is StbGuestPaidPopupDto -> {
                        StbPaidGuestScreen(updateDialogDto, popupDto.clickAction, popupDto.name)
                    }
                    popupDto is LockedDialogDto -> {
                        // A null item name is shown as an empty string.
                        StbBaseLockedScreen(
                            id = popupDto.item.id,
                            contentName = popupDto.item.name ?: "",
                            postAction = remember(popupDto) {
                                {
                                    // The popup is cleared before the DTO's own postAction runs.
                                    // The lambda is remembered with popupDto as key, so a new DTO
                                    // gets a lambda that invokes its own action.
                                    updateDialogDto(null)
                                    (popupDto).postAction.invoke()
                                }
                            },
                            backAction = remember {
                                {
                                    // Back only closes the locked popup and runs no action.
                                    updateDialogDto(null)
                                }
                            }
                        )
                    }
                    // An empty link is treated like a missing one and falls through to the payment
                    // dialog.
                    externalLink != null && externalLink.isNotEmpty() -> {
                        StbBaseLinkScreen(
                            url = externalLink,
                            backAction = remember { { updateDialogDto(null) } },
                        )
                    }
                    else -> {
                        // The fallback for every other DTO, including those built above from
                        // how-to-watch results without a link or partner access.
                        StbPaymentMessageDialogTypeDialog(updateDialogDto, popupDto)
                    }
                }
            }
        }
}

/**
 * Holds the composable that shows the default popup stored separately from dialogDto in the same
 * dialog manager.
 */
object `ComposableSingletons$StbDialogsKt` {
    val lambda_1: @Composable BoxScope.() -> Unit =
        @Composable {
            val dialogManager = LocalDialogManager.current
            // No dialog is drawn while dialogDefaultDto is null; setting it to null removes the
            // dialog on the next recomposition.
            dialogManager.dialogDefaultDto.value?.let { popupDto ->
                Dialog(
                    onDismissRequest = remember(dialogManager, popupDto) {
                        {
                            // A dismiss request, such as back, clears the default DTO, which
                            // closes the dialog.
                            dialogManager.updateDefaultDialogDto(null)
                        }
                    },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = true,
                    ),
                ) {
                    // A dark rounded panel with 88dp padding on each side, centring the message
                    // and the button.
                    Column(
                        modifier = Modifier
                            .background(
                                color = getAppColors().surface.dark1,
                                shape = RoundedCornerShape(
                                    getAppDimens().value12dp,
                                ),
                            )
                            .padding(
                                horizontal = getAppDimens().value88dp,
                                vertical = getAppDimens().value88dp,
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The when has only an else branch, so every DTO type gets the same
                        // content.
                        when (popupDto) {
                            else -> {
                                // The message is the translated event_not_started string, centred
                                // and limited to two lines.
                                StbTextTitle0_2Bold(
                                    text = LocalAppLocalizator.current.translateStringRes(R.string.event_not_started),
                                    color = getAppColors().textAndIcons.primary,
                                    maxLines = 2,
                                    textAlign = TextAlign.Center,
                                )
                                Spacer(modifier = Modifier.height(getAppDimens().value40dp))
                                Row(
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // The OK button clears the same state as dismissing, so both
                                    // ways close the dialog. Its lambda is remembered with the
                                    // manager and DTO as keys.
                                    CustomGradientButton(
                                        height = getAppDimens().value72dp,
                                        modifier = Modifier.width(getAppDimens().value292dp),
                                        contentText = LocalAppLocalizator.current.translateStringRes(R.string.ok),
                                        onClickButton = remember(dialogManager, popupDto) {
                                            {
                                                dialogManager.updateDefaultDialogDto(null)
                                            }
                                        },
                                        focusedElevationDp = 0.dp,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
}
