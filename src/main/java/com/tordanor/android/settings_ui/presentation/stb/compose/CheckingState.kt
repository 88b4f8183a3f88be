package com.tordanor.android.settings_ui.presentation.stb.compose

/** Whether the network check of the network details screen runs. */
enum class CheckingState {
    CheckInProgress,
    CheckStopped,
}
