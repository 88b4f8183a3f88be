/*
 * Bundles the EPG screen's arguments (date map, current programme, channel title and logo, player
 * handler and two callbacks) and forwards them unchanged when invoked during composition.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_ui.compose.common.StbTvPlayerEpgScreen
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * onProgramClick takes a ProgramActionDto and updateExtendedState a PlayerExtendedState; both go
 * to the screen untouched, so the caller decides what they do.
 */
private class StbTvPlayerEpgScreenContent(
    private val dates: MapDto,
    private val currentProgramme: BaseMediaObject,
    private val channelTitle: String,
    private val channelLogo: String,
    private val playerStateHandler: StbPlayerStateHandler,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val updateExtendedState: (PlayerExtendedState) -> Unit
) {
    @Composable
    operator fun invoke() {
        StbTvPlayerEpgScreen(
            dates = dates,
            currentProgramme = currentProgramme,
            channelTitle = channelTitle,
            channelLogo = channelLogo,
            playerStateHandler = playerStateHandler,
            onProgramClick = onProgramClick,
            updateExtendedState = updateExtendedState,
        )
    }
}
