/*
 * Draws the mobile player's centre control row: a rewind icon, a middle slot and a forward icon,
 * each gated by lock, error and disable flags read from MobilePlayerStateHandler. The middle slot
 * shows the first match of a paid-content button, an error-with-button panel, or the play/pause
 * toggle from MobilePlayerOnScreenButtonPause. The current item's position params (first, last,
 * circle type) are cached in local state and refreshed when the media item model changes, and they
 * decide whether rewind and forward show. Taps on rewind, forward and the paid button report user
 * interaction to the controller from LocalMobileVisibleController before calling the handler.
 */
package com.tordanor.android.base_ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.ErrorState.ErrorWithButton
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState.Full
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState.Minimize
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorWithButton
import com.tordanor.media_ui.compose.stb.provideErrorWithButtonParams

// Part of the StbBaseSkeletons file: the mobile player's on-screen action buttons
// and the pause button, with their composable layout and state handling.
@Composable
fun MobilePlayerOnScreenActionButtons(
        modifier: Modifier,
        visibilityState: VisibilityState,
        playerStateHandler: MobilePlayerStateHandler,
        playerMediaItemModel: () -> MediaItemModel,
        isEnabled: Boolean
) {
    // State is reset whenever the visibility state changes
    key(visibilityState) {
        // Seeded from the model at first composition and again whenever the key block restarts; it
        // decides whether rewind and forward appear.
        val lastEpg: MutableState<ItemPositionParams> = remember { mutableStateOf(playerMediaItemModel().itemPositionParams) }
        // derivedStateOf recomposes only when the Boolean result flips, and only picks up changes
        // if the handler's methods read Compose snapshot state.
        val isLocked = remember { derivedStateOf { playerStateHandler.isBlockByLocked() } }
        val isError = remember { derivedStateOf { playerStateHandler.isNeedErrorWithButton() } }
        val isDisable = remember { derivedStateOf { playerStateHandler.isNeedDisableContentButtons() } }

        // Keyed on the model object, so a non-equal model copies its position params into lastEpg;
        // the effect runs after composition, so that frame still draws with the old params.
        DisposableEffect(key1 = playerMediaItemModel(), effect = {
            lastEpg.value = playerMediaItemModel().itemPositionParams
            onDispose { }
        })

        // True when an error shows while isEnabled is false, when content buttons are disabled, or
        // when visibility is neither Full nor Minimize; it hides rewind and forward.
        val lockVisibility: Boolean =
                (isError.value && !isEnabled) ||
                        isDisable.value ||
                        (visibilityState !is Full && visibilityState !is Minimize)

        // Unlike lockVisibility it ignores the error flag, so an error alone does not make it
        // false.
        val isPlayPauseVisible = !((visibilityState !is Full && visibilityState !is Minimize) || isDisable.value)

        // A false lockVisibility implies isPlayPauseVisible, so the row needs not-locked plus
        // isPlayPauseVisible, or an error. Example: Full, not disabled, error with isEnabled false
        // gives lockVisibility true and isPlayPauseVisible true, so the row shows without arrows.
        if ((!isLocked.value && (!lockVisibility || isPlayPauseVisible)) || isError.value) {
            Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
            ) {

                // Read directly rather than through derived state; the pause button is used only
                // when this media object allows pausing.
                val isPlay = playerStateHandler.getCurrentTordanorMediaObject().isPauseEnable()

                // Read here because a CompositionLocal can only be read during composition, not
                // inside the click lambdas.
                val visibilityController = LocalMobileVisibleController.current

                // Rewind shows unless the item is first in a non-circular list or lockVisibility
                // is true. Example: isFirst true, isCircleType false gives false, so the 36dp
                // spacer is drawn.
                Crossfade(targetState = (!lastEpg.value.isFirst || lastEpg.value.isCircleType) && !lockVisibility, label = "") {
                    if (it) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_player_rewind),
                                contentDescription = "rewind",
                                tint = White,
                                modifier = Modifier
                                        .makeMobileButtonSize()
                                        .background(color = HoveredButtonFillColor, shape = CircleShape)
                                        .padding(all = getAppDimens().value18dp)
                                        .clickable(
                                                interactionSource = MutableInteractionSource(),
                                                indication = null,
                                                onClick = {
                                                    visibilityController.setSpecialUserInteraction()
                                                    playerStateHandler.rewindAction()
                                                },
                                        )
                        )
                    } else {
                        // Holds 36dp of width when the rewind icon is hidden.
                        Spacer(modifier = Modifier.width(36.dp))
                    }
                }

                // Gap between the side buttons and the middle slot is 24dp on phones and 48dp on
                // tablets.
                Spacer(modifier = Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))

                // animateContentSize animates size changes when the middle content switches
                // between the paid button, error panel, pause button or nothing.
                Box(
                        modifier = Modifier.animateContentSize(),
                ) {

                    val itemAccessProperties = playerStateHandler.getCurrentTordanorMediaObject().getItemAccessProperties()
                    // The paid button takes precedence over the error panel and pause button; its
                    // label asks guests to sign in and tells others how to watch.
                    if (itemAccessProperties.isPaidContent() && !itemAccessProperties.isBlocked()) {
                        BaseMobileButton(
                                modifier = Modifier.defaultMinSize(minWidth = getAppDimens().value160dp),
                                text = LocalAppLocalizator.current.translateStringRes(
                                        if (AppConfigProvider.config.isGuestMode()) R.string.sign_in_to_watch else R.string.how_to_watch
                                ),
                                onClick = {
                                    visibilityController.setSpecialUserInteraction()
                                    playerStateHandler.onClickPaidButton()
                                }
                        )
                    } else if (isError.value) {
                        // Only an ErrorWithButton carries a code; any other error state yields
                        // null.
                        val code = playerStateHandler.errorState.value.let {
                            if (it is ErrorWithButton) {
                                it.code
                            } else {
                                null
                            }
                        }

                        // Falls back to false when the state is not an ErrorWithButton.
                        val isLive = playerStateHandler.errorState.value.let {
                            (it as? ErrorWithButton)?.isLive ?: false
                        }

                        // Button params are built from the current media object, the error code,
                        // the localizer and the live flag.
                        val params = provideErrorWithButtonParams(
                                tordanorMediaObject = playerStateHandler.getCurrentTordanorMediaObject(),
                                code = code,
                                localizator = LocalAppLocalizator.current,
                                isLive = isLive
                        )
                        MobilePlayerErrorWithButton(
                                modifier = Modifier.padding(
                                        horizontal = if (visibilityState is Minimize) {
                                            // Minimized players get narrower horizontal padding
                                            // than the full player.
                                            getAppDimens().value16dp
                                        } else {
                                            getAppDimens().value24dp
                                        }
                                ),
                                provideErrorWithButton = params,
                                playerStateHandler = playerStateHandler,
                        )
                    } else if (isPlay) {
                        // Called with the default isEnabled of false, so a pause always sets
                        // special user interaction.
                        MobilePlayerOnScreenButtonPause(
                                playerStateHandler = playerStateHandler
                        )
                    }
                }

                Spacer(modifier = Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))

                // Mirrors the rewind rule using isLast: forward shows unless the item is last in a
                // non-circular list or lockVisibility is true.
                Crossfade(targetState = (!lastEpg.value.isLast || lastEpg.value.isCircleType) && !lockVisibility, label = "") {
                    if (it) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_player_forward),
                                contentDescription = "forward",
                                tint = White,
                                modifier = Modifier
                                        .makeMobileButtonSize()
                                        .background(color = HoveredButtonFillColor, shape = CircleShape)
                                        .padding(all = getAppDimens().value18dp)
                                        .clickable(
                                                interactionSource = MutableInteractionSource(),
                                                indication = null,
                                                onClick = {
                                                    visibilityController.setSpecialUserInteraction()
                                                    playerStateHandler.forwardAction()
                                                },
                                        )
                        )
                    } else {
                        Spacer(modifier = Modifier.width(36.dp))
                    }
                }
            }
        }
    }
}

/**
 * Play/pause toggle whose icon follows the handler's paused flag; each flip of that flag notifies
 * the visibility controller, which is set to special interaction while paused unless isEnabled is
 * true, and to normal interaction otherwise. The tap calls pauseAction only and leaves the
 * controller call to the effect.
 */
@Composable
fun MobilePlayerOnScreenButtonPause(
        playerStateHandler: MobilePlayerStateHandler,
        modifier: Modifier = Modifier,
        isEnabled: Boolean = false
) {
    // Recomposes only when the paused result changes, if isPaused reads snapshot state.
    val isPaused = remember { derivedStateOf { playerStateHandler.isPaused() } }
    val visibilityController = LocalMobileVisibleController.current

    // Restarts on each change of the paused flag and also runs on first composition, so the
    // controller is told the initial state too.
    LaunchedEffect(key1 = isPaused.value, block = {
        if (isPaused.value && !isEnabled) {
            visibilityController.setSpecialUserInteraction()
        } else {
            visibilityController.setUserInteraction()
        }
    })

    // Paused shows the play icon and playing shows the pause icon; the same pauseAction tap serves
    // both.
    Crossfade(targetState = isPaused.value, modifier = modifier, label = "") {
        Icon(
                painter = painterResource(id = if (it) R.drawable.ic_player_play else R.drawable.ic_player_pause),
                contentDescription = "play_pause",
                tint = White,
                modifier = Modifier
                        .makeMobileButtonSize()
                        .background(color = HoveredButtonFillColor, shape = CircleShape)
                        .padding(all = getAppDimens().value16dp)
                        .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = {
                                    playerStateHandler.pauseAction()
                                },
                        )
        )
    }
}
