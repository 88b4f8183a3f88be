/*
 * Builds set-top-box Compose UI for three things: a details grid of partner products, a badge
 * showing whether a product is purchased, and a player control row used when playback is
 * geo-blocked. The details screen works out which card starts selected and passes that index and
 * the list size to a fake focus engine. It then hands the engine, the paging source and per-card
 * composables to StbBaseDetailsGrid, which renders the grid. The badge reads the product's
 * purchaseInfo to pick both its coloured stripe and its content. The control row lays out
 * caller-supplied info content beside fixed-width player buttons.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.payments.formRentTimeString
import com.tordanor.android.base_ui.rememberedDetailsFakeFocusEngine
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.StbBaseDetailsGrid
import com.tordanor.media_ui.cast.StbTextCaption1Bold
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsButtons
import kotlin.reflect.KFunction1

@Composable
fun StbPartnersDetailsScreen(
    source: PagingSource<PartnerProductItem>,
    item: PartnerProductItem?,
    onActionFunc: KFunction1<PartnerProductItem, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val dataList = source.getDataList()
    // The starting card id comes from the passed item, then from the first list element, and is -1
    // when neither supplies one.
    val requestedCardID = item?.id ?: dataList.first()?.id ?: -1
    // If item id 7 sits at position 3, this gives 3, and an id of -1 gives 0. Note that
    // indexOfFirst returns -1 when no element matches.
    val requestIndex = if (requestedCardID != -1) dataList.indexOfFirst { it?.id == requestedCardID } else 0

    // The engine is seeded with the starting index and the list length, so it knows where
    // selection begins and how far it can move.
    val fakeFocusEngine = rememberedDetailsFakeFocusEngine(requestIndex, dataList.size) {  }
    val focusRequester = remember { FocusRequester() }
    val dialogManager = LocalDialogManager.current
    // A placeholder product with id -1 is passed to the grid. It is remembered, so the same
    // instance survives recompositions.
    val emptyItem = remember { PartnerProductItem(-1, "") }

    // These buttons are not remembered and are rebuilt on each composition. They capture the focus
    // engine and dialog manager so each card's buttons share them with the grid.
    val cardButtons: @Composable (PartnerProductItem) -> Unit = { cardItem ->
        StbPartnersCardButtons(cardItem, fakeFocusEngine, onActionFunc, dialogManager)
    }
    // This is remembered so every card receives the same lambda instance. It forwards the chosen
    // card to onActionFunc.
    val onSelectCard: (PartnerProductItem) -> Unit = remember { { selectedItem -> onActionFunc(selectedItem) } }
    // A card renderer is built once per composition lifetime. Every card is drawn with the same
    // engine, selection callback and button composable.
    val gridCardProvider = remember<@Composable (PartnerProductItem, Boolean) -> Unit> {
        { cardItem, isSelected -> StbPartnersGridCard(cardItem, isSelected, fakeFocusEngine, onSelectCard, cardButtons) }
    }
    StbBaseDetailsGrid(requestIndex, focusRequester, emptyItem, source, fakeFocusEngine, onExternalKeyEvents, gridCardProvider)
}

@Composable
fun StbPartnersProductPaymentState(modifier: Modifier, item: PartnerProductItem) {
    val primary = getAppColors().accent.primary.startColor
    val primaryGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)

    val context = LocalContext.current
    // This is null when the product has no purchaseInfo. A missing rentedUntil is passed as "",
    // and a null result from formRentTimeString becomes "".
    val rentInfoTitle = item.purchaseInfo?.let {
        formRentTimeString(context, it.rentedUntil ?: "") ?: ""
    }
    val rentInfoTitleColor = getAppColors().additional.green
    // A non-empty rent text gets a flat green stripe, while an unpurchased or unformatted product
    // gets the accent gradient.
    val paymentStateTitleColorModifier = if (!rentInfoTitle.isNullOrEmpty()) {
        Modifier.background(color = rentInfoTitleColor, shape = RectangleShape)
    } else {
        Modifier.background(brush = primaryGradient)
    }
    // Min intrinsic height fixes the row to its tallest child, so the stripe's fillMaxHeight
    // matches the content box. The caller's modifier is applied after that height.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min).then(modifier).background(color = getAppColors().surface.opacityDark60, shape = RoundedCornerShape(getAppDimens().value2dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // On TrueVision providers the stripe is always the solid primary accent, whatever the
        // purchase state.
        Box(
            Modifier.width(getAppDimens().value4dp).fillMaxHeight(fraction = 1.0f).then(
                if (AppConfigProvider.config.systemProvider.isTrueVision()) Modifier.background(color = primary) else paymentStateTitleColorModifier
            )
        )

        Box(
            modifier = Modifier.padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value8dp),
            contentAlignment = Alignment.TopStart
        ) {
            // An unpurchased product shows a tinted crown icon, and a purchased one shows the rent
            // text.
            if (item.purchaseInfo == null) {
                Image(
                    painter = painterResource(R.drawable.stb_ic_redesign_crown), modifier = Modifier.height(getAppDimens().value22dp), contentDescription = "",
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary, blendMode = BlendMode.SrcIn)
                )
            } else {
                StbTextCaption1Bold(text = rentInfoTitle ?: "", color = getAppColors().textAndIcons.primary)
            }
        }
    }
}

@Composable
fun StbPlayerControlsGeoBlocked(
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable RowScope.() -> Unit,
    infoContent: @Composable (StbPlayerStateHandler, FocusRequester) -> Unit,
) {
    // On a 960dp-wide screen, the controls below get 960 × 0.42135417 ≈ 404.5dp.
    val configuration = LocalConfiguration.current
    // Controls take a fixed share of the screen width
    val infoWidth = remember { (configuration.screenWidthDp * 0.42135417f).dp }
    Row(
        modifier = Modifier.fillMaxWidth(fraction = 1.0f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight gives the info area whatever width is left after the spacer and the fixed-width
        // controls.
        Box(modifier =  Modifier.weight(1f), contentAlignment = Alignment.CenterStart){
            // The info content receives FocusRequester.Default rather than a requester created
            // here.
            infoContent(playerStateHandler, FocusRequester.Default)
        }

        Spacer(modifier = Modifier.width(getAppDimens().value12dp))

        // The buttons are always drawn as focused and with picture-in-picture buttons visible.
        // Movement focus goes to settingsRequester.
        StbPlayerControlsButtons(
            controlsModifier = Modifier.width(infoWidth).height(getAppDimens().value56dp),
            handler = playerStateHandler,
            controller = extendedStateController,
            movementsFocusRequester = settingsRequester,
            backButtonKeyAction = backButtonKeyAction,
            additionalButtons = additionalButtons,
            isFocused = true,
            pictureInPictureButtonsVisible = true,
        )
    }
}
