/*
 * Holds one voice-input snapshot; the state-only constructor starts with empty texts and zero
 * amplitude.
 */
package com.tordanor.android.base_ui.compose.voice_input

data class VoiceStateParam(val partialText: String, val recognizedText: String, val state: VoiceState, val amplitude: Float) {
    constructor(state: VoiceState) : this("", "", state = state, 0.0f)
}
