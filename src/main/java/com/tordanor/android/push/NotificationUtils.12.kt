/*
 * Builds two pieces of set-top-box player UI: a full-width row of player controls and a focusable
 * text button. The row always starts with a fixed spacer and a weighted seek bar. Only in the Full
 * controls state does it add a play/pause button before the seek bar and a sized block of control
 * buttons after it; in any other state a trailing spacer takes that place. The button passes
 * click, focus and colour handling to stbDpadFocusable, and it handles only the D-pad up key
 * itself, through searchUpperRequester with the nav bar controller.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.StbPlayerControlsButtons
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbPlayerSeekBar
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.StbPlayerPlayPauseButton

@Composable
fun StbPlayerBaseControlsFull(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    controlsState: StbControlsState,
    extendedStateController: StbPLayerExtendedStateController,
    settingsRequester: FocusRequester,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable RowScope.() -> Unit,
    params: InternalFeatureParams? = null,
    isCastInProgress: Boolean = false,
    isCastButtonAvailable: Boolean,
) {
    // Width of the right-hand controls block: about a third of the screen width
    val controlsWidth = LocalConfiguration.current.run { remember { (screenWidthDp * 0.336).dp } }
    // Wraps backButtonKeyAction so that key events reaching the play/pause button go to it, and
    // its Boolean result decides whether the event is consumed. It is remembered without keys, so
    // the first lambda passed in is the one kept.
    val focusBackButtonModifier = remember { Modifier.onKeyEvent { backButtonKeyAction(it) } }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.width(getAppDimens().value80dp))
        // When controlsHelper is null, null != Rewind evaluates to true, so canBeShown is still
        // true; it is false only while the helper's last state is Rewind.
        if (controlsState == StbControlsState.Full) {
            StbPlayerPlayPauseButton(
                modifier = focusBackButtonModifier
                    .height(getAppDimens().value56dp)
                    .align(Alignment.CenterVertically),
                alphaStartAnimationDelay = 0.dp,
                stateHandler = playerStateHandler,
                canBeShown = playerStateHandler.controlsHelper?.lastState != StbControlsState.Rewind,
                isControlsCanBeShown = isCastInProgress,
            )
            Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        }

        // weight(1f) lets the seek bar take whatever width is left after the spacers and any
        // Full-state buttons, so it shrinks when those buttons are present.
        StbPlayerSeekBar(
            modifier = Modifier
                .weight(1f)
                .height(getAppDimens().value88dp),
            handler = playerStateHandler,
            progressRequester = progressRequester,
            controlsState = controlsState,
            true,
            null,
        )
        if (controlsState == StbControlsState.Full) {
            // Width comes from controlsWidth, which is remembered without keys. For example, a
            // 960dp-wide screen gives 960 × 0.336 = 322.56dp. Playlist button display is switched
            // off here, and the Rewind check matches the one on play/pause.
            StbPlayerControlsButtons(
                modifier = Modifier
                    .width(controlsWidth)
                    .height(getAppDimens().value56dp)
                    .align(Alignment.CenterVertically),
                handler = playerStateHandler,
                extendedStateController = extendedStateController,
                settingsRequester = settingsRequester,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                isPlaylistButtonCanBeShown = false,
                isControlsCanBeShown =
                playerStateHandler.controlsHelper?.lastState != StbControlsState.Rewind,
                params = params,
                isCastButtonAvailable = isCastButtonAvailable,
            )
        } else {
            // Outside the Full state, this spacer matches the leading 80dp spacer, so the seek bar
            // stays inset on both sides.
            Spacer(modifier = Modifier.width(getAppDimens().value80dp))
        }
    }
}

@Composable
fun StbPlayerBottomButtonNew(modifier: Modifier, string: String, click: () -> Unit, requester: FocusRequester) {
    // Holds the last focus value reported through focusChangeAction.
    val state = remember {
        mutableStateOf(false)
    }
    val value8dp = getAppDimens().value8dp
    val shape = remember { RoundedCornerShape(value8dp) }
    val gradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val opacityLight10 = getAppColors().surface.opacityLight10
    // Remembered without keys, so the gradient and translucent colour read on the first
    // composition are kept. The focused look clips to the rounded shape and fills it with the
    // gradient, while the other two slots share the translucent background.
    val colors = remember {
        val focusedModifier = Modifier.clip(shape).background(gradient, shape)
        val normalModifier = Modifier.background(opacityLight10, shape)
        StbDpadColors(normalModifier, focusedModifier, normalModifier)
    }
    val navController = LocalNavBarController.current
    val focusChangeAction: (Boolean) -> Unit = remember {
        { state.value = it }
    }

    val focusableModifier = modifier.stbDpadFocusable(
        clickCallback = click,
        isFocusable = true,
        onFocusChanged = focusChangeAction,
        requester = requester,
        colors = colors,
    )

    // Only KEYCODE_DPAD_UP is acted on, and the result of searchUpperRequester decides whether it
    // is consumed. Every other key returns false and keeps propagating. The lambda is rebuilt when
    // navController or requester changes.
    val centralTextKeyAction: (KeyEvent) -> Boolean = remember(navController, requester) {
        {
            var handle = false
            when (it.nativeKeyEvent.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                    handle = searchUpperRequester(
                        requester,
                        navController,
                    )
                }
            }
            handle
        }
    }
    // Padding comes after the focus and key modifiers in the chain, so it insets the text inside
    // the area those modifiers cover.
    StbTextTitle3Bold(
        text = string,
        modifier = focusableModifier
            .onKeyEvent(centralTextKeyAction)
            .padding(
                horizontal = getAppDimens().value40dp,
                vertical = getAppDimens().value25dp,
            ),
        textColor = getAppColors().textAndIcons.primary,
    )
}
