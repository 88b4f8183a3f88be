/*
 * Draws the mobile player's on-screen controls: previous and next buttons around a centre slot, a
 * play/pause toggle, and left/right seek overlays. MobilePlayerOnScreenActionButtons reads
 * loading, error and ad flags from MobilePlayerStateHandler and the current item's position from
 * the MediaItemModel lambda. From these it decides what the centre slot shows and whether the side
 * buttons appear. The icon buttons are all built on MobilePlayerBaseOnScreenButton, and the
 * previous, next and paid-content clicks call restartTimer on the LocalMobileVisibleController
 * controller before acting on the handler. The rewind overlays react to the controller's
 * visibility state instead, seeking once for each new ButtonsRewind value.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

import com.net11tvplayer.android.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorWithButton
import com.tordanor.media_ui.compose.stb.provideErrorWithButtonParams
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * Square icon button with a default side of 48dp, a 22dp icon and the primary icon colour. The
 * defaults are read from the app theme at each call, and when enabled is false, clicks are
 * ignored.
 */
@Composable
fun MobilePlayerBaseOnScreenButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    enabled: Boolean,
    size: Dp = getAppDimens().value48dp,
    iconHeight: Dp = getAppDimens().value22dp,
    tint: Color = getAppColors().textAndIcons.primary,
) {
    // The ripple is unbounded with a 24dp radius, so it can spread past the box's own size.
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = getAppDimens().value24dp),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // FillHeight scales the drawable to iconHeight and keeps its aspect ratio, so wide icons
        // come out wider than tall ones.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier.height(iconHeight),
            colorFilter = ColorFilter.tint(tint),
            contentScale = ContentScale.FillHeight,
        )
    }
}

/**
 * Shows the row only in some states. keepButtonsOnError lets the previous and next buttons stay on
 * screen, disabled, while an error is shown.
 */
@Composable
fun MobilePlayerOnScreenActionButtons(
    modifier: Modifier,
    visibilityState: VisibilityState,
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> MediaItemModel,
    keepButtonsOnError: Boolean
) {
    // Keying on visibilityState discards every remembered value below when the state changes, so
    // each switch starts from the current media item's position again.
    key(visibilityState) {
        val itemPositionParams = remember { mutableStateOf(playerMediaItemModel().itemPositionParams) }
        // derivedStateOf only tracks changes if the handler properties it reads are backed by
        // snapshot state.
        val isLoading = remember { derivedStateOf { playerStateHandler.isLoading } }
        val isError = remember { derivedStateOf { playerStateHandler.errorState.value != ErrorState.NoError } }
        val isAdsPlaying = remember { derivedStateOf { playerStateHandler.isAdsPlaying } }
        // Runs again whenever the model returned by the lambda differs from the last one and
        // copies its position into state, so the side buttons follow the new item without a
        // recomposition key change.
        DisposableEffect(playerMediaItemModel()) {
            itemPositionParams.value = playerMediaItemModel().itemPositionParams
            onDispose { }
        }
        // && binds tighter than ||. For example, with an error, keepButtonsOnError true, no ads
        // and state Full, the result is false and the side buttons stay.
        val hideSideButtons = isError.value && !keepButtonsOnError || isAdsPlaying.value ||
            visibilityState !is VisibilityState.Full && visibilityState !is VisibilityState.Minimize
        val isCenterVisible = (visibilityState is VisibilityState.Full || visibilityState is VisibilityState.Minimize) &&
            !isAdsPlaying.value
        // An error always shows the row, even while loading. Otherwise the row needs loading to be
        // finished and either the side buttons or the centre to be visible. For example, ads
        // playing in Full gives hide=true and centre=false, so nothing is drawn.
        if (!isLoading.value && (!hideSideButtons || isCenterVisible) || isError.value) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val currentTordanorMediaObject = playerStateHandler.currentTordanorMediaObject
                val errorState = playerStateHandler.errorState
                val pauseEnable = currentTordanorMediaObject.isPauseEnable()
                val controller = LocalMobileVisibleController.current
                // The previous button shows unless the item is first in a non-circular list. With
                // isFirst=true and isCircleType=false it fades out, but with isCircleType=true it
                // stays.
                Crossfade(
                    targetState = (!itemPositionParams.value.isFirst || itemPositionParams.value.isCircleType) &&
                        !hideSideButtons,
                    label = ""
                ) { isVisible ->
                    if (isVisible) {
                        MobilePlayerBaseOnScreenButton(
                            modifier = Modifier,
                            onClick = {
                                controller.restartTimer()
                                playerStateHandler.playPrevious()
                            },
                            iconRes = R.drawable.ic_player_previous,
                            enabled = !isError.value
                        )
                    }
                }
                // The spacers stay in place whether or not the side buttons are shown: 24dp on
                // phones and 48dp on tablets.
                Spacer(Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))
                // collectAsState without an initial value reads a StateFlow, so the paid/blocked
                // check is current at the first frame.
                val itemAccessProperties =
                    playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState()
                // animateContentSize smooths the width change as the centre switches between the
                // paid button, the error block and the pause button.
                Box(Modifier.animateContentSize()) {
                    // The order sets priority: paid but unblocked content wins over an error, and
                    // an error wins over the pause button.
                    if (itemAccessProperties.value.isPaidContent && !itemAccessProperties.value.isBlocked) {
                        val buttonModifier = Modifier
                            .defaultMinSize(minWidth = getAppDimens().value160dp)
                            .semantics { role = Role.Button }
                        val localizator = LocalAppLocalizator.current
                        // Guest mode asks the user to sign in, and other users get the
                        // how-to-watch text.
                        val text = localizator.engine.translateById(
                            if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
                        )
                        BaseMobileButton(
                            modifier = buttonModifier,
                            text = text,
                            buttonClick = remember {
                                {
                                    controller.restartTimer()
                                    playerStateHandler.onPaidContentClick()
                                }
                            }
                        )
                    } else if (isError.value) {
                        // If the error is not an ErrorWithButton, code is null and isLive is
                        // false, and these are passed on as they are.
                        val errorWithButton = errorState.value as? ErrorState.ErrorWithButton
                        val code = errorWithButton?.code
                        val isLive = (errorState.value as? ErrorState.ErrorWithButton)?.isLive == true
                        val params = provideErrorWithButtonParams(
                            playerStateHandler.currentTordanorMediaObject,
                            code,
                            LocalAppLocalizator.current,
                            isLive,
                            false
                        )
                        // Minimize uses tighter side padding, 16dp instead of 24dp.
                        val horizontalPadding = if (visibilityState is VisibilityState.Minimize) {
                            getAppDimens().value16dp
                        } else {
                            getAppDimens().value24dp
                        }
                        MobilePlayerErrorWithButton(
                            Modifier.padding(horizontal = horizontalPadding),
                            params,
                            playerStateHandler
                        )
                    } else {
                        // If the current media object does not allow pausing, the centre slot is
                        // left empty.
                        if (pauseEnable) {
                            MobilePlayerOnScreenButtonPause(playerStateHandler)
                        }
                    }
                }
                Spacer(Modifier.width(if (!isTablet()) getAppDimens().value24dp else getAppDimens().value48dp))
                // Mirrors the previous button: it is hidden only on the last item of a
                // non-circular list, or when hideSideButtons is true.
                Crossfade(
                    targetState = (!itemPositionParams.value.isLast || itemPositionParams.value.isCircleType) &&
                        !hideSideButtons,
                    label = ""
                ) { isVisible ->
                    if (isVisible) {
                        MobilePlayerBaseOnScreenButton(
                            modifier = Modifier,
                            onClick = {
                                controller.restartTimer()
                                playerStateHandler.playNext()
                            },
                            iconRes = R.drawable.ic_player_next,
                            enabled = !isError.value
                        )
                    }
                }
            }
        }
    }
}

/**
 * isAlwaysVisible stops this button from calling restartTimer when playback starts.
 */
@Composable
fun MobilePlayerOnScreenButtonPause(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier = Modifier,
    isAlwaysVisible: Boolean = false
) {
    val isPlaying = remember { derivedStateOf { playerStateHandler.isPlaying } }
    val controller = LocalMobileVisibleController.current
    // Runs each time isPlaying changes, but only the switch to playing calls restartTimer. Pausing
    // leaves the timer alone.
    LaunchedEffect(isPlaying.value) {
        if (!isAlwaysVisible && isPlaying.value) {
            controller.restartTimer()
        }
    }
    // Crossfade swaps the pause and play icons. The click itself only toggles playback, and any
    // timer restart comes from the effect above.
    Crossfade(targetState = isPlaying.value, modifier = modifier, label = "") { playing ->
        MobilePlayerBaseOnScreenButton(
            modifier = Modifier,
            onClick = { playerStateHandler.playPause() },
            iconRes = if (playing) R.drawable.ic_player_pause else R.drawable.ic_player_play,
            enabled = true
        )
    }
}

/**
 * This is a BoxScope extension so that the overlays can use align inside the caller's Box.
 */
@Composable
fun BoxScope.MobilePlayerOnScreenRewindButtons(
    playerStateHandler: MobilePlayerStateHandler,
    rewindIconSize: Dp,
    buttonsPadding: Dp
) {
    val controller = LocalMobileVisibleController.current
    // remember has no key, so this tracks the visibilityState of the controller found at first
    // composition.
    val visibilityState = remember { derivedStateOf { controller.visibilityState.value } }
    val rewindController = LocalMobileVisibleController.current
    val overlayColor = getAppColors().surface.opacityDark80
    // LaunchedEffect compares keys by equality, so a repeated, equal ButtonsRewind value does not
    // seek a second time.
    LaunchedEffect(visibilityState.value) {
        if (visibilityState.value is VisibilityState.ButtonsRewind) {
            // A double tap steps the seek bar 10 s back on the left, 10 s on the right.
            if ((visibilityState.value as VisibilityState.ButtonsRewind).isLeft) {
                playerStateHandler.seekStateController.onRewindPressed()
            } else {
                playerStateHandler.seekStateController.onForwardPressed()
            }
            rewindController.restartTimer()
        }
    }
    // Any state other than ButtonsRewind hides both overlays.
    val isLeftVisible = if (visibilityState.value is VisibilityState.ButtonsRewind) {
        (visibilityState.value as VisibilityState.ButtonsRewind).isLeft
    } else {
        false
    }
    // The overlay fades in over 250 ms and out over 100 ms, so it disappears faster than it
    // appears.
    AnimatedVisibility(
        visible = isLeftVisible,
        modifier = Modifier.align(Alignment.CenterStart).fillMaxSize(),
        enter = fadeIn(animationSpec = tween(250)),
        exit = fadeOut(animationSpec = tween(100))
    ) {
        // The overlay colour darkens the area behind the rewind icon.
        Box(
            modifier = Modifier.fillMaxSize().background(overlayColor),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_player_rewind_back),
                contentDescription = null,
                modifier = Modifier.size(rewindIconSize)
            )
        }
    }
    // The right overlay is the inverse of isLeft within ButtonsRewind, so at most one overlay is
    // visible at a time.
    val isRightVisible = if (visibilityState.value is VisibilityState.ButtonsRewind) {
        !(visibilityState.value as VisibilityState.ButtonsRewind).isLeft
    } else {
        false
    }
    AnimatedVisibility(
        visible = isRightVisible,
        modifier = Modifier.fillMaxSize().align(Alignment.CenterEnd),
        enter = fadeIn(animationSpec = tween(250)),
        exit = fadeOut(animationSpec = tween(100))
    ) {
        Box(
            modifier = Modifier.fillMaxSize().background(overlayColor),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_player_rewind_forward),
                contentDescription = null,
                modifier = Modifier.size(rewindIconSize)
            )
        }
    }
}
