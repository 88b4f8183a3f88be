package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

// Briefly disables the dialog, then enables it again after a short delay
suspend fun MobileEpgClickedDialogDelay(isEnable: MutableState<Boolean>) {
    // Drops to false for 100 ms so observers see a fresh true.
    isEnable.value = false
    delay(100)
    isEnable.value = true
}
