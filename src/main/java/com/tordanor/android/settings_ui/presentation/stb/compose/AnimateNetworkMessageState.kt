package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Reveals the message after a short delay, hides it at once.
suspend fun animateNetworkMessageState(
    visible: Boolean,
    currentState: MutableState<BounceAnimationState>,
) {
    if (visible) {
        // If the coroutine is cancelled during this 200 ms wait, the state is never set to
        // revealed.
        delay(0.2.seconds)
        currentState.value = BounceAnimationState.StageShowed
    } else {
        currentState.value = BounceAnimationState.StageHidden
    }
}
