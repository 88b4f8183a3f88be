/*
 * Settings UI state wrapping an optional VideoAudioSettings, compared by value so equal settings
 * give equal states.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.VideoAudioSettings

class VideoAudioPreferences(val videoAudioSettings: VideoAudioSettings?) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAudioPreferences) return false

        if (videoAudioSettings != other.videoAudioSettings) return false

        return true
    }

    override fun hashCode(): Int {
        // Null maps to 0, agreeing with equals, which treats two null-wrapping instances as equal.
        return videoAudioSettings?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoAudioPreferences(videoAudioSettings=$videoAudioSettings)"
    }
}
