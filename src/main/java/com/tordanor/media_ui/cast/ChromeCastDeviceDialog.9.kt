/*
 * Builds a full-screen set-top-box catch-up player by putting StbPlayerDefault in a Box and giving
 * it content lambdas for the buttons, info, playlist and channel panels. Every lambda reads the
 * latest uiModel through one remembered state holder, so the remembered lambdas are built once yet
 * still show fresh data. User input becomes CatchupPlayerUiAction values sent to onAction, and two
 * focus requesters steer focus.
 */
package com.tordanor.media_ui.cast

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.horizontal_row.keyRestrictModForInterceptRow
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ScrollListenerPagingHelper
import com.tordanor.android.base_ui.rememberStbGridFocusController
import com.tordanor.android.base_ui.utils.StbPlayerDefault
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiAction
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupAdditionalButtons
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupExtendedContent
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupInfoContent
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupPlaylistContent
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import kotlin.reflect.KFunction

@Composable
fun StbCatchupPlayerScreen(
    onAction: (CatchupPlayerUiAction) -> Unit,
    uiModel: CatchupPlayerUiState.Content,
    mediaObjectStateFlow: KFunction<*>,
) {
    // The current Android context, handed to the extended and info content.
    val caller = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Starts with the first uiModel; the remembered lambdas read this holder instead of the
        // parameter they captured.
        val uiModelState = remember { mutableStateOf(uiModel) }

        // When a uiModel unequal to the last key arrives, it is copied into the holder after
        // composition, so readers of uiModelState.value pick it up on the next recomposition.
        LaunchedEffect(key1 = uiModel) {
            uiModelState.value = uiModel
        }

        // Built once, so it keeps the onAction of the first composition and wraps each clicked
        // program in OnProgramClick.
        val stbOnProgramClick = remember {
            { program: Any -> onAction(CatchupPlayerUiAction.OnProgramClick(program)) }
        }

        // Not remembered, so a new lambda is made on each recomposition; it still reads the holder
        // for its model.
        val playlistContent: @Composable () -> Unit = {
            StbCatchupPlaylistContent(uiModelState.value, stbOnProgramClick)
        }

        val playerExtendedStateController = rememberStbPLayerExtendedStateController()

        val mediaChannelContent = remember {
            @Composable { modifier: Modifier, isVisible: Boolean ->
                StbCatchupExtendedContent(caller, uiModelState.value, modifier, isVisible)
            }
        }

        // Shared by the extra buttons and focusCloseCallback, so closing the extended panel moves
        // focus back to that button.
        val tvButtonFocusRequester: FocusRequester = remember { FocusRequester() }

        val additionalButtonsContent = remember {
            @Composable { modifier: Modifier ->
                StbCatchupAdditionalButtons(tvButtonFocusRequester, onAction, uiModelState.value, modifier)
            }
        }

        val playbackInfoContent = remember {
            @Composable { modifier: Modifier, isVisible: Boolean ->
                StbCatchupInfoContent(caller, uiModelState.value, modifier, isVisible)
            }
        }

        // Each media action is sent with the uiModel held at the moment it fires.
        val microAction = remember {
            { action: Any -> onAction(CatchupPlayerUiAction.OnMediaAction(action, uiModelState.value)) }
        }

        val onCloseFocusRequest: FocusRequester = remember { FocusRequester() }
        val focusCloseCallback = remember {
            { _: Any? ->
                playerExtendedStateController.close()
                // Runs after close(), so focus lands on the button once the panel is told to
                // close.
                tvButtonFocusRequester.requestFocus()
            }
        }
        // Arguments are positional, so they fill StbPlayerDefault's parameters in the order listed
        // here.
        StbPlayerDefault(
            additionalButtonsContent,
            playbackInfoContent,
            playlistContent,
            mediaChannelContent,
            playerExtendedStateController,
            mediaObjectStateFlow,
            microAction,
            onCloseFocusRequest,
            focusCloseCallback,
        )
    }
}
