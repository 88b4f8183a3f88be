package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.PinCodeLockedUtils

import kotlinx.coroutines.flow.collectLatest

// While content is locked, restarts the timer with the remaining lock time (of 60 s) whenever the spam block is active.
suspend fun collectSpamBlock(isContentLocked: Boolean, startTimerAction: (Long) -> Unit){
    if (isContentLocked) {
        PinCodeLockedUtils.spamBlock.collectLatest { isSpam ->
            if (isSpam) {
                val timePassed = PinCodeLockedUtils.getTimePassedFromIncorrectInput()
                // After 60000 ms the block has expired, so no timer starts; 45000 ms passed starts
                // a 15000 ms timer.
                if (timePassed < 60000L) {
                    startTimerAction.invoke(60000L - timePassed)
                }
            }
        }
    }
}
