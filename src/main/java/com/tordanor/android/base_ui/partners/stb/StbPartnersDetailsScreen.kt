/*
 * Renders a details screen for partner products. StbPartnersDetailsScreen works out the start
 * index from the given item, builds one fake-focus engine and hands the paging source to
 * StbBaseDetailsGrid, which draws a StbPartnersDetailsCard for each item. Each card watches the
 * engine's selected index and dispatches PartnerProductAction.SelectItem when it becomes selected.
 * A card shows either pending-activation text or the product's label, name and description over a
 * background image, with arrows on both sides. Its purchase info is copied into local state,
 * refreshed from LocalUiUpdater's flow, and that state decides whether the single action button
 * appears.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.common.helpers.GlideHelper.formUrlByViewSize
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbBaseDetailsGrid
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaByGridBorder
import com.tordanor.android.base_ui.compose.stb.modifiers.alphaModifier
import com.tordanor.android.base_ui.rememberedDetailsFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.CustomGradientButtonFakeFocusNew
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage
import com.tordanor.android.base_ui.payments.formRentTimeString

import kotlin.reflect.KFunction1

import kotlinx.collections.immutable.persistentListOf

/**
 * Entry composable: resolves which item to open, builds the shared focus engine and callbacks
 * once, and passes them to the grid.
 */
@Composable
internal fun StbPartnersDetailsScreen(
    source: PagingSource<PartnerProductItem>,
    partnerItem: PartnerProductItem?,
    onActionFunc: KFunction1<Action, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // The list may hold null entries, so both lookups below compare ids through safe calls.
    val dataList = source.getDataList()
    // Prefers the passed item's id and falls back to the first loaded item's id. When there is no
    // item and the list is empty or starts with null, the result is -1.
    val chosenId = partnerItem?.id ?: dataList.firstOrNull()?.id ?: -1
    // Example: for items with ids 5 and 7, a partnerItem with id 7 gives 1, a null partnerItem
    // gives 0, and an id of 9 gives -1 from indexOfFirst. A chosen id of -1 always gives 0.
    val selectedIndex = if (chosenId != -1) dataList.indexOfFirst { it?.id == chosenId } else 0

    // Receives the start index and the item count. The trailing lambda is empty.
    val fakeFocusEngine = rememberedDetailsFakeFocusEngine(selectedIndex, dataList.size) { }
    val button1FocusRequester = remember { FocusRequester() }
    val dialogManager = LocalDialogManager.current
    // A fixed item with id -1 and an empty string, created once and passed as the grid's item.
    // Each card instead receives its own item through itemCard.
    val itemDerived = remember { PartnerProductItem(-1, "") }

    // Builds the button row for one card. The card's index is passed along so the engine can tie
    // the button to that card.
    val buttons: @Composable (PartnerProductItem, Int) -> Unit = { item, index ->
        StbPartnersDetailsGridCardButtonsNew(
            item,
            {
                // Subscription dialogs, except the app alert, are cleared before the click action
                // is built and invoked with true.
                dialogManager.clearSubscriptionDialogsExceptAppAlert()
                PartnerProductClickAction(item, onActionFunc, dialogManager, true).invoke()
            },
            fakeFocusEngine,
            index,
        )
    }
    // Remembered without keys, so every card gets the same lambda instance across recompositions.
    val onItemSelected = remember { { item: PartnerProductItem -> onActionFunc(PartnerProductAction.SelectItem(item)) } }
    // Center and Enter press the focused button; the screen's handler takes the other keys.
    val onKeyEvent: (KeyEvent) -> Boolean = remember(fakeFocusEngine) {
        { event ->
            if (event.key == Key.DirectionCenter || event.key == Key.Enter) {
                // Returning true marks the key as consumed, so onExternalKeyEvents never sees
                // Center or Enter.
                fakeFocusEngine.onClick()
                true
            } else onExternalKeyEvents(event)
        }
    }

    // onKeyEvent is wired in as onBackKeyHandled, so the Center/Enter handling above runs through
    // the grid.
    StbBaseDetailsGrid(
        selectedIndex = selectedIndex,
        button1FocusRequester = button1FocusRequester,
        item = itemDerived,
        itemsSource = source,
        fakeFocusEngine = fakeFocusEngine,
        onBackKeyHandled = onKeyEvent,
        itemCard = { item, index ->
            StbPartnersDetailsCard(
                partnerItem = item,
                buttons = buttons,
                selectedIndex = index,
                fakeFocusEngine = fakeFocusEngine,
                onItemSelected = onItemSelected,
            )
        },
    )
}

/**
 * One page of the grid. It reports its own selection, draws the background, product text and
 * optional button, and adds side arrows.
 */
@Composable
internal fun StbPartnersDetailsCard(
    partnerItem: PartnerProductItem,
    buttons: @Composable (item: PartnerProductItem, index: Int) -> Unit,
    selectedIndex: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    onItemSelected: (PartnerProductItem) -> Unit,
) {
    // derivedStateOf only changes when the comparison flips. With selectedIndex 2, moving focus
    // from 0 to 1 leaves it false, and moving to 2 makes it true. It is remembered without keys,
    // so the engine and index from the first composition are kept.
    val isSelectedState = remember {
        derivedStateOf { fakeFocusEngine.selectedItem.intValue == selectedIndex }
    }
    // Restarts whenever the Boolean flips but acts only on true, so each time this card becomes
    // selected one SelectItem is dispatched.
    LaunchedEffect(isSelectedState.value) {
        if (isSelectedState.value) {
            onItemSelected(partnerItem)
        }
    }

    // Screen size in pixels, used to request a background image sized to the whole screen.
    val screenHeightPx = appDimens.getPxByDpForImageScale(LocalConfiguration.current.screenHeightDp.dp)
    val screenWidthPx = appDimens.getPxByDpForImageScale(LocalConfiguration.current.screenWidthDp.dp)

    Box(modifier = Modifier.fillMaxSize(1f), contentAlignment = Alignment.TopStart) {
        // Computed once per card, so later changes to coverImageUrl or the screen size are not
        // picked up. A null URL is passed as an empty string, with height before width.
        val formatedUrl by remember {
            val url = partnerItem.coverImageUrl ?: ""
            mutableStateOf(formUrlByViewSize(screenHeightPx.toInt(), screenWidthPx.toInt(), url))
        }

        StbVodBgImage(image = formatedUrl)

        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .alphaModifier(fakeFocusEngine, selectedIndex)
                .align(Alignment.CenterStart)
                .animateContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.fillMaxWidth(1f), contentAlignment = Alignment.TopStart) {
                // Both conditions must hold. An item with isActive null, or with no purchaseInfo,
                // gets the active content. This check reads the item's own purchaseInfo, not the
                // refreshed state below.
                if (partnerItem.purchaseInfo != null && partnerItem.isActive == false) {
                    StbInActiveProductContent()
                } else {
                    StbActiveProductContent(partnerItem)
                }
            }

            Spacer(modifier = Modifier.height(appDimens.value28dp))

            val uiUpdater = LocalUiUpdater.current
            // Local copy of the purchase info, seeded from the item and overwritten by update
            // events, so the button check can react without a new item.
            val purchaseInfoState: MutableState<PurchaseInfo?> = remember {
                mutableStateOf(partnerItem.purchaseInfo)
            }
            // Keyed on Unit, so collection starts once and runs until the card leaves composition.
            LaunchedEffect(Unit) {
                uiUpdater.updatedItemFlow.collect { event ->
                    val updated = event.item
                    // Events for other item types or other ids are ignored. A matching event can
                    // also set the state back to null.
                    if (updated is PartnerProductItem && updated.id == partnerItem.id) {
                        purchaseInfoState.value = updated.purchaseInfo
                    }
                }
            }

            // Buttons are shown for paid products that are not purchased yet
            // and for active products that have a partner link.
            if ((partnerItem.isFree == false && purchaseInfoState.value == null) ||
                (partnerItem.isActive == true && purchaseInfoState.value?.partnerProductLink != null)
            ) {
                // Example: isFree false with no purchase info shows the button. isFree null with
                // isActive true and a partner link also shows it. A free product without a link
                // shows nothing.
                Box(
                    modifier = Modifier.padding(start = appDimens.defaultPaddingLike168.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    buttons(partnerItem, selectedIndex)
                }
            }
        }

        // Both arrows draw at zIndex 100 so they stay above the column. The left arrow passes true
        // to alphaByGridBorder and the right one passes false.
        Icon(
            imageVector = Icons.Filled.ArrowBackIos,
            contentDescription = null,
            modifier = Modifier
                .alphaByGridBorder(fakeFocusEngine, true)
                .padding(start = appDimens.value50dp)
                .height(appDimens.value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterStart),
            tint = appColors.textAndIcons.primary,
        )

        Icon(
            imageVector = Icons.Filled.ArrowForwardIos,
            contentDescription = null,
            modifier = Modifier
                .alphaByGridBorder(fakeFocusEngine, false)
                .padding(end = appDimens.value50dp)
                .height(appDimens.value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterEnd),
            tint = appColors.textAndIcons.primary,
        )
    }
}

/**
 * Left-aligned text block at 0.4989 of the parent width: an optional payment label, then the name
 * and the description, each limited to five lines with an ellipsis.
 */
@Composable
fun BoxScope.StbActiveProductContent(item: PartnerProductItem) {
    Column(
        modifier = Modifier
            .padding(start = appDimens.defaultPaddingLike168.dp)
            .align(Alignment.CenterStart)
            .fillMaxWidth(0.4989f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label and the spacer after it appear together, so the name moves up when no label is
        // needed.
        if (isNeedProductLabel(item)) {
            StbPartnersProductPaymentState(
                modifier = Modifier.padding(top = appDimens.value12dp),
                item = item,
            )
            Spacer(modifier = Modifier.height(appDimens.value16dp))
        }

        // A null name or description renders as empty text rather than skipping the component.
        val name = item.name ?: ""
        StbTextMegaLargeBold(
            text = name,
            color = appColors.textAndIcons.primary,
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(appDimens.value16dp))
        // The fixed height keeps the space under the name the same whether the description is
        // short, long or empty.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(appDimens.value190dp),
            contentAlignment = Alignment.TopStart,
        ) {
            val description = item.description ?: ""
            StbTextTitle2Regular(
                text = description,
                color = appColors.textAndIcons.primary,
                maxLines = 5,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Shown for purchased but inactive products. Both texts come from string resources through the app
 * localizator, not from the item.
 */
@Composable
fun BoxScope.StbInActiveProductContent() {
    val activationLabelResources = LocalAppLocalizator.current
    Column(
        modifier = Modifier
            .padding(start = appDimens.defaultPaddingLike168.dp, bottom = appDimens.value16dp)
            .align(Alignment.CenterStart)
            .fillMaxWidth(0.4989f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StbTextMegaLargeBold(
            text = activationLabelResources.engine.translateById(R.string.pending_activation_header),
            color = appColors.textAndIcons.primary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        StbTextTitle2Regular(
            text = activationLabelResources.engine.translateById(R.string.pending_activation_description),
            color = appColors.textAndIcons.primary,
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Draws the card's single action button, whose title depends on whether the item was purchased.
 */
@Composable
fun StbPartnersDetailsGridCardButtonsNew(
    partnerItem: PartnerProductItem,
    onActionGrid: () -> Unit,
    fakeFocusEngine: StbFakeFocusEngine,
    selectedIndex: Int,
) {
    // A one-element list: the button's id is 0. It is passed both as isCurrentSelect and as
    // lastIds. A new list is built on each composition.
    val indexes = persistentListOf(0)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val localizator = LocalAppLocalizator.current
        // Reads the item's own purchaseInfo, not the card's refreshed state, so the title follows
        // the item as it was passed in.
        val labelStrId = if (partnerItem.purchaseInfo != null) R.string.go_to_app else R.string.how_to_watch
        CustomGradientButtonFakeFocusNew(
            btTitle = localizator.engine.translateById(labelStrId),
            clickAction = onActionGrid,
            isCurrentSelect = indexes[0],
            parentIndex = selectedIndex,
            fakeFocusEngine = fakeFocusEngine,
            lastIds = indexes
        )
    }
}
