package com.tordanor.android.base_ui.compose.stb.base_details_screen

import com.tordanor.android.base_core.PinCodeLockedUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// While the spam block is active, starts the timer for the rest of the one-minute lock.
private suspend fun CoroutineScope.watchSpamBlock(isContentLocked: Boolean, startTimerAction: (Long) -> Unit) {
    if (isContentLocked) PinCodeLockedUtils.spamBlock.collectLatest {
        if (it) {
            val timePassed = PinCodeLockedUtils.getTimePassedFromIncorrectInput()
            val accessTime = 1000 * 60L
            // Example: 15000 ms after the wrong input, the timer gets 45000 ms. After a full
            // minute, no timer starts.
            if (timePassed < accessTime) startTimerAction(accessTime - timePassed)
        }
    }
}
