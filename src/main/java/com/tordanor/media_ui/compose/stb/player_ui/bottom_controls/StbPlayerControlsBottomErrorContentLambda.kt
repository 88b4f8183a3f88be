/*
 * Builds the bottom row shown in the player's error state: the main player buttons when
 * showMainButtons is set, then a gradient action button after a fixed spacer when
 * showGradientButton is set. Focus wiring follows which parts are present. The buttons container
 * requester goes to the main buttons if they show, otherwise to the gradient button, so at most
 * one child holds it.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
internal fun StbPlayerControlsBottomErrorContent(
    showMainButtons: Boolean,
    stateHandler: StbPlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    onKeyAction: (KeyEvent?) -> Unit,
    firstRequester: FocusRequester,
    leftContent: (@Composable (Modifier) -> Unit)?,
    buttonsContainerRequester: FocusRequester,
    showGradientButton: Boolean,
    buttonText: String,
    onButtonClick: () -> Unit,
    isButtonEnabled: Boolean,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showMainButtons) {
            // Passes autoFocus = false, isControllersShown = false and no left bottom requester,
            // whereas the full-controls variant turns autoFocus on and may pass a left bottom
            // requester.
            StbPlayerControlsMainButtonsContainer(
                modifier = Modifier.wrapContentHeight(),
                stateHandler = stateHandler,
                extendedStateController = extendedStateController,
                onKeyAction = onKeyAction,
                leftBtnRequester = firstRequester,
                leftContent = leftContent,
                leftBottomRequester = null,
                buttonsContainerRequester = buttonsContainerRequester,
                autoFocus = false,
                isControllersShown = false,
            )
        }
        if (showGradientButton) {
            // The spacer only appears together with the gradient button, so a row of main buttons
            // alone has no trailing gap.
            Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
            // When the main buttons hold the container requester, the button gets a requester of its own
            val futureFirstChild = if (showMainButtons) {
                // remember keeps one requester across recompositions; without it a new, unattached
                // requester would be created on every recomposition.
                remember { FocusRequester() }
            } else {
                // With no main buttons, focus requests aimed at the container land directly on the
                // gradient button.
                buttonsContainerRequester
            }
            CustomGradientButton(
                null,
                Modifier,
                null,
                buttonText,
                onButtonClick,
                null,
                null,
                null,
                null,
                firstChild = futureFirstChild,
                enable = isButtonEnabled,
                customCorners = null,
            )
        }
    }
}
