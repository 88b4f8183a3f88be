package com.tordanor.android.catchup_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.Box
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
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerAction
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

import kotlinx.collections.immutable.PersistentList

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

@Composable
fun StbCatchupPlayerScreen(
    onAction: (CatchupPlayerAction) -> Unit,
    uiModel: CatchupPlayerUiState.Content,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        var uiState by remember { mutableStateOf(uiModel) }

        // Runs again whenever a new uiModel arrives. The local state is updated first so the
        // page-view event below reports the new channel and programme names.
        LaunchedEffect(uiModel) {
            uiState = uiModel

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

        // Remembered without keys, so it keeps calling the onAction from the first composition.
        val onProgramClick: (CatchupProgramme) -> Unit =
            remember { { onAction.invoke(CatchupPlayerAction.SelectProgramme(it)) } }

        val playlistContent = @Composable {
            StbCatchupPlayerPlaylistContent(uiState.programmes, onProgramClick, uiState.selectedProgram)
        }

        val playerController = unnamed.rememberStbPLayerExtendedStateController()

        val bottomContent = remember { catchupPlayerBottomContent }

        val requester = remember {
            FocusRequester()
        }

        val topContent = remember {
            @Composable { modifier: Modifier ->
                StbCatchupPlayerTopContent(modifier, requester, onAction)
            }
        }

        val infoContent = remember { catchupPlayerInfoContent }

        // Reads uiState only when invoked, so the track is tied to the programme selected at that
        // moment.
        val onTracksSelectListener =
            remember { { trackId: String -> onAction.invoke(CatchupPlayerAction.TrackSelected(uiState.selectedProgram, trackId)) } }

        val playerQualityRequester = remember { FocusRequester() }

        // When the playlist is hidden, focus moves to the top content through requester before the
        // controller is updated, so focus has a target once the row goes away.
        val onPlaylistVisibilityChanged =
            remember {
                { isVisible: Boolean ->
                    if (!isVisible) {
                        requester.requestFocus()
                    }
                    playerController.isPlaylistVisible = isVisible
                }
            }

        val resolverParams = TordanorMediaResolverParams.CatchupResolverParams(
            uiState.selectedProgram,
            uiState.type,
            true,
            uiState.selectedCatchup
        )

        StbPlayerDefault(
            topContent,
            playlistContent,
            bottomContent,
            playerController,
            onTracksSelectListener,
            playerQualityRequester,
            onPlaylistVisibilityChanged,
            infoContent,
            null,
            resolverParams,
            null,
            false,
            { onAction.invoke(CatchupPlayerAction.Events.MediaPlayerEvent(it)) }
        )
    }
}

/**
 * Returns the neighbour of current in dataSet, matched by id. It returns null when the list is
 * empty or current is already at the end in the requested direction.
 */
fun getNewItemForSelect(
    current: CatchupProgramme?,
    isNextNeeded: Boolean,
    dataSet: PersistentList<CatchupProgramme>,
): CatchupProgramme? {
    if (dataSet.isNotEmpty()) {
        val lastIndex = dataSet.indexOfFirst { channelItem -> channelItem.id == current?.id }

        // If current is null or not in the list, lastIndex is -1, and a next request then returns
        // the first item.
        return if (isNextNeeded && lastIndex == dataSet.lastIndex) {
            null
        } else if (!isNextNeeded && lastIndex == 0) {
            null
        } else if (isNextNeeded) {
            dataSet[lastIndex + 1]
        } else {
            dataSet[lastIndex - 1]
        }
    } else {
        return null
    }
}
