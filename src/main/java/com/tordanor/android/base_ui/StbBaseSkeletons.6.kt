/*
 * Draws a mobile channel card and keeps the navigation graph on the route taken from the app
 * state. MobileChannelCardHot stacks layers in one Box, so later children draw over earlier ones.
 * The optional caller content comes first. Next comes either a locked overlay or the channel logo,
 * then the channel number, then a geoblock icon or the payment state, then a catchup mark. Whether
 * the card counts as locked depends on a flow in PinCodeLockedUtils, so the card recomposes when
 * that flow emits. MobileCoreStateComponent compares the route derived from the view model with
 * the current destination and, on a mismatch, clears per-screen handlers before it navigates.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_mobile.compose.MobileUiAppState

@Composable
fun MobileChannelCardHot(
    item: ChannelItem,
    content: (@Composable () -> Unit)? = null,
    showNumber: Boolean = true,
    showCatchup: Boolean = false
) {
    // Keyed on the logo URL, so the URL is rebuilt when a different item is passed later.
    // A null logo URL is passed on as an empty
    // string.
    val itemLogoUrlDto = remember(item.channel.logoUrl) { LogoUrlDto(GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")) }
    // The lock only applies while this channel is not the last one unlocked by PIN
    val isLocked = item.channel.locked && PinCodeLockedUtils.lastEnabledId.collectAsState().value != item.id
    // Chooses what the locked overlay shows: the channel name on tablets, a lock icon on phones.
    val tablet = isTablet()

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Invoked before everything else, so every later layer is drawn on top of the caller's
        // content.
        content?.invoke()

        // A locked card never shows the logo; the random locked background fills the card instead.
        if (isLocked) {
            ImageCoilComponentNoOptimizing(
                modifier = Modifier
                    .fillMaxSize(),
                data = LogoUrlDto(getRandomLockedBigBg()),
                contentScale = ContentScale.Fit
            )
            if (tablet) {
                TextTitle1B14Bold(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = getAppDimens().value8dp),
                    text = item.name ?: ""
                )
            } else {

                // On phones a 40dp box, centred, holds the lock drawable.
                Box(
                    modifier = Modifier.size(getAppDimens().value40dp).align(Alignment.Center)
                ) {
                    ImageCoilComponentNoOptimizing(
                        modifier = Modifier
                            .fillMaxSize(),
                        data = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                        contentScale = ContentScale.Fit
                    )
                }

            }

        } else {
            // Keyed on the name, so the placeholder follows the current item.
            // It is shown only when the logo cannot be displayed.
            val externalPlaceHolder: @Composable () -> Unit = remember(item.name) {
                {
                    TextTitle1B14Bold(text = item.name ?: "")
                }
            }
            // The logo is centred in a region about 78% of the card's width and 43% of its height.
            // ContentScale.Inside only shrinks the image to fit and never enlarges it.
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.align(Alignment.Center).fillMaxWidth(0.7798F).fillMaxHeight(0.43119F),
                builder = null,
                contentScale = ContentScale.Inside,
                data = itemLogoUrlDto,
                fallback = externalPlaceHolder
            )
        }
        // A null channel number gives empty text, while a number such as 7 shows as "7" in the
        // bottom-right corner.
        if (showNumber) {
            TextTitle1B14Bold(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                    end = getAppDimens().value8dp,
                        bottom = getAppDimens().value8dp
                ),
                text = "${item.channel.channelNumber ?: ""}",
                color = getAppColors().textAndIcons.secondary
            )
        }

        // Only the payment-state branch below uses this modifier, which pins that badge to the
        // top-left corner.
        val paymentModifier =
            Modifier.align(Alignment.TopStart).padding(
            top = getAppDimens().value8dp,
        )

        // A channel blocked by ACL shows a geoblock icon in the top-right corner and no payment
        // state, so the two never appear together.
        if (item.channel.isBlockedByAcl) {
            Box(modifier = Modifier
                .padding(top = getAppDimens().value8dp, end = getAppDimens().value8dp)
                .size(getAppDimens().value24dp)
                .align(Alignment.TopEnd)){
                Icon(painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),

                    contentDescription = "",
                    modifier = Modifier
                        .size(getAppDimens().value20dp)
                        .align(Alignment.Center),
                    tint = getAppColors().textAndIcons.secondary,
                )
            }

        }else{
            MobilePaymentState(paymentModifier, item.channel.purchaseInfo, item.channel.free)

        }

        // Both the flag and a non-null catchup item are needed. The icon height is 20dp on tablets
        // and 16dp on phones.
        if (showCatchup && item.catchupItem != null) {

            val imageSize = if(isTablet()) getAppDimens().value20dp else getAppDimens().value16dp
            Icon(
                painter = painterResource(R.drawable.ic_redesign_catchup),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                    start = getAppDimens().value8dp,
                        bottom = getAppDimens().value8dp
                )
                    .height(imageSize),
                tint = getAppColors().textAndIcons.secondary
            )
        }
    }
}

// Keeps the navigation graph on the route of the current app state
@Composable
fun MobileCoreStateComponent(appViewModel: MobileMainFrameViewModel, navControllerProvider: () -> NavHostController) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Holds the state without keys, so it stays for as long as this Box is composed. With
        // structural equality, readers are notified only when the recomputed app state differs in
        // content from the previous one, not on every read.
        val state = remember {
            derivedStateOf(structuralEqualityPolicy()) {
                mobileCoreAppState(appViewModel)
            }
        }

        // The provider is called on each recomposition, so the comparison below always uses the
        // controller it currently returns.
        val navC = navControllerProvider()
        // A null current destination gives a null route, which never equals the state's route, so
        // that case also navigates.
        if (navC.currentDestination?.route != state.value.route) {
            // The dialog item and the key listener are cleared first, so nothing set up for the
            // screen being left stays active on the new one.
            LocalCrutchDialogController.current.updateCrutchDialogItem(null)
            LocalGlobalKeyManager.current.uniqueKeyListener = null
            // Popping the current entry before navigating makes the new route replace it rather
            // than stack on top of it.
            navC.popBackStack()
            navC.navigate(state.value.route, mobileMainAppNavOptions)
        }
    }
}
