/*
 * Writes one emitted time value into Compose state, switching to the main dispatcher so the state
 * write runs on the UI thread.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TimeCollectAction(private val time: MutableLongState) {
    suspend operator fun invoke(value: Long) {
        withContext(Dispatchers.Main) {
            TimeValueUpdate(value, time)()
        }
    }
}
