/*
 * Supplies the error text under the PIN field: while lock time remains it gives the blocked label
 * with the remaining time, otherwise the plain locked-PIN error. classId is not read.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableLongState
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.formatToSeconds

class LockedErrorTextProvider(
    val localizator: AppLocalizator,
    val lockTimeLeft: MutableLongState,
    val classId: Int
) : () -> Any? {
    /**
     * Example: a lockTimeLeft of 15000 is formatted by formatToSeconds into
     * pin_input_blocked_label; 0 or a negative value falls through to pin_locked_error.
     */
    override fun invoke(): Any? = if (lockTimeLeft.longValue > 0L) {
                localizator.translateStringRes(
                    R.string.pin_input_blocked_label,
                    formatToSeconds(lockTimeLeft.longValue)
                )
            } else {
                localizator.engine.translateById(
                    R.string.pin_locked_error
                )
            }
}
