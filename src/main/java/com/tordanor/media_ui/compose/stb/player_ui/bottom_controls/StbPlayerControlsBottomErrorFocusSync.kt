/*
 * Picks the focus target for the error-state bottom controls once a frame has passed, and acts
 * only while the extended state is Disable. Without left content it requests the buttons
 * container. With left content it requests the left bottom requester and passes a block that
 * requests the container.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.entity.StbPlayerBottomContentData

import kotlinx.coroutines.android.awaitFrame

// After the next frame, moves focus into the bottom controls while no extended state is shown
internal suspend fun syncErrorFocusRequests(
    extendedStateController: StbPLayerExtendedStateController,
    leftContent: (@Composable (StbPlayerBottomContentData) -> Unit)?,
    buttonsContainerRequester: FocusRequester,
    leftBottomRequester: FocusRequester,
) {
    awaitFrame()
    // In any other extended state neither branch runs and focus is left alone.
    if (extendedStateController.extendedState.value.state is PlayerExtendedState.Disable && leftContent == null) {
        saveRequest(buttonsContainerRequester)
    } else if (extendedStateController.extendedState.value.state is PlayerExtendedState.Disable) {
        saveRequest(leftBottomRequester) { saveRequest(buttonsContainerRequester) }
    }
}
