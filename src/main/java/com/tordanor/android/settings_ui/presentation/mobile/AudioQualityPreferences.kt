/*
 * Wraps nullable mobile audio quality settings in a MobileSettingsUiState with value semantics:
 * instances are equal exactly when their settings are equal or both null, and a null setting
 * hashes to 0.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings

class AudioQualityPreferences(val videoAudioSettings: MobileAudioQualitySettings?) : MobileSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioQualityPreferences) return false
        return videoAudioSettings == other.videoAudioSettings
    }

    override fun hashCode(): Int {
        return videoAudioSettings?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AudioQualityPreferences(videoAudioSettings=$videoAudioSettings)"
    }
}
