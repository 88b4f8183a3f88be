/*
 * Sets the time format label from selectedTimeFormat: 0 gives defaultValue, 1 onValue, 2 offValue,
 * and any other index falls back to defaultValue.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

fun updateTimeFormatText(
    defaultValue: String,
    onValue: String,
    offValue: String,
    selectedTimeFormat: MutableIntState,
    timeFormatText: MutableState<String>
) {
    timeFormatText.value = when (selectedTimeFormat.intValue) {
        0 -> defaultValue
        1 -> onValue
        2 -> offValue
        else -> {
            defaultValue
        }
    }
}
