package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableLongState
import com.tordanor.android.base_core.PinCodeLockedUtils

// Resets the countdown held in [state] and clears the spam-block flag
// of PinCodeLockedUtils.
class StbPinSpamReset(
    private val state: MutableLongState,
    private val tag: Int,
) : () -> Unit {
    /**
     * Both tags do the same thing. A zero state makes StbRetryLabel fall back to its default text.
     */
    override fun invoke() {
        when (tag) {
            0 -> {
                state.longValue = 0L
                PinCodeLockedUtils.setIsSpamBlock(false)
            }
            else -> {
                state.longValue = 0L
                PinCodeLockedUtils.setIsSpamBlock(false)
            }
        }
    }
}
