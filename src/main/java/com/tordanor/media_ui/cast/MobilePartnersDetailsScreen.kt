/*
 * Shows the mobile details screen for a partner product, either as a poster with a play button or
 * as a pending-activation notice over the product image, with a back header on top. The screen
 * picks the poster area's size from device type, orientation and which image URLs exist, then
 * hands that modifier to whichever content it draws. When the item changes, an effect clears the
 * UI updater's dataset and bumps a counter that rebuilds the whole content subtree. The two click
 * helpers wrap the product and dispatcher into plain lambdas.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.partners.stb.PartnerProductClickAction
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B36Bold
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.compose.common.isPortrait
import kotlin.reflect.KFunction1

@Composable
fun MobilePartnersDetailsScreen(
    onAction: KFunction1<Action, Unit>,
    item: PartnerProductItem,
) {
    val manager = LocalDialogManager.current
    val posterSize = getPosterSize()
    // Keyed on item, onAction and manager, so a new click handler is built only when one of them
    // changes.
    val onPlayButtonClick = remember(item, onAction, manager) { mobilePartnersButtonClick(item, onAction, manager) }
    val updater = LocalUiUpdater.current
    // A counter read by key() below; raising it drops and recreates all remembered state inside
    // that block.
    val key = remember { mutableIntStateOf(0) }
    // True only when both the vertical and cover image URLs are missing.
    val isUrlsNull = item.verticalImageUrl == null && item.coverImageUrl == null
    val isTablet = isTablet()
    // Phones always get full width at poster height. On a tablet the && binds tighter than ||, so
    // the area fills the height in portrait when there is a vertical image or when both URLs are
    // null. For example, a portrait tablet with only a cover image gets poster height.
    val modifier = if (!isTablet) Modifier
        .fillMaxWidth()
        .height(posterSize.height)
    else if (isTablet && isPortrait().value && item.verticalImageUrl != null || isPortrait().value && isUrlsNull) Modifier
        .fillMaxWidth()
        .fillMaxHeight() else Modifier
        .fillMaxWidth()
        .height(posterSize.height)

    // Runs on first composition and again whenever item changes; the counter rises only after
    // removeDataset returns.
    LaunchedEffect(key1 = item) {
        updater.removeDataset(checkContinue = true)
        key.intValue++
    }

    // Because the counter changes per item, content from a previous item never keeps its
    // remembered state.
    key(key.intValue) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The inactive notice needs purchaseInfo to be non-null and isActive to be exactly
            // false; a null isActive falls through to the poster.
            if (item.purchaseInfo != null && item.isActive == false) MobilePartnersInactiveContent(modifier, item) else MobilePartnersDetailsPosterComponent(modifier, item, onPlayButtonClick)
            // Declared after the content, so the header is drawn on top of it in the Box.
            MobileBaseHeaderPart(
                title = "",
                backClick = remember { mobilePartnersBackClick(onAction) },
            )
        }
    }
}

/** The details' button: the product's purchase dialog, else its payment check (a guest signs in first). */
fun mobilePartnersButtonClick(item: PartnerProductItem, onAction: KFunction1<Action, Unit>, manager: DialogManager): () -> Unit =
    PartnerProductClickAction(item, onAction, manager, true)

/** The details' back button: back to the partner products. */
fun mobilePartnersBackClick(onAction: KFunction1<Action, Unit>): () -> Unit = { onAction(PartnerProductAction.Back) }

/**
 * Fills the screen with the product image, a dark fade and the pending-activation header and
 * description anchored to the bottom.
 */
@Composable
fun MobilePartnersInactiveContent(modifier: Modifier, selectedItem: PartnerProductItem) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The brush runs from fully transparent at the top to solid constantDark at the
            // bottom. It is remembered without keys, so it keeps the first color it saw.
            val constantDark = getAppColors().background.constantDark
            val verticalBrush = remember {
                Brush.verticalGradient(
                    0.0f to constantDark.copy(alpha = 0.0f),
                    1.0f to constantDark
                )
            }
            MobilePreviewItemBgImage(selectedItem, 0)

            // Declared after the image, so the gradient is drawn over it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(brush = verticalBrush)
                    .align(Alignment.BottomCenter)
            )
        }
        val isTablet = isTablet()
        val isPortrait = isPortrait()
        // Tablets indent the text 56dp from the start and phones 16dp; the end padding is 16dp on
        // both.
        val startPadding = if (isTablet) getAppDimens().value56dp else getAppDimens().value16dp
        val bottomPadding = getAppDimens().value56dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = startPadding, end = getAppDimens().value16dp, bottom = bottomPadding)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = remember {
                    // Tablets in portrait limit the text to 0.59472 of the width and in landscape
                    // to 0.41540; phones use the full width. Being remembered without keys, the
                    // choice stays fixed for as long as this call remains in composition.
                    if (isTablet) if (isPortrait.value) Modifier.fillMaxWidth(0.59472f).padding(0.dp, 0.dp) else Modifier.fillMaxWidth(0.41540f) else Modifier.fillMaxWidth()
                }
            ) {
                // Tablets use larger type with at most 5 description lines and a 56dp bottom gap;
                // phones allow 7 lines with a 26dp gap.
                if (isTablet) {
                    TextTitle1B36Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.pending_activation_header),
                        color = getAppColors().textAndIcons.primary,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value12dp))
                    TextBodyB1Size16(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.pending_activation_description),
                        color = getAppColors().textAndIcons.secondary,
                        maxLines = 5
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value56dp))
                } else {
                    TextTitle1B22Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.pending_activation_header),
                        color = getAppColors().textAndIcons.primary,
                        textAlign = TextAlign.Left
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                    TextBodyB1Size14(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.pending_activation_description),
                        color = getAppColors().textAndIcons.secondary,
                        maxLines = 7
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value26dp))
                }
            }
        }
    }
}
