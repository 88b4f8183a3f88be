/*
 * Compose building blocks for the set-top-box UI: a locked channel card, the EPG screen, and the
 * login logo. The card function draws into a Box scope supplied by its caller. The EPG screen
 * stacks type tabs above a grid and passes view model methods to the grid as function references.
 * The screen chooses the initial focus once, when it first enters composition. The login logo
 * animates in or out depending on the login UI state.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.StbGeoBlockComponent
import com.tordanor.android.base_ui.StbPaymentState
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.lockedChannelsCardsHorizontal
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.login_ui.R
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGridComponent
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import kotlin.random.Random
import kotlin.reflect.KFunction

/**
 * Builds the card in layers: the placeholder and combined title first, then the payment badge and
 * the name. A geo-block overlay is added last when showText is true.
 */
@Composable
fun StbChannelTypeCardContentLocked(
    scope: BoxScope,
    description: String,
    mediaItemName: String,
    purchaseInfo: PurchaseInfo,
    isBought: Boolean,
    startPaddingValue: Dp,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    showText: Boolean,
    backgroundColor: Color,
) {
    // Everything here is drawn into the caller's Box, so later children paint over earlier ones.
    // The placeholder index is drawn once and kept across recompositions, and
    // lockedChannelsCardsHorizontal must not be empty, or Random.nextInt throws.
    scope.apply {
        // Random placeholder picture for the locked card
        ImageGlideComponentNoOptimizing(
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
            data = LogoUrlDto(lockedChannelsCardsHorizontal[remember { Random.nextInt(lockedChannelsCardsHorizontal.size) }]),
        )

        // Centred title joins the name and description, for example "News" and "Locked" become
        // "News. Locked", cut to two lines.
        StbTextTitle2Bold(
            modifier = Modifier
                .padding(horizontal = getAppDimens().value16dp)
                .align(Alignment.Center),
            text = "$mediaItemName. $description",
            color = getAppColors().textAndIcons.primary,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }

    // startPaddingValue only sets the start padding of this Column, which has no children.
    Row(modifier = Modifier.fillMaxSize(1.0f).padding(getAppDimens().value12dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Column(
            Modifier
                .fillMaxHeight()
                .padding(start = startPaddingValue),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {}
    }

    scope.apply {
        // Payment badge sits at the top-start corner, moved down by value12dp, and its look
        // depends on purchaseInfo and isBought.
        StbPaymentState(
            Modifier.align(Alignment.TopStart).padding(top = getAppDimens().value12dp),
            purchaseInfo,
            isBought,
        )
        // The name alone is repeated in the bottom-end corner, inset by value12dp on both the
        // right and bottom sides.
        StbTextTitle2Bold(
            modifier =
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = getAppDimens().value12dp, bottom = getAppDimens().value12dp),
            text = mediaItemName,
            color = getAppColors().textAndIcons.primary,
        )

        // Because it comes last and fills the whole box, the geo-block overlay covers every
        // earlier layer. It reuses description as its text.
        if (showText) {
            StbGeoBlockComponent(
                modifier = Modifier.fillMaxSize(),
                geoBlockText = description
            )
        }
    }
}

@Composable
fun StbEpgScreenContent(
    model: StbEpgViewModel,
    onTypeSelected: KFunction<Unit>,
    content: EpgMainUiState.Content,
    onItemAction: (ChannelItem) -> Unit,
    onKey: (KeyEvent) -> Boolean,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    thirdRequester: FocusRequester,
) {
    val navBarController = LocalNavBarController.current
    // LaunchedEffect(Unit) runs once when the screen enters composition, not again when content
    // changes. If a channel is selected, focus goes to thirdRequester; otherwise it goes to the
    // nav bar.
    LaunchedEffect(Unit) {
        if (content.selectedItem != null) {
            thirdRequester.requestFocus()
        } else {
            navBarController.requestFocus()
        }
    }

    // onKey receives key events that reach the page, and its Boolean result tells Compose whether
    // the event was consumed.
    val pageModifier = Modifier.fillMaxSize()
        .onKeyEvent { onKey(it) }

    Column(
        modifier = provideDefaultBg(pageModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Vertical order is an 80dp gap, the type tabs, a 40dp gap, and then the grid.
        Spacer(Modifier.height(getAppDimens().value80dp))
        // The tabs receive the current type id to mark the active tab, plus two requesters so
        // focus can move from the tabs to the grid.
        StbEpgScreenTypes(content.types, content.type.getTypeId(), onTypeSelected, secondRequester, thirdRequester)

        Spacer(Modifier.height(getAppDimens().value40dp))
        // selectedChannelId is null when nothing is selected. The grid reads media state and sends
        // actions straight to the view model through method references.
        StbEpgGridComponent(
            modifier = Modifier,
            selectedChannelId = content.selectedItem?.id,
            channelsSource = content.source,
            mediaObjectStateFlow = model::mediaObjectStateFlow,
            firstRequester = firstRequester,
            secondRequester = secondRequester,
            thirdRequester = thirdRequester,
            onTvAction = model::onTvAction,
            onAction = model::onAction,
            onItemClick = onItemAction,
            selectedTab = content.type
        )
    }
}

@Composable
internal fun StbLoginLogoComponent(
    state: LoginScreenUiState,
    modifier: Modifier,
) {
    val spaceFromTopToText = getAppDimens().value24dp
    // Despite its name, this value is used as the start padding, while spaceFromTopToText gives
    // the top padding.
    val spaceFromTopToLogo = getAppDimens().value168dp
    val containerSize = getAppDimens().value145dp

    // The caller's modifier comes after the padding and the 145dp size, so it acts inside that
    // fixed square.
    val logoModifier = Modifier
        .padding(start = spaceFromTopToLogo, top = spaceFromTopToText)
        .size(containerSize)
        .then(modifier)

    // The logo is visible only in the LoginByQr and LoginByCredentials states. In every other
    // state it animates out.
    AnimatedVisibility(
        visible = state is LoginScreenUiState.LoginByQr || state is LoginScreenUiState.LoginByCredentials,
        modifier = logoModifier,
        content = {
            Image(painter = painterResource(id = R.drawable.tordanor_logo), contentDescription = "")
        },
    )
}
