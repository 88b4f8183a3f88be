/*
 * Composables that draw the bottom overlay of the mobile player. MobilePlayerBottomComponent works
 * out whether the overlay is visible from the visibility state, the ads flag and an error check,
 * then animates it in or out. Inside, it picks top content by screen orientation and always adds a
 * button row and a seek bar below it. Both top-content functions draw something only in the Full
 * or Minimize states and emit nothing otherwise.
 */
package com.tordanor.android.base_ui.compose

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

/*
 * Bottom area of the mobile player. It is hidden while the controls are hidden,
 * while rewinding with the buttons, or when a player error blocks the UI.
 */
@Composable
fun MobilePlayerBottomComponent(
    modifier: Modifier,
    playerStateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    visibilityState: VisibilityState,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isShowTrackButtonsFeature: Boolean,
    isShowEpgButtonFeature: Boolean,
    isShowMinimizeButton: Boolean = false,
    isAudioStream: Boolean = false,
) {
    // Wrapping the read in derivedStateOf means only a flip of the ads flag matters; the value is
    // read later as the effect key and as the seek bar argument.
    val isAdsShowing = remember { derivedStateOf { playerStateHandler.state.isAdsPlaying } }
    val visibilityController = LocalMobileVisibleController.current
    // Only a Media controller can block the UI, and it needs both an error state and a player
    // error flagged isForceBlockPlayerUi; a null error gives false through the safe call compared
    // with true. Reading .value here makes this composable recompose when the result changes.
    val isBlockedByError = remember {
        derivedStateOf {
            when (visibilityController) {
                is MobilePlayerVisibilityController.Media -> {
                    (playerStateHandler.state.isOnError && playerStateHandler.getPlayerError()?.isForceBlockPlayerUi == true)
                }
                else -> false
            }
        }
    }.value

    // The effect restarts whenever the ads flag changes and calls show with its own coroutine
    // scope only when ads start; nothing here hides the controls when ads end.
    LaunchedEffect(isAdsShowing.value) {
        when {
            isAdsShowing.value -> visibilityController.show(this)
        }
    }

    // For example, Full with no blocking error gives true, while ButtonsRewind gives false
    // whatever the error state is.
    val isVisible =
        visibilityState != VisibilityState.Hide &&
                visibilityState !is VisibilityState.ButtonsRewind &&
                isBlockedByError == false

    // fillMaxWidth comes first, so the caller's modifier is chained after it and cannot make the
    // area narrower than full width.
    AnimatedVisibility(
        modifier = Modifier.fillMaxWidth().then(modifier),
        visible = isVisible,
        enter = if (isAudioStream.not()) {
            // The lambda gets the content height, so the overlay slides up from fully below its
            // final position while fading in.
            fadeIn() + slideInVertically(initialOffsetY = { it })
        } else {
            // Audio streams skip the slide and use only a 30 ms fade, for both enter and exit.
            fadeIn(animationSpec = tween(durationMillis = 30))
        },
        exit = if (isAudioStream.not()) {
            fadeOut() + slideOutVertically(targetOffsetY = { it })
        } else {
            fadeOut(animationSpec = tween(durationMillis = 30))
        }
    ) {
        // Orientation is read from the current configuration inside the animated content, so a
        // rotation recomposes and swaps the top layout.
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Landscape gets the live indicator and the buttons in a single row, while portrait
            // shows only the vertical button group.
            if (isLandscape) {
                MobilePlayerBottomComponentHorizontalTopContent(
                    playerStateHandler = playerStateHandler,
                    visibilityState = visibilityState,
                    extendedStateController = extendedStateController,
                    playerFeatureButtonsParams = playerFeatureButtonsParams,
                    isShowMinimizeButton = isShowMinimizeButton,
                )
            } else {
                MobilePlayerBottomComponentVerticalTopContent(
                    playerStateHandler = playerStateHandler,
                    visibilityState = visibilityState,
                    extendedStateController = extendedStateController,
                    playerFeatureButtonsParams = playerFeatureButtonsParams,
                    isShowMinimizeButton = isShowMinimizeButton,
                )
            }

            // This row and the seek bar below are drawn in every orientation and visibility state
            // that passes the check above.
            MobilePlayerBottomHorizontalBottomContent(
                playerController = extendedStateController,
                playerStateHandler = playerStateHandler,
                isShowTracks = isShowTrackButtonsFeature,
                isShowEpgIcon = isShowEpgButtonFeature,
            )

            // The ads flag is passed on so the seek bar can react while an ad plays.
            MobilePlayerSeekBarComponent(
                modifier = Modifier,
                playerStateHandler = playerStateHandler,
                playerController = extendedStateController,
                isShowEpgIcon = isShowEpgButtonFeature,
                isAdsShowing = isAdsShowing.value,
            )
        }
    }
}

@Composable
fun MobilePlayerBottomComponentHorizontalTopContent(
    playerStateHandler: MobilePlayerStateHandler,
    visibilityState: VisibilityState,
    extendedStateController: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isShowMinimizeButton: Boolean,
) {
    // Any other state emits nothing, so the parent column starts directly with the bottom row.
    when (visibilityState) {
        is VisibilityState.Full, is VisibilityState.Minimize -> {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // End alignment inside the column places these extra buttons on the right, above
                // the fixed-height row.
                MobilePlayerBottomExtraTopButtonsRight(
                    modifier = Modifier
                        .align(alignment = Alignment.End)
                        .padding(
                            end = getAppDimens().value22dp,
                        ),
                    playerStateHandler = playerStateHandler,
                )
                // The fixed 56dp height gives the live indicator and the buttons one shared row,
                // one pinned to the start and the other to the end.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getAppDimens().value56dp)
                ) {
                    MobilePlayerLiveComponent(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(
                                start = getAppDimens().value25dp,
                                end = getAppDimens().value32dp,
                            ),
                        stateHandler = playerStateHandler,
                    )

                    MobilePlayerBottomHorizontalButtonsComponent(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(
                                end = getAppDimens().value9dp,
                            ),
                        stateHandler = playerStateHandler,
                        controller = extendedStateController,
                        params = playerFeatureButtonsParams,
                        isShowMinimizeButton = isShowMinimizeButton
                    )
                }
            }
        }
        else -> {
        }
    }
}

@Composable
fun MobilePlayerBottomComponentVerticalTopContent(
    playerStateHandler: MobilePlayerStateHandler,
    visibilityState: VisibilityState,
    extendedStateController: StbPLayerExtendedStateController,
    playerFeatureButtonsParams: PlayerButtonsFeatureParams,
    isShowMinimizeButton: Boolean,
) {
    // As in the landscape variant, only Full and Minimize draw anything here.
    when (visibilityState) {
        is VisibilityState.Full, is VisibilityState.Minimize -> {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The child's own CenterEnd alignment overrides the box's TopStart, so the buttons
                // sit at the right with 10dp kept free below them.
                MobilePlayerBottomVerticalButtonsComponent(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(
                            end = getAppDimens().value9dp,
                            bottom = getAppDimens().value10dp,
                        ),
                    stateHandler = playerStateHandler,
                    controller = extendedStateController,
                    params = playerFeatureButtonsParams,
                    isShowMinimizeButton = isShowMinimizeButton
                )
            }
        }
        else -> {
        }
    }
}
