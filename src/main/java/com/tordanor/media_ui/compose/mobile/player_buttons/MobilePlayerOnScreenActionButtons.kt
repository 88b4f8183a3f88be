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
import androidx.compose.material.ripple.rememberRipple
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

import coil.ImageLoaders
import coil.util._Logs

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

@Composable
fun MobilePlayerBaseOnScreenButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    enabled: Boolean,
    size: Dp = _Logs.getAppDimens().value48dp,
    iconHeight: Dp = _Logs.getAppDimens().value22dp,
    tint: Color = ImageLoaders.getMobileAppColors().staticColors.onStaticColors.color,
) {
    // The ripple is unbounded with radius value24dp, so it is drawn around the centre without
    // being clipped to the box bounds.
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    bounded = false,
                    radius = _Logs.getAppDimens().value24dp,
                ),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier.height(iconHeight),
            colorFilter = ColorFilter.tint(tint),
            contentScale = ContentScale.FillHeight,
        )
    }
}

@Composable
internal fun MobilePlayerOnScreenActionButtons(
    modifier: Modifier,
    visibilityState: VisibilityState,
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> MediaItemModel,
) {
    // Holds the position flags of the first model seen; the DisposableEffect below replaces them
    // whenever a different model is supplied.
    val playerItemPositionParams = remember {
        mutableStateOf(playerMediaItemModel().itemPositionParams)
    }
    val isStubVisible = remember {
        derivedStateOf {
            playerStateHandler.mobilePlayerLiveComponentLambda(LiveComponentType.YOUTUBE_STUB)
        }
    }
    // Keyed on the current model, so it reruns only when playerMediaItemModel() returns a
    // different value. Nothing needs releasing, hence the empty onDispose.
    DisposableEffect(playerMediaItemModel()) {
        playerItemPositionParams.value = playerMediaItemModel().itemPositionParams
        onDispose { }
    }
    // Draws nothing while the YouTube stub is visible, or in any visibility state other than Full
    // or Minimize.
    if (isStubVisible.value || (visibilityState !is VisibilityState.Full && visibilityState !is VisibilityState.Minimize)) {
        return
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val playerItem = playerStateHandler.currentPlayerItem
        val streamTypeVod = playerItem.value?.streamType == StreamType.Vod
        // Rewind back shows only in Full, and only when there is an earlier item or the list wraps
        // around (isCircleType). In Minimize it stays hidden.
        Crossfade(
            targetState = (!playerItemPositionParams.value.isFirst || playerItemPositionParams.value.isCircleType) &&
                visibilityState is VisibilityState.Full,
            label = "",
        ) { isVisible ->
            if (isVisible) {
                playerStateHandler.mobilePlayerVideoComponentLambda(PlayerComponentType.REWIND_BACK)
            }
        }
        Spacer(modifier = Modifier.width(_Logs.getAppDimens().value24dp))
        // animateContentSize smooths the width change between the wider payment button and the
        // pause button.
        Box(modifier = Modifier.animateContentSize(), contentAlignment = Alignment.TopStart) {
            val isBlocked = playerItem.value?.isPaidContent == true && playerItem.value?.isBlocked == false
            // The payment button takes precedence. Pause appears only for VOD streams that do not
            // show the payment button, so live streams leave this box empty.
            if (isBlocked) {
                BaseMobileButton(
                    modifier = Modifier.defaultMinSize(minWidth = _Logs.getAppDimens().value160dp),
                    text = stringResource(id = R.string.payment_how_to_watch),
                    onClick = {
                        playerStateHandler.mobilePlayerLiveComponentLambda(
                            LiveComponentType.BLOCK_LEARN_MORE_CLICK,
                        )
                    },
                )
            } else if (streamTypeVod) {
                MobilePlayerOnScreenButtonPause(playerStateHandler = playerStateHandler)
            }
        }
        Spacer(modifier = Modifier.width(_Logs.getAppDimens().value24dp))
        // Mirrors the back button: it needs a later item or a wrapping list, and only in Full.
        Crossfade(
            targetState = (!playerItemPositionParams.value.isLast || playerItemPositionParams.value.isCircleType) &&
                visibilityState is VisibilityState.Full,
            label = "",
        ) { isVisible ->
            if (isVisible) {
                playerStateHandler.mobilePlayerVideoComponentLambda(PlayerComponentType.REWIND_FORWARD)
            }
        }
    }
}

@Composable
fun MobilePlayerOnScreenButtonPause(
    playerStateHandler: MobilePlayerStateHandler,
) {
    // remember has no keys, so this keeps reading through the first playerStateHandler.
    // derivedStateOf triggers recomposition only when the Boolean result changes.
    val isPlayingState = remember {
        derivedStateOf {
            playerStateHandler.mobilePlayerLiveComponentLambda(LiveComponentType.IS_PLAYING)
        }
    }
    // When not playing, the crossfade target renders nothing.
    Crossfade(targetState = isPlayingState.value, label = "") { isPlaying ->
        if (isPlaying) {
            playerStateHandler.mobilePlayerVideoComponentLambda(PlayerComponentType.PAUSE)
        }
    }
}

@Composable
internal fun BoxScope.MobilePlayerOnScreenRewindButtons(
    playerStateHandler: MobilePlayerStateHandler,
    buttonsSize: Dp,
    overlaysHeight: Dp,
) {
    val controller = LocalMobileVisibleController.current
    val currentState = remember {
        derivedStateOf { controller.state }
    }
    // This reads the same CompositionLocal as controller, so both hold the same instance.
    val controllerState = LocalMobileVisibleController.current
    val overlay3Color = ImageLoaders.getMobileAppColors().staticColors.staticOverlayColors.color3
    // The effect restarts on every visibility state change, which cancels the previous run. It
    // receives the State object rather than the value, so it can read later values.
    LaunchedEffect(currentState.value) {
        MobilePlayerHandledEffects.rewindButtonsEffect(
            playerStateHandler = playerStateHandler,
            context = controllerState,
            state = currentState,
        )
    }
    // Outside ButtonsRewind both flags are false and neither overlay shows. Inside it, exactly one
    // of them is true.
    val rewindState = currentState.value as? VisibilityState.ButtonsRewind
    val backState = rewindState?.isLeft == true
    val fwdState = rewindState?.isLeft == false
    // The overlay fades in over 250 ms and fades out faster, over 100 ms.
    AnimatedVisibility(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxSize(),
        visible = backState,
        enter = fadeIn(animationSpec = tween(durationMillis = 250)),
        exit = fadeOut(animationSpec = tween(durationMillis = 100)),
    ) {
        MobileVideoViewRewindOverlay(
            buttonsSize,
            MobilePlayerOnScreenRewind.REWIND_BACK,
            overlay3Color,
        )
    }
    AnimatedVisibility(
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterEnd),
        visible = fwdState,
        enter = fadeIn(animationSpec = tween(durationMillis = 250)),
        exit = fadeOut(animationSpec = tween(durationMillis = 100)),
    ) {
        MobileVideoViewRewindOverlay(
            buttonsSize,
            MobilePlayerOnScreenRewind.REWIND_FORWARD,
            overlay3Color,
        )
    }
}
