package com.tordanor.android.base_ui.compose.voice_input

import com.net11tvplayer.android.R

/** Why a voice search stopped, with the notification the search shows for it. */
sealed class VoiceErrorType(val notificationStringRes: Int) {

    /** The user interrupted the listening. */
    object Cancel : VoiceErrorType(R.string.cancel_notification)

    /** The recognizer gave up although sound above the speech level was heard. */
    object CancelSpoken : VoiceErrorType(R.string.background_noise_notification)

    /** The recognizer gave up and nothing above the speech level was heard. */
    object CancelSilent : VoiceErrorType(R.string.silence_notification)
}
