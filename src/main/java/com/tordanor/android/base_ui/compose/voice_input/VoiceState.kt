package com.tordanor.android.base_ui.compose.voice_input

import com.net11tvplayer.android.R

/**
 * Each state carries its notification string resource; Error takes it from its error type, while
 * Idle, Preparing and Ended use an empty string.
 */
sealed class VoiceState(val notificationStringRes: Int) {

    object Idle : VoiceState(R.string.empty_string)

    object Preparing : VoiceState(R.string.empty_string)

    object Listening : VoiceState(R.string.listening_notification)

    object Recognized : VoiceState(R.string.listening_notification)

    object Result : VoiceState(R.string.search_notification)

    data class VoiceLevel(val value: Float) : VoiceState(R.string.listening_notification)

    object Processing : VoiceState(R.string.search_notification)

    data object Ended : VoiceState(R.string.empty_string)

    data class Error(val errorType: VoiceErrorType) : VoiceState(errorType.notificationStringRes)
}

/** Whether the recogniser is not taking speech in this state: before a search, after it, or after an error. */
fun VoiceState.isNotListeningState(): Boolean =
    this is VoiceState.Idle || this is VoiceState.Ended || this is VoiceState.Error
