package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.PaidPopupAction
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.fromDialogManagerWithAction
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.StbTvPlayerCombinedInfoScreen
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.rememberInfoKeyOpensEpg
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import kotlin.reflect.KFunction1

/**
 * The live TV player: the selected channel plays full screen, its name shows under the controls,
 * and Next and Previous (D-pad Up and Down while the controls are hidden) zap to the neighbouring
 * channel of the list it was picked from. The Info key opens the channels and their programmes beside
 * the picture. Back with the controls hidden leaves the player through the TV screen's back and
 * hands the focus to the menu.
 */
@Composable
fun StbTvPlayerScreen(
    onActionFunc: KFunction1<Action, Unit>,
    uiState: TvPlayerUiState.UiPlayer,
) {
    val channel = uiState.selectedChannel ?: return
    val navBarController = LocalNavBarController.current
    // Once Back has taken the player away, the menu takes the focus that left with it.
    val leftByBack = remember { mutableStateOf(false) }
    DisposableEffect(Unit) { onDispose { if (leftByBack.value) navBarController.updateNavBarState(true) } }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val playerController = rememberStbPLayerExtendedStateController()
        val requester = remember { FocusRequester() }

        val bottomContent: @Composable RowScope.(FocusRequester) -> Unit = { _ ->
            StbPlayerBaseInfoNew(channel.name ?: "")
        }

        // "How to watch" on a channel not bought opens the payment popup for it.
        val paidPopupAction = PaidPopupAction.fromDialogManagerWithAction(LocalDialogManager.current, channel)
        val onMediaAction: (MediaAction) -> Unit = { action ->
            if (action == MediaAction.ClickPaid) paidPopupAction()
            if (action == MediaAction.Next || action == MediaAction.Prev) {
                getNeighbourChannel(channel, action == MediaAction.Next, uiState.pagingSourceChannels.getDataList(),
                    uiState.pagingSourceChannels.isEnableRing())?.let {
                    onActionFunc.invoke(TvAction.SelectChannelAction(it, ContentPlayReason.UserClick))
                }
            }
        }

        // The Info key opens the panel; digits type a channel number for the quick channel select.
        val infoKeyOpensEpg = rememberInfoKeyOpensEpg(playerController, requester)
        val qcsKeys = StbQCSComponentKeyHandler(LocalQcsController.current)
        val onKeyEventIntercept = remember { { event: KeyEvent -> infoKeyOpensEpg(event) || qcsKeys(event) } }

        // A channel picked in the panel plays; its live programme closes the panel. A programme
        // with a recording (a past one inside the catch-up window) plays in the catch-up player,
        // set up as the EPG sets it; others (future ones) do nothing.
        val infoContent: @Composable BoxScope.() -> Unit = {
            StbTvPlayerCombinedInfoScreen(channel, uiState.pagingSourceChannels, onActionFunc, playerController) { item ->
                item.catchupProgramme?.let {
                    onActionFunc(TvAction.SelectCatchupProgramAction(CatchupAction.UpdateModelAction(
                        CatchupModel.GlobalCatchupModelState.PLAYER(uiState.state.type), channel.catchupItem, it,
                        DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(it.startSec), NavigationItems.TV_PLAYER, false, false)))
                }
            }
        }

        // The favourite button adds the channel to the favourites (My List) or takes it off.
        var isFavorite by remember(channel.id) { mutableStateOf(channel.channel.isFavorite) }
        val additionalButtons: @Composable RowScope.() -> Unit = {
            StbCommonButton(
                enabled = true,
                textRes = if (isFavorite) R.string.media_notification_remove_favorite else R.string.media_notification_add_to_favorite,
                iconRes = if (isFavorite) R.drawable.stb_player_check else R.drawable.stb_player_plus,
                onClick = {
                    isFavorite = !isFavorite
                    onActionFunc(CommonAction.UpdateFavoriteStateAction(channel, isFavorite))
                },
            )
        }

        StbPlayerDefault(
            additionalButtons = additionalButtons,
            bottomContent = bottomContent,
            controller = playerController,
            onMediaAction = onMediaAction,
            mainPlayerRequester = requester,
            onKeyEventIntercept = onKeyEventIntercept,
            infoContent = infoContent,
            mediaObjectStateFunc = TordanorMediaResolverParams.ChannelResolverParams(channel, uiState.state.type, true),
            showNavBar = false,
            onBackPressed = {
                leftByBack.value = true
                onActionFunc(TvAction.OnBackAction)
            },
        )

        // A channel typed by its number plays; the entry box then hands focus back to the player.
        StbQCSScreen(
            requestAction = { requester.requestFocus() },
            onSuccessAction = { dto -> dto?.let { onActionFunc(TvAction.SelectChannelAction(it.channelItem, ContentPlayReason.UserClick)) } },
            screenName = NavigationItems.TV_PLAYER.identifier,
        )
    }
}

/**
 * The channel after (or before) current in the list, matched by id. Past either end it wraps
 * round when the list is a ring and is null otherwise; a channel not in the list gives the first.
 */
fun getNeighbourChannel(
    current: ChannelItem,
    isNext: Boolean,
    channels: List<BaseNameEntity>,
    isRing: Boolean,
): ChannelItem? {
    val list = channels.filterIsInstance<ChannelItem>()
    if (list.isEmpty()) return null
    val index = list.indexOfFirst { it.id == current.id }
    if (index == -1) return list.first()
    val next = if (isNext) index + 1 else index - 1
    return when {
        next in list.indices -> list[next]
        isRing -> list[(next + list.size) % list.size]
        else -> null
    }
}
