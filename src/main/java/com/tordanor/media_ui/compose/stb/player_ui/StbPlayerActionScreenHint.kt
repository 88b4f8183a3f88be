/*
 * Tracks short-lived action hints for the player screen through a StbPlayerScreenHintController
 * read from LocalPlayerScreenHint. StbPlayerScreenHint reads the controller's lastAction and
 * crossfades on its action, while three effects feed the controller: one resends Pause when the UI
 * is unhidden during paused playback, one sends null on a media change, and one sends null after a
 * timeout.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Without a provider above, reads get a new controller from this default factory.
 */
val LocalPlayerScreenHint = compositionLocalOf<StbPlayerScreenHintController> { StbPlayerScreenHintController() }

@Composable
fun IconResScreenHintWithBg(@DrawableRes resId: Int, height: Dp) {
    // The circle is sized from 180 through appDimens, while the icon's height comes from the
    // caller.
    Box(
        modifier = Modifier
            .size(appDimens.getDpByValue(180f))
            .background(appColors.surface.opacityDark60, shape = CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(resId),
            contentDescription = "",
            modifier = Modifier.height(height),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
        )
    }
}

@Composable
fun StbPlayerScreenHint(playerStateHandler: StbPlayerStateHandler) {
    val playerScreenHintController = LocalPlayerScreenHint.current

    // derivedStateOf tracks the controller's lastAction and notifies readers only when its
    // result changes.
    val playerActionHintLast by remember { derivedStateOf { playerScreenHintController.lastAction.value } }

    Crossfade(
        modifier = Modifier.fillMaxSize(),
        targetState = playerActionHintLast?.lastAction,
        label = "",
        content = { _ -> },
    )

    LaunchedEffect(playerStateHandler) {
        // Keeps the previous isUiHidden value across collect calls, and starts as null.
        val prevUiHidden = Ref.ObjectRef<Boolean>()
        snapshotFlow { playerStateHandler.isUiHidden }.collect {
            val last = prevUiHidden.element
            prevUiHidden.element = it
            // The first emission only records the state, so the starting value never sends a hint.
            if (last == null) return@collect
            // Repeat the pause hint when the UI shows up again while playback is paused
            if (last && !it && playerStateHandler.currentTordanorMediaObject.userSelections.playWhenReady == false) {
                playerScreenHintController.sendAction(MediaAction.Pause)
            }
        }
    }

    // Runs on first composition and whenever the media object changes, and sends null only if an
    // action is currently held.
    LaunchedEffect(playerStateHandler.currentTordanorMediaObject) {
        val lastAction = playerActionHintLast?.lastAction ?: return@LaunchedEffect
        playerScreenHintController.sendAction(null)
        lastAction.provideElementName()
    }

    // Keyed on the whole LastActionTimeStamp, so every new value cancels the running delay and
    // restarts the timeout.
    LaunchedEffect(playerActionHintLast) {
        awaitFrame()
        val lastAction = playerActionHintLast?.lastAction ?: return@LaunchedEffect
        lastAction.provideElementName()

        // Pause is held for 10000 ms, and any other action for 1500 ms, before null is sent.
        val time = (if (lastAction is MediaAction.Pause) 10000L else 1500L)
        // If a new value arrives during the delay, this coroutine is cancelled and the null below
        // is not sent.
        delay(time)
        playerScreenHintController.sendAction(null)
    }
}

/**
 * Maps Pause to "stop", Play to "start", and a Rewind or FastForward with isSuccess false to the
 * restricted key; && binds before ||.
 */
private fun MediaAction.provideElementName(): String? {
    if (this == MediaAction.Pause) return "stop"
    if (this == MediaAction.Play) return "start"
    if (this is MediaAction.Rewind && !this.isSuccess || (this is MediaAction.FastForward && !this.isSuccess)) return "screen_hint_rewind_restricted"
    return null
}
