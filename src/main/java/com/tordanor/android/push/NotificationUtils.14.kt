/*
 * Builds two kinds of set-top-box screen content in Compose: the bottom control bar of the full
 * player, and the screens made of rows under a shared header. The player bar reads the current
 * media object from the state handler to decide which parts to show: info content, play/pause
 * button, seek bar and side control buttons. The two row composables each create one grid position
 * provider and one header position listener. They publish the provider through
 * LocalMainScreenGridProviderPosition and also pass it explicitly, so the delegate and any
 * descendants reading the local share one instance.
 */
package com.tordanor.android.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.common.StbPlayerControlsButtons
import com.tordanor.android.base_ui.compose.rememberStbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.LocalMainScreenGridProviderPosition
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbPlayerSeekBar
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbControlsState.Full
import com.tordanor.media_ui.compose.stb.StbControlsState.Rewind
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.StbPlayerPlayPauseButton

/**
 * Lays out one bottom-aligned row: a weighted left column with optional info content and the seek
 * line, and a fixed-width right block. Which parts appear depends on controlsState, the media
 * statistics type and the pause capability.
 */
@Composable
fun StbPlayerTvControlsFull(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    controlsState: StbControlsState,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: ((KeyEvent) -> Boolean),
    additionalButtons: @Composable ((playerStateHandler: StbPlayerStateHandler) -> Unit),
    infoContent: @Composable ((playerStateHandler: StbPlayerStateHandler, buttonsRequester: FocusRequester) -> Unit),
    isEnabled: Boolean,
) {
    val configuration = LocalConfiguration.current
    val appDimens = getAppDimens()
    // The control buttons block takes about a third of the screen width.
    val buttonSize = remember {
        (configuration.screenWidthDp * 0.336).toFloat().dp - appDimens.getDpByValue(5f)
    }
    // The seek bar is shown only when the handler reports the progress bar as enabled and the
    // media is not of the TV statistics type, so live TV never gets a seek bar.
    val isSeekBarEnable = remember {
        derivedStateOf { playerStateHandler.isProgressBarEnable() && playerStateHandler.getCurrentTordanorMediaObject().getMediaStatisticsType() != MediaStatisticsType.TV }
    }
    // Not remembered, so it is re-evaluated on every recomposition; the pause button can only
    // appear in the Full state.
    val isPauseButtonEnable = controlsState == Full && playerStateHandler.getCurrentTordanorMediaObject().isPauseEnable()

    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Weight 1f lets this column take all width left after the right-hand block.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Info content is drawn only for TV media and is hidden during Rewind. It receives
            // FocusRequester.Default rather than a dedicated requester.
            if (controlsState != Rewind && playerStateHandler.getCurrentTordanorMediaObject().getMediaStatisticsType() == MediaStatisticsType.TV) {
                infoContent.invoke(playerStateHandler, FocusRequester.Default)
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    modifier = Modifier
                        .width(appDimens.value80dp),
                )

                if (isSeekBarEnable.value) {
                    // Remembered inside the seek-bar branch, so a fresh requester is created each
                    // time the branch re-enters composition.
                    val pauseButtonRequester = remember {
                        FocusRequester()
                    }
                    if (isPauseButtonEnable) {
                        StbPlayerPlayPauseButton(
                            Modifier
                                .onKeyEvent(backButtonKeyAction)
                                .height(appDimens.value56dp)
                                .align(Alignment.CenterVertically),
                            0.dp,
                            focusRequester = pauseButtonRequester,
                            playerStateHandler = playerStateHandler,
                            isPaused = playerStateHandler.getCurrentTordanorMediaObject().isPaused(),
                            isEnabled = isEnabled,
                        )

                        // Only added together with the pause button, so the seek bar starts right
                        // after the 80 dp indent when there is no pause button.
                        Spacer(
                            modifier = Modifier
                                .width(appDimens.value26dp),
                        )
                    }
                    // The fourth argument is true when the helper's last state was Rewind, and
                    // false when controlsHelper is null. The pause requester is passed only when
                    // the pause button is actually placed, otherwise null.
                    StbPlayerSeekBar(
                        modifier = Modifier
                            .weight(1f)
                            .height(appDimens.value88dp),
                        playerStateHandler,
                        progressRequester,
                        controlsState,
                        playerStateHandler.controlsHelper?.lastState == Rewind,
                        if (isPauseButtonEnable) pauseButtonRequester else null,
                    )
                } else {
                    // Keeps the row's weighted layout, so the right block stays at the same
                    // position when no seek bar is shown.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // The full button block appears only in the Full state; in any other state an 80 dp spacer
        // takes its place, matching the left indent.
        if (controlsState == Full) {
            // Cast is enabled only when the last controls state was not Rewind and the media is
            // not paused. A null controlsHelper counts as not Rewind.
            StbPlayerControlsButtons(
                modifier = Modifier
                    .width(buttonSize)
                    .height(appDimens.value88dp),
                playerStateHandler = playerStateHandler,
                isDarkBackground = false,
                extendedStateController = extendedStateController,
                playFocusRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                isCastEnable = (playerStateHandler.controlsHelper?.lastState != Rewind && !(playerStateHandler.getCurrentTordanorMediaObject().isPaused())),
            )
        } else {
            Spacer(
                modifier = Modifier
                    .width(appDimens.value80dp),
            )
        }
    }
}

/**
 * Variant for a RowsPagingSource; it owns the header focus requester and supplies an empty
 * preview.
 */
@Composable
fun StbRowsWithGlobalHeaderContent(
    contentItemSourceLambda: @Composable ((item: Any?) -> Unit),
    source: RowsPagingSource,
    selectedType: SourceDataType,
    defaultColumnCount: Int?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    name: String,
) {
    // A four-argument preview lambda that draws nothing, remembered so the same instance is passed
    // on every recomposition.
    val previewItem = remember<@Composable (Any?, Any?, Any?, Any?) -> Unit> { { _, _, _, _ -> } }
    // Created once and handed to the delegate as headerRequester; it is not exposed to the caller.
    val requester = remember { FocusRequester() }
    val positionHeaderGridProvider: StbProviderPositionMainScreenGrid = remember { StbProviderPositionMainScreenGrid() }
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()
    // The provider placed in the composition local is the same object passed explicitly below, so
    // both routes reach one position state.
    CompositionLocalProvider(
        LocalMainScreenGridProviderPosition provides positionHeaderGridProvider,
    ) {
        StbRowsWithGlobalHeaderContentLambda(
            positionHeaderGridProvider = positionHeaderGridProvider,
            headerPositionListener = headerPositionListener,
            parentName = name,
            selectedType = selectedType,
            source = source,
            contentItemSourceLambda = contentItemSourceLambda,
            previewItem = previewItem,
            onExternalKeyEvents = onExternalKeyEvents,
            headerRequester = requester,
            defaultColumnCount = defaultColumnCount,
        )
    }
}

/**
 * Variant for a DataProvider. Unlike the paging variant, the caller supplies the preview item and
 * the focus requester for the grid, and the type may be null.
 */
@Composable
fun StbRowsWithGlobalHeaderContentList(
    dataProvider: DataProvider,
    contentItem: @Composable ((item: Any?) -> Unit),
    previewItem: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    onExternalKeyAction: (KeyEvent) -> Boolean,
    gridComponentRequester: FocusRequester,
    type: SourceDataType?,
    defaultColumnCount: Int?,
    name: String,
) {
    // Each call site keeps its own provider across recompositions; two list screens in one
    // composition therefore never share position state.
    val positionHeaderGridProvider: StbProviderPositionMainScreenGrid = remember { StbProviderPositionMainScreenGrid() }
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()

    CompositionLocalProvider(
        LocalMainScreenGridProviderPosition provides positionHeaderGridProvider,
    ) {
        StbRowsWithGlobalHeaderContentListLambda(
            positionHeaderGridProvider = positionHeaderGridProvider,
            headerPositionListener = headerPositionListener,
            parentName = name,
            selectedType = type,
            dataProvider = dataProvider,
            contentItem = contentItem,
            previewItem = previewItem,
            onExternalKeyAction = onExternalKeyAction,
            listRequester = gridComponentRequester,
            defaultColumnCount = defaultColumnCount,
        )
    }
}
