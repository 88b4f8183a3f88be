package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableLongState
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.formatToSeconds

// Resolves the label of the retry button.
// While [state] is above zero it shows the "Try again in" text with the
// formatted countdown, otherwise it returns [defaultText].
class StbRetryLabel(
    private val localizator: AppLocalizator,
    private val defaultText: String,
    private val state: MutableLongState,
    private val tag: Int,
) : () -> String {
    /**
     * state is read on every call, so the label follows the countdown as it changes.
     */
    override fun invoke(): String {
        when (tag) {
            0 -> {
                val seconds = state.longValue
                // Only a value strictly above zero shows the countdown text. Zero or a negative
                // value returns defaultText.
                return if (seconds > 0L) {
                    localizator.translateStringRes(R.string.button_try_again_in, formatToSeconds(seconds))
                } else {
                    defaultText
                }
            }
            else -> {
                val seconds = state.longValue
                return if (seconds > 0L) {
                    localizator.translateStringRes(R.string.button_try_again_in, formatToSeconds(seconds))
                } else {
                    defaultText
                }
            }
        }
    }
}
