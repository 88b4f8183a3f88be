/*
 * Builds the set-top-box channel card and the EPG screen entry point in Compose.
 * StbChannelTypeCardNew1 turns a ChannelItem or CatchupDashboardItem into plain strings and flags.
 * It passes them to the StbChannelTypeCardContent wrapper, which remembers a CardStateProvider,
 * exposes it through LocalCardStateProvider and then calls the card overload that takes modifier
 * first. StbEpgScreen blocks the nav bar while it is in composition. It remembers one UiUpdater,
 * StbQCSController, EpgSelectDialogObserver and three FocusRequesters, and provides the first
 * three as composition locals around StbEpgScreenBody.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.channels.CardProgramUpdater
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.CardStateProvider
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.LocalCardStateProvider
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel

@Composable
public fun StbChannelTypeCardContent(
    name: String,
    number: String,
    description: String,
    imageUrl: String,
    purchaseInfo: PurchaseInfo?,
    declaredFree: Boolean,
    paddingValue: Dp,
    declaredLocked: Boolean,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    isBlockedByAcl: Boolean,
    onClickAction: () -> Unit,
    updater: CardProgramUpdater?,
    color: Color,
) {
    val scope = rememberCoroutineScope()
    // Remembered without keys, so one provider lives as long as this call stays in composition; a
    // different interactionSource or scope passed on a later recomposition does not replace it.
    val cardStateProvider = remember {
        CardStateProvider(
            coroutineScope = scope,
            interactionSource = interactionSource
        )
    }

    // Descendants read this provider through LocalCardStateProvider.current rather than receiving
    // it as a parameter.
    CompositionLocalProvider(LocalCardStateProvider provides cardStateProvider) {
        // Passes the same values, reordered, to the overload whose first parameter is modifier.
        StbChannelTypeCardContent(
            modifier = modifier,
            color,
            declaredLocked,
            name,
            number,
            purchaseInfo,
            declaredFree,
            paddingValue,
            interactionSource,
            onClickAction,
            isBlockedByAcl,
            description,
            imageUrl,
            updater,
        )
    }
}

@Composable
public fun StbChannelTypeCardNew1(
    isChannelCardSelected: Boolean,
    item: BaseNameEntity,
    source: MutableInteractionSource,
    modifier: Modifier,
    onClickAction: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
    color: Color,
) {
    // For example, a selected card gets value32dp of padding and an unselected one value24dp.
    val defaultPadding = getAppDimens().value24dp
    val selectedPadding = getAppDimens().value32dp
    // Keyed on the selection state and paddings, so the padding follows later changes of
    // isChannelCardSelected.
    val paddingValue = remember(isChannelCardSelected, selectedPadding, defaultPadding) {
        if (isChannelCardSelected) selectedPadding else defaultPadding
    }

    // The content lambda is emitted before the card, in the same parent, and only when it is
    // non-null.
    content?.invoke()

    // These defaults are what the card shows for an item of neither handled type: empty text,
    // free, unlocked, not blocked by ACL and no updater.
    var name = ""
    var number = ""
    var description = ""
    var imageUrl = ""

    var declaredFree = true //TODO declaredFree for CatchupDashboardItem
    var declaredLocked = false
    var isBlockedByAcl = false
    var updater: CardProgramUpdater? = null

    var purchaseInfo: PurchaseInfo? = null

    when (item) {
        is ChannelItem -> {
            val programmes = item.epgData.providePrograms()
            // This remember and rememberCoroutineScope run only inside this branch, so their state
            // exists only while item is a ChannelItem at this call site. Because remember has no
            // keys, a later ChannelItem with other programmes reuses the updater built from the
            // first list.
            val coroutineScope = rememberCoroutineScope()
            updater = remember {
                CardProgramUpdater(
                    programmes = programmes,
                    coroutineScope = coroutineScope
                )
            }
            name = item.channel.name ?: ""
            // Only channels fill number, so a catchup card keeps an empty number.
            number = item.channel.channelNumber.toString()
            imageUrl = GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")
            declaredFree = item.channel.free
            purchaseInfo = item.channel.purchaseInfo
            declaredLocked = item.channel.locked
            isBlockedByAcl = item.channel.isBlockedByAcl
        }
        is CatchupDashboardItem -> {
            // The catchup branch never sets declaredFree, so such cards always pass true.
            name = item.channel.name ?: ""
            imageUrl = GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")
            // For catchup items the title comes from the channel, and the item's own name becomes
            // the description.
            description = item.name ?: ""
            purchaseInfo = item.channel.purchaseInfo
            declaredLocked = item.channel.locked
            isBlockedByAcl = item.channel.isBlockedByAcl
        }
        else -> {}
    }

    StbChannelTypeCardContent(
        name,
        number,
        description,
        imageUrl,
        purchaseInfo,
        declaredFree,
        paddingValue,
        declaredLocked,
        modifier,
        source,
        isBlockedByAcl,
        onClickAction,
        updater,
        color,
    )

}

@Composable
public fun StbEpgScreen(viewModel: StbEpgViewModel) {
    val updater = remember { UiUpdater() }

    val navBarController = LocalNavBarController.current
    // With a Unit key, blockNav runs once on entering composition, and onDispose unblocks when the
    // screen leaves. The nav bar therefore stays blocked only while this screen is shown.
    DisposableEffect(Unit) {
        navBarController.blockNav(endColor = Color.Transparent)
        onDispose { navBarController.blockNav(isBlocked = false) }
    }

    // Keyed on viewModel, so the body gets the same bound reference across recompositions, and a
    // new one only when viewModel changes.
    val viewAction = remember(viewModel) {
        viewModel::onAction
    }

    val coroutineScope = rememberCoroutineScope()
    // Unlike viewAction this has no key, so the controller keeps the onAction of the viewModel
    // from the first composition.
    val controller = remember { StbQCSController(updater, coroutineScope, viewModel::onAction, true, true) }
    // Remembered so each requester keeps its identity across recompositions while the body
    // attaches and uses it.
    val epgIntervalButtonFocusRequester = remember { FocusRequester() }
    val epgFeatureFeedsFocusRequester = remember { FocusRequester() }
    val epgFeatureCardsFocusRequester = remember { FocusRequester() }
    val epgSelectDialogObserver = remember { EpgSelectDialogObserver() }
    // The body receives controller and observer both as arguments and through these locals, which
    // its descendants read with current.
    CompositionLocalProvider(
        LocalQcsController provides controller,
        LocalEpgSelectDialogObserver provides epgSelectDialogObserver,
        LocalUiUpdater provides updater,
    ) {
        StbEpgScreenBody(
            viewModel,
            epgFeatureFeedsFocusRequester = epgFeatureFeedsFocusRequester,
            epgFeatureCardsFocusRequester = epgFeatureCardsFocusRequester,
            epgIntervalButtonFocusRequester = epgIntervalButtonFocusRequester,
            navBarController,
            controller,
            epgSelectDialogObserver,
            onViewAction = viewAction
        )
    }
}
