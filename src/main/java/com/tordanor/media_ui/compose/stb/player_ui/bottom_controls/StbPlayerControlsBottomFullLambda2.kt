/*
 * Renders the main player buttons for the full bottom controls, forwarding the state objects, key
 * handler and focus requesters. Unlike the error-state row, it turns autoFocus on and reports
 * controllers as shown according to showLeftContent.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
internal fun StbPlayerControlsBottomFullButtons(
    stateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    onKeyAction: (KeyEvent?) -> Unit,
    firstRequester: FocusRequester,
    leftContent: (@Composable (Modifier) -> Unit)?,
    leftBottomRequester: FocusRequester,
    buttonsContainerRequester: FocusRequester,
    showLeftContent: Boolean,
    showMainButtons: Boolean,
) {
    // takeIf hands over leftBottomRequester only when showMainButtons is false. With
    // showMainButtons = true the container receives null, as in the error-state row.
    StbPlayerControlsMainButtonsContainer(
        modifier = Modifier.wrapContentHeight(),
        stateHandler = stateHandler,
        extendedStateController = extendedStateController,
        onKeyAction = onKeyAction,
        leftBtnRequester = firstRequester,
        leftContent = leftContent,
        leftBottomRequester = leftBottomRequester.takeIf { !showMainButtons },
        buttonsContainerRequester = buttonsContainerRequester,
        autoFocus = true,
        isControllersShown = showLeftContent,
    )
}
