/*
 * Sets the shared time state to one value; TimeCollectAction invokes it on the main dispatcher.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableLongState

internal class TimeValueUpdate(private val newValue: Long, private val time: MutableLongState) {
    suspend operator fun invoke() {
        time.longValue = newValue
    }
}
