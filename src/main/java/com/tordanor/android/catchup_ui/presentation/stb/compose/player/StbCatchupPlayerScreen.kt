/*
 * Plays a catch-up programme in the set-top-box player and lets the viewer move through the same
 * list of programmes. Each new uiModel is copied into local state, and a page-view event is
 * logged. From that copy the screen builds the programme panel, the bottom title, the media-action
 * handler and the resolver params for StbPlayerDefault. A pick in the panel, or Next/Prev, goes
 * out as SelectProgramAction, and the caller answers with a new uiModel. getNewItemForSelect finds
 * the neighbouring programme by id.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

import kotlinx.collections.immutable.PersistentList

import com.tordanor.media_ui.compose.rememberInfoKeyOpensEpg
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

@Composable
fun StbCatchupPlayerScreen(
    onAction: (CatchupAction) -> Unit,
    uiModel: CatchupPlayerUiState.Content,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // uiState starts from the first uiModel and changes only inside the effect below. Until
        // that effect runs, a newer uiModel is not yet drawn.
        var uiState by remember { mutableStateOf(uiModel) }

        LaunchedEffect(uiModel) {
            uiState = uiModel

            // The event is sent once per distinct uiModel, and only when an analytics engine is
            // set. Null channel or programme names are sent as empty strings.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.CATCHUPVIEW,
                    0,
                    "",
                    0,
                    "CATCHUP",
                    uiState.selectedCatchup.catchupChannel.name ?: "",
                    uiState.selectedProgram.name ?: "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
        }

        // This is remembered without keys, so it keeps the onAction from the first composition.
        val onProgramClick: (CatchupProgramme) -> Unit =
            remember { { onAction.invoke(CatchupAction.SelectProgramAction(it)) } }

        // The cast holds only if programs really is a PersistentList; any other list type throws
        // ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val programmes = uiState.programs as PersistentList<CatchupProgramme>

        // The day's programmes show as the player's EPG panel.
        val playlistContent: @Composable BoxScope.() -> Unit = {
            StbCatchupPlayerPlaylistContent(programmes, onProgramClick, uiState.selectedProgram)
        }

        // The same controller goes to the player and to the Info-key handler, so both act on one
        // player state.
        val playerController = rememberStbPLayerExtendedStateController()

        val bottomContent: @Composable RowScope.(FocusRequester) -> Unit = { _ ->
            StbPlayerBaseInfoNew(uiState.selectedProgram.name ?: "")
        }

        // One requester serves as the player's main focus target and is also handed to the
        // Info-key handler.
        val requester = remember {
            FocusRequester()
        }

        // The Info key opens the programme list.
        val onKeyEventIntercept = rememberInfoKeyOpensEpg(playerController, requester)

        // Next and previous step through the day's programmes; there is none past either end.
        // "How to watch" on a channel not bought opens the payment popup for it, as in the TV player.
        val dialogManager = LocalDialogManager.current
        val onMediaAction: (MediaAction) -> Unit = { action ->
            if (action == MediaAction.ClickPaid) uiState.selectedCatchup.catchupChannel.let {
                // The popup takes the selected channel's name (empty if null), its price settings
                // and its id.
                dialogManager.updateDialogDto(PopupDto(name = it.name ?: "", priceSettings = it.priceSettings, id = it.id))
            }
            if (action == MediaAction.Next || action == MediaAction.Prev) {
                // A null result, at either end of the list, leaves the selection unchanged.
                getNewItemForSelect(uiState.selectedProgram, action == MediaAction.Next, programmes)?.let(onProgramClick)
            }
        }

        // The params are rebuilt on each recomposition from the current programme, type and
        // catch-up.
        val resolverParams = TordanorMediaResolverParams.CatchupResolverParams(
            uiState.selectedProgram,
            uiState.type,
            true,
            uiState.selectedCatchup
        )

        StbPlayerDefault(
            additionalButtons = {},
            bottomContent = bottomContent,
            controller = playerController,
            onMediaAction = onMediaAction,
            mainPlayerRequester = requester,
            onKeyEventIntercept = onKeyEventIntercept,
            infoContent = playlistContent,
            mediaObjectStateFunc = resolverParams,
            showNavBar = false,
            onBackPressed = { onAction.invoke(CatchupAction.OnBack) },
        )
    }
}

/**
 * The neighbour is chosen by id from the current programme's position. With three items and the
 * current one at index 1, next gives index 2 and previous gives index 0.
 */
fun getNewItemForSelect(
    current: CatchupProgramme?,
    isNextNeeded: Boolean,
    dataSet: PersistentList<CatchupProgramme>,
): CatchupProgramme? {
    if (dataSet.isNotEmpty()) {
        // The index is -1 when current is null or its id is absent.
        val lastIndex = dataSet.indexOfFirst { channelItem -> channelItem.id == current?.id }

        // Next from the last item, and previous from the first or an absent item, return null.
        return if (isNextNeeded && lastIndex == dataSet.lastIndex) {
            null
        } else if (!isNextNeeded && lastIndex <= 0) {
            null
        } else if (isNextNeeded) {
            // An absent current (-1) with next gives index 0, the first programme.
            dataSet[lastIndex + 1]
        } else {
            dataSet[lastIndex - 1]
        }
    } else {
        // An empty list never has a neighbour.
        return null
    }
}
